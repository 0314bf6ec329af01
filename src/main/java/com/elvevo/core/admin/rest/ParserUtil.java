/*
 * Converts between the app's Core* domain objects and the REST API model classes, in both
 * directions. Incoming API objects (Terminal, DeviceType, Payment, Refund, DccRate, CardInfo,
 * batch pages and EBT reports) become CoreSettings and Core*Response objects. Outgoing Core*
 * requests (sales, refunds, reversals, captures, updates, DCC and BIN inquiries, secure-token
 * calls) become API request bodies, choosing a web/MOTO or POS request subclass from the terminal
 * type and a CardPayload subtype from the sale's runtime class and which card fields are filled.
 * Amounts are rescaled to the terminal currency's exponent with HALF_EVEN rounding, and tax and
 * percentage-tip amounts are derived from the subtotal. The Terminal overload creates settings
 * with empty EMV lists, which the DeviceType overload then fills; the only shared state is three
 * static date formatters and an IPv6 pattern.
 */
package com.elvevo.core.admin.rest;

import com.elvevo.core.CoreAlternativeTender;
import com.elvevo.core.CoreAlternativeTenders;
import com.elvevo.core.CoreAndroidWallet;
import com.elvevo.core.CoreApplication;
import com.elvevo.core.CoreAvailableBalance;
import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreBinLookupRequest;
import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreCaCertificate;
import com.elvevo.core.CoreCash;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatch;
import com.elvevo.core.CoreClosedBatchSummary;
import com.elvevo.core.CoreClosedBatchSummaryTotals;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreCustomField;
import com.elvevo.core.CoreDccCurrency;
import com.elvevo.core.CoreDccInquiry;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreDccOffer;
import com.elvevo.core.CoreDccQuote;
import com.elvevo.core.CoreDualPricing;
import com.elvevo.core.CoreDualPricingSettings;
import com.elvevo.core.CoreEmvSecureToken;
import com.elvevo.core.CoreEmvTag;
import com.elvevo.core.CoreKeyedSecureToken;
import com.elvevo.core.CoreMerchantDetails;
import com.elvevo.core.CoreOCRSecureToken;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreReceipt;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEbt;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSaleTrackContactless;
import com.elvevo.core.CoreSecureToken;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSetting;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreSurcharge;
import com.elvevo.core.CoreSurchargeSettings;
import com.elvevo.core.CoreTax;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTip;
import com.elvevo.core.CoreTokenMethod;
import com.elvevo.core.CoreTrackSecureToken;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionReportSummary;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUnreferencedRefundEbt;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.CoreVoucher;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.admin.rest.ebt.model.CardAccountSummary;
import com.elvevo.core.admin.rest.ebt.model.EbtSummaryReport;
import com.elvevo.core.admin.rest.openapi.model.AccessToken;
import com.elvevo.core.admin.rest.openapi.model.AccountBalance;
import com.elvevo.core.admin.rest.openapi.model.Address;
import com.elvevo.core.admin.rest.openapi.model.AddressVerificationSystem;
import com.elvevo.core.admin.rest.openapi.model.Balance;
import com.elvevo.core.admin.rest.openapi.model.BalanceInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.BatchSummary;
import com.elvevo.core.admin.rest.openapi.model.BinLookupRequest;
import com.elvevo.core.admin.rest.openapi.model.CapturePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.CardDetails;
import com.elvevo.core.admin.rest.openapi.model.CardInfo;
import com.elvevo.core.admin.rest.openapi.model.CardPayload;
import com.elvevo.core.admin.rest.openapi.model.CardSecureCredentials;
import com.elvevo.core.admin.rest.openapi.model.CashTender;
import com.elvevo.core.admin.rest.openapi.model.ClosedBatch;
import com.elvevo.core.admin.rest.openapi.model.ClosedBatchPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.CredentialOnFile;
import com.elvevo.core.admin.rest.openapi.model.CustomField;
import com.elvevo.core.admin.rest.openapi.model.Customer;
import com.elvevo.core.admin.rest.openapi.model.CustomerAccount;
import com.elvevo.core.admin.rest.openapi.model.CustomerUpdatableData;
import com.elvevo.core.admin.rest.openapi.model.DccOffer;
import com.elvevo.core.admin.rest.openapi.model.DccQuote;
import com.elvevo.core.admin.rest.openapi.model.DccRate;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.Device;
import com.elvevo.core.admin.rest.openapi.model.DeviceConfig;
import com.elvevo.core.admin.rest.openapi.model.DeviceType;
import com.elvevo.core.admin.rest.openapi.model.DigitalWalletPayload;
import com.elvevo.core.admin.rest.openapi.model.DualPricing;
import com.elvevo.core.admin.rest.openapi.model.DualPricingSettings;
import com.elvevo.core.admin.rest.openapi.model.DukptPinDetails;
import com.elvevo.core.admin.rest.openapi.model.EbtDetailsWithVoucher;
import com.elvevo.core.admin.rest.openapi.model.EmvApplication;
import com.elvevo.core.admin.rest.openapi.model.EmvCertificate;
import com.elvevo.core.admin.rest.openapi.model.EmvPayload;
import com.elvevo.core.admin.rest.openapi.model.EmvTag;
import com.elvevo.core.admin.rest.openapi.model.EncryptedMagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.EncryptionCapableDevice;
import com.elvevo.core.admin.rest.openapi.model.FullyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.IpAddress;
import com.elvevo.core.admin.rest.openapi.model.ItemizedBreakdown;
import com.elvevo.core.admin.rest.openapi.model.KeyedPayload;
import com.elvevo.core.admin.rest.openapi.model.MagStripePayload;
import com.elvevo.core.admin.rest.openapi.model.MerchantDetails;
import com.elvevo.core.admin.rest.openapi.model.MotoRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.OfflineProcessing;
import com.elvevo.core.admin.rest.openapi.model.Order;
import com.elvevo.core.admin.rest.openapi.model.OrderBreakdownUpdatableData;
import com.elvevo.core.admin.rest.openapi.model.PartiallyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.Payment;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PlainTextKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PosDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.PosPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PosRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.ReceiptOrderedInfo;
import com.elvevo.core.admin.rest.openapi.model.ReferencedDccOffer;
import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;
import com.elvevo.core.admin.rest.openapi.model.ReversePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.SearchCredentialTransactionsRequest;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentials;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentialsPayload;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentialsSettings;
import com.elvevo.core.admin.rest.openapi.model.SecurityCheck;
import com.elvevo.core.admin.rest.openapi.model.StoreCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.SummaryTotals;
import com.elvevo.core.admin.rest.openapi.model.Surcharge;
import com.elvevo.core.admin.rest.openapi.model.SurchargeSettings;
import com.elvevo.core.admin.rest.openapi.model.Tax;
import com.elvevo.core.admin.rest.openapi.model.Terminal;
import com.elvevo.core.admin.rest.openapi.model.TerminalAlternativeTenders;
import com.elvevo.core.admin.rest.openapi.model.TerminalBankSettings;
import com.elvevo.core.admin.rest.openapi.model.TerminalFeatures;
import com.elvevo.core.admin.rest.openapi.model.TerminalFraudDetection;
import com.elvevo.core.admin.rest.openapi.model.TerminalTax;
import com.elvevo.core.admin.rest.openapi.model.TerminalTip;
import com.elvevo.core.admin.rest.openapi.model.Tip;
import com.elvevo.core.admin.rest.openapi.model.TipAdjustSettings;
import com.elvevo.core.admin.rest.openapi.model.TipPromptSettings;
import com.elvevo.core.admin.rest.openapi.model.TransactionCompact;
import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.TransactionReceipt;
import com.elvevo.core.admin.rest.openapi.model.TransactionResult;
import com.elvevo.core.admin.rest.openapi.model.UpdatablePayload;
import com.elvevo.core.admin.rest.openapi.model.UpdateCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdatePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateTerminalRequest;
import com.elvevo.core.admin.rest.openapi.model.Voucher;
import com.elvevo.core.admin.rest.openapi.model.WebDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.WebPaymentRequest;
import com.elvevo.core.common.enums.AvsResponseCode;
import com.elvevo.core.common.enums.CardAccount;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreSecurityCheck;
import com.elvevo.core.common.enums.CoreSupportedOperations;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.CoreTransactionState;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.CvvResponseCode;
import com.elvevo.core.common.enums.DebitAccountType;
import com.elvevo.core.common.enums.DownGradeType;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.InputMethod;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.SaleRequestType;
import com.elvevo.core.common.enums.TerminalCategory;
import com.elvevo.core.common.enums.TerminalType;
import com.elvevo.core.common.enums.TipMode;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

class ParserUtil {
    /**
     * Date-only formatter in the device's default locale, used by parseDate to render a customer's
     * date of birth for the API. It is a single static instance shared by every caller in this
     * class.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Date-time formatter with a numeric zone offset (the Z letter yields a form like +0100). It
     * is used to format dates in parseDateTime, to parse the deferred-authorization time in
     * parseOfflineOperation, and as the template cloned per call in parseCloseBatch.
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    /**
     * Formatter for HTTP-style date headers; Locale.US is fixed so English day and month names
     * parse the same way whatever the device locale is.
     */
    private static final SimpleDateFormat HEADER_DATE_TIME_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    /**
     * Matches only the full, uncompressed IPv6 form of exactly eight colon-separated groups of one
     * to four hex digits; getIpAddress files anything that does not match under the IPv4 field.
     */
    private static final Pattern IPV6_STD_PATTERN =
            Pattern.compile(
                    "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");


    /**
     * Copies EMV data from the device type into existing settings: applications, CA certificates,
     * default EMV tags and revoked certificates, then the attended/unattended flags. If either
     * argument is null the settings are left untouched. The lists written here replace the empty
     * lists that the Terminal overload puts in place.
     */
    static void parse(CoreSettings settings, DeviceType type) {
        if (settings == null || type == null)
            return;
        settings.setApplications(parseEmvApplications(type.getApplications()));
        // The cast to ArrayList holds because parseCaCertificates builds its result as an
        // ArrayList; if that helper ever returns another List type these casts fail at run time.
        settings.setCaCertificates((ArrayList<CoreCaCertificate>) parseCaCertificates(type.getCertificates()));
        settings.setEmvTags(parseEmvTags(type.getDefaultEmvTags()));
        settings.setRevokedCaCertificates((ArrayList<CoreCaCertificate>) parseCaCertificates(type.getRevokedCertificates()));
        // Writes two keys into the map returned by settings.getFeatures(), so the feature map
        // built by the Terminal overload must already be in place on these settings.
        setTerminalCategory(settings, type);
    }

    /**
     * A null flag from the API is stored as an explicit false, so readers of the feature map see a
     * Boolean value for both keys rather than a missing entry or null.
     */
    private static void setTerminalCategory(CoreSettings settings, DeviceType type) {
        boolean isAttended = type.getSupportsAttended() != null ? type.getSupportsAttended() : false;
        settings.getFeatures().put("supportsAttended", isAttended);
        boolean isUnattended = type.getSupportsUnattended() != null ? type.getSupportsUnattended() : false;
        settings.getFeatures().put("supportsUnattended", isUnattended);
    }

    /**
     * Returns the caller's list itself when it is non-null, and a fresh empty list otherwise, so
     * the settings never receive null for supported device types.
     */
    private static List<String> parseSupportedDeviceTypes(List<String> terminalSupportedCards) {
        return terminalSupportedCards == null ? new ArrayList<>() : terminalSupportedCards;
    }

    /**
     * Copies the set into a new list; the list order follows the set's iteration order. A null set
     * gives an empty list.
     */
    private static List<String> parseSupportedCards(Set<String> terminalSupportedCards) {
        return terminalSupportedCards == null ? new ArrayList<>() : new ArrayList<>(terminalSupportedCards);
    }

    /**
     * Maps the API tip type onto the core TipType by constant. A null type, or a constant not
     * listed in the switch, returns null, so callers must accept a null tip type.
     */
    public static TipType parseTipType(Tip.TypeEnum type) {
        if (type == null)
            return null;
        switch (type) {
            case PERCENTAGE:
                return TipType.PERCENTAGE;
            case FIXED_AMOUNT:
                return TipType.FIXED_AMOUNT;
        }
        return null;
    }

    /**
     * Builds core surcharge settings from the terminal features; returns null when the features or
     * their surcharge section are absent. The percentage goes through doubleValue and
     * BigDecimal.valueOf, which uses the double's shortest decimal text, so 3.5 becomes a
     * BigDecimal of 3.5 with scale 1; a missing percentage leaves the field unset.
     */
    private static CoreSurchargeSettings parseSurcharge(TerminalFeatures features) {
        if (features == null || features.getSurcharge() == null)
            return null;
        SurchargeSettings surcharge = features.getSurcharge();
        CoreSurchargeSettings coreSurcharge = new CoreSurchargeSettings();
        coreSurcharge.setAllowBypass(surcharge.getAllowBypass());
        coreSurcharge.setEnable(surcharge.getEnable());
        coreSurcharge.setDiscloseFee(surcharge.getDiscloseFee());
        if (surcharge.getPercentage() != null)
          coreSurcharge.setPercentage(BigDecimal.valueOf(surcharge.getPercentage().doubleValue()));
        return coreSurcharge;
    }

    /**
     * Builds the alternative-tender settings. A CoreAlternativeTenders object is returned in every
     * case, holding a null cash entry when the API sends no cash tender; dual-pricing settings are
     * attached only when the cash tender carries them.
     */
    private static CoreAlternativeTenders parse(TerminalAlternativeTenders alternativeTenders) {
        CoreCash coreCash = null;

        if (alternativeTenders != null && alternativeTenders.getCash() != null) {
            CashTender cash = alternativeTenders.getCash();
            coreCash = new CoreCash();

            coreCash.setEnable(cash.getEnable());

            DualPricingSettings dualPricing = cash.getDualPricing();
            if (dualPricing != null) {
                CoreDualPricingSettings dualPricingSettings = new CoreDualPricingSettings();
                dualPricingSettings.setEnable(dualPricing.getEnable());

                // The choice rate is converted through its double value, as with other percentages
                // here, and left unset when the API omits it.
                if (dualPricing.getChoiceRate() != null)
                    dualPricingSettings.setChoiceRate(BigDecimal.valueOf(dualPricing.getChoiceRate().doubleValue()));
                coreCash.setDualPricing(dualPricingSettings);
            }
        }

        return new CoreAlternativeTenders(coreCash);
    }

    /**
     * Builds a fresh CoreSettings from the terminal configuration and access token. The terminal
     * must be non-null because it is dereferenced at once; the token may be null, which only drops
     * the receipt flag from the feature map. Nested sections (bank settings, integration settings)
     * are read only when present, so their fields keep the CoreSettings defaults otherwise.
     */
    static CoreSettings parse(Terminal terminal, AccessToken token) {
        CoreSettings settings = new CoreSettings();
        settings.setTaxList(parseTerminalTaxes(terminal.getTerminalTaxes()));
        settings.setTipList(parseTips(terminal.getTerminalTips()));
        // The feature map merges four sources: the token's receipt flag, terminal features, bank
        // settings and fraud settings; each source is optional.
        settings.setFeatures(parse(terminal.getTerminalFeatures(), terminal.getBankSettings(), terminal.getFraudDetection(), token));
        settings.setMerchantDetails(parse(terminal.getMerchantDetails()));
        settings.setSupportedDeviceTypes(parseSupportedDeviceTypes(terminal.getSupportedDeviceTypes()));
        settings.setSurchargeSettings(parseSurcharge(terminal.getTerminalFeatures()));
        settings.setPaymentProcessor(terminal.getPaymentProcessor());
        settings.setDateTime(terminal.getRequestDate());
        settings.setSupportedCards(parseSupportedCards(terminal.getSupportedCards()));
        settings.setAlternativeTenders(parse(terminal.getAlternativeTenders()));

        // EMV lists start empty here; the DeviceType overload of parse fills them in on these
        // settings.
        settings.setApplications(new ArrayList<>());
        settings.setCaCertificates(new ArrayList<>());
        settings.setEmvTags(new ArrayList<>());
        settings.setRevokedCaCertificates(new ArrayList<>());

        if (terminal.getBankSettings() != null) {
            settings.setBankMerchantId(terminal.getBankSettings().getBankMerchantId());
            settings.setBankTerminalId(terminal.getBankSettings().getBankTerminalId());
            // The API currency enum is matched to the core Currency by constant name through
            // fromValue, so both enums must use the same names; a missing base currency leaves the
            // settings' currency as it was.
            if (terminal.getBankSettings().getBaseCurrency() != null)
                settings.setCurrency(Currency.fromValue(terminal.getBankSettings().getBaseCurrency().name()));
            settings.setBatchTime(terminal.getBankSettings().getBatchTime());
        }

        // The sign-in flag is read only when both the integration settings and their application
        // controls are present.
        if (terminal.getIntegrationSettings()!= null
                && terminal.getIntegrationSettings().getApplicationControls() != null) {
            settings.setUserSignInRequired(terminal.getIntegrationSettings().getApplicationControls().getUserSignInRequired());
        }

        // The heartbeat interval is accepted only from 1000 to 30000 milliseconds inclusive;
        // anything outside that range, or missing, leaves both heartbeat settings untouched.
        // Inside the range it is divided by 1000 to get seconds, e.g. 5000 gives 5.
        if (terminal.getIntegrationSettings() != null &&
                terminal.getIntegrationSettings().getDeviceInstructions() != null &&
                terminal.getIntegrationSettings().getDeviceInstructions().getHeartbeatIntervalMs() != null &&
                terminal.getIntegrationSettings().getDeviceInstructions().getHeartbeatIntervalMs() >= 1000 &&
                terminal.getIntegrationSettings().getDeviceInstructions().getHeartbeatIntervalMs() <= 30000) {
            // The same interval is used for incoming and outgoing heartbeats.
            settings.setIncomingHeartBeatSec(terminal.getIntegrationSettings().getDeviceInstructions().getHeartbeatIntervalMs() / 1000);
            settings.setOutgoingHeartBeatSec(terminal.getIntegrationSettings().getDeviceInstructions().getHeartbeatIntervalMs() / 1000);
        }

        return settings;
    }

    /**
     * Returns a new set built from the list; duplicate entries collapse according to TerminalTax's
     * equals and hashCode. A null list gives an empty set.
     */
    static Set<TerminalTax> getTaxSet(List<TerminalTax> terminalTaxes) {
        if (terminalTaxes == null)
            return new HashSet<>();
        return new HashSet<>(terminalTaxes);
    }

    /**
     * Same as getTaxSet for tips: a null list gives an empty set and duplicates collapse by
     * TerminalTip equality.
     */
    static Set<TerminalTip> getTipSet(List<TerminalTip> terminalTips) {
        if (terminalTips == null)
            return new HashSet<>();
        return new HashSet<>(terminalTips);
    }

    /**
     * Flattens merchant details and their nested address into CoreMerchantDetails. An object is
     * returned in every case; a null details object or null address simply leaves the
     * corresponding fields null.
     */
    private static CoreMerchantDetails parse(MerchantDetails details) {
        String city = null;
        String country = null;
        String line1 = null;
        String line2 = null;
        String name = null;
        String phone = null;
        String mcc = null;
        String postCode = null;
        if (details != null){
            name = details.getName();
            phone = details.getPhone();
            mcc = details.getMcc();
            Address address = details.getAddress();
            if (address != null) {
                city = address.getCity();
                country = address.getCountry();
                line1 = address.getLine1();
                line2 = address.getLine2();
                postCode = address.getPostalCode();
            }
        }
        // The constructor takes name, city, line1, line2, postcode, country, phone, mcc in that
        // order, which differs from the order the locals are declared; keep the argument order
        // when editing.
        return new CoreMerchantDetails(name, city, line1, line2, postCode, country, phone, mcc);
    }

    /**
     * Builds the string-keyed feature flag map from the token, terminal features, bank settings
     * and fraud settings. Any source may be null and then contributes no keys. Values are copied
     * as the API's Boolean objects, so a key can map to null when the API left a flag unset.
     */
    private static Map<String, Boolean> parse(TerminalFeatures features, TerminalBankSettings bankSettings, TerminalFraudDetection fraudSettings, AccessToken token) {
        Map<String, Boolean> features2 = new HashMap<>();
        if (token != null) {
            features2.put("enableCardHolderReceipt", token.getEnableReceipts());
        }
        if (features != null) {
            features2.put("allowTax", features.getAllowTax());
            features2.put("allowKeyed", features.getAllowKeyed());
            // The magstripe fallback flag is stored under two keys, allowMsrFallback and
            // allowMagStripeFallback, both with the same value, so readers of either key see the
            // same setting.
            features2.put("allowMsrFallback", features.getAllowMagStripeFallback());
            features2.put("allowOfflineSales", features.getAllowOfflineSales());
            features2.put("allowPartialRefund", features.getAllowPartialRefund());
            features2.put("allowGooglePay", features.getAllowGooglePay());
            features2.put("allowApplePay", features.getAllowApplePay());
            features2.put("allowEmv", features.getAllowEmv());
            features2.put("allowMagStripe", features.getAllowMagStripe());
            features2.put("allowMagStripeFallback", features.getAllowMagStripeFallback());
            features2.put("allowCashback", features.getAllowCashback());

            // Secure-credential flags are added only when that section exists; otherwise the three
            // allowCardSecureCredentials keys are absent rather than false.
            if (features.getSecureCredentials() != null) {
                SecureCredentialsSettings secureCredentials = features.getSecureCredentials();
                Boolean cardSecureCredentials = secureCredentials.getEnable();
                features2.put("allowCardSecureCredentials", cardSecureCredentials);

                Boolean validateCard = secureCredentials.getEnableSecureCardValidation();
                features2.put("allowCardSecureCredentialsValidation", validateCard);

                Boolean forceValidation = secureCredentials.getForceSecureCardValidation();
                features2.put("allowCardSecureCredentialsForceValidation", forceValidation);
            }

            // When the structured tip section exists, allowTip comes from its enable flag (which
            // may be null) and the prompt and adjust sub-sections add their own keys. Without it
            // the flat allowTip flag is used, and if that is also null allowTip is stored as
            // false.
            if (features.getTip() != null) {
                features2.put("allowTip", features.getTip().getEnable());

                TipPromptSettings tipPromptSettings = features.getTip().getTipPrompt();
                if (tipPromptSettings != null) {
                    Boolean enableTipPrompt = tipPromptSettings.getEnable();
                    features2.put("enableTipPrompt", enableTipPrompt);

                    Boolean enableCustomTip = tipPromptSettings.getEnableCustomTip();
                    features2.put("enableCustomTipPrompt", enableCustomTip);

                    Boolean enableTipSuggestions = tipPromptSettings.getEnableTipSuggestions();
                    features2.put("enableTipPromptSuggestions", enableTipSuggestions);
                }

                TipAdjustSettings tipAdjustSettings = features.getTip().getTipAdjust();
                if (tipAdjustSettings != null) {
                    Boolean enableTipAdjust = tipAdjustSettings.getEnable();
                    features2.put("enableTipAdjust", enableTipAdjust);

                    Boolean enablePrintSuggestedTipsOnReceipt = tipAdjustSettings.getPrintSuggestedTipsOnReceipt();
                    features2.put("enablePrintSuggestedTipsOnReceipt", enablePrintSuggestedTipsOnReceipt);
                }
            } else if (features.getAllowTip() != null) {
                features2.put("allowTip", features.getAllowTip());
            } else {
                features2.put("allowTip", false);
            }
        }


        // Bank settings supply settlement, DCC, PIN translation and pre-auth flags; with no bank
        // settings these four keys are absent.
        if (bankSettings != null) {
            Boolean enableAutomaticSettle = bankSettings.getEnableAutomaticSettle();
            features2.put("enableAutomaticSettle", enableAutomaticSettle);

            Boolean allowEdcc = bankSettings.getAllowEdcc();
            features2.put("allowEdcc", allowEdcc);


            Boolean pinTranslationActive = bankSettings.getPinTranslationActive();
            features2.put("pinTranslationActive", pinTranslationActive);


            Boolean allowPreAuth = bankSettings.getAllowPreAuth();
            features2.put("allowPreAuth", allowPreAuth);
        }

        // Fraud settings supply signature-bypass and unreferenced-refund flags; the three AVS keys
        // are added only when an address verification section is present.
        if (fraudSettings != null) {
            Boolean allowCardholderSignatureBypass = fraudSettings.getAllowCardholderSignatureBypass();
            features2.put("allowCardholderSignatureBypass", allowCardholderSignatureBypass);

            Boolean allowUnreferenced = fraudSettings.getAllowUnreferencedRefunds();
            features2.put("allowUnreferenced", allowUnreferenced);


            AddressVerificationSystem addressVerificationSystem = fraudSettings.getAddressVerification();
            if (addressVerificationSystem != null) {
                Boolean avsEnabled = addressVerificationSystem.getEnable();
                features2.put("avsEnabled", avsEnabled);

                Boolean avsCompulsory = addressVerificationSystem.getCompulsory();
                features2.put("avsCompulsory", avsCompulsory);

                Boolean avsAutoDeclineOnFailureCompulsory = addressVerificationSystem.getAutoDeclineOnFailure();
                features2.put("avsAutoDeclineOnFailure", avsAutoDeclineOnFailureCompulsory);
            }
        }

        return features2;
    }

    /**
     * Set overload: copies the set into a list and delegates to the list overload, so tag order
     * follows the set's iteration. A null set gives an empty list.
     */
    private static ArrayList<CoreEmvTag> parseEmvTags(Set<EmvTag> values) {
        if (values == null)
            return new ArrayList<>();
        return parseEmvTags(new ArrayList<>(values));
    }

    /**
     * Copies each API tag's hex id and value into a new CoreEmvTag. A null list gives an empty
     * list; the entries themselves must be non-null.
     */
    private static ArrayList<CoreEmvTag> parseEmvTags(List<EmvTag> values) {
        ArrayList<CoreEmvTag> arrayList = new ArrayList<>();
        if (values != null) {
            for (EmvTag tag : values) {
                CoreEmvTag coreEmvTag = new CoreEmvTag();
                coreEmvTag.setHex(tag.getHex());
                coreEmvTag.setValue(tag.getValue());
                arrayList.add(coreEmvTag);
            }
        }
        return arrayList;
    }

    /**
     * Converts each EMV CA certificate, copying the certificate data, exponent and RID. The result
     * is created as an ArrayList, which the casts in the DeviceType parse rely on. A null list
     * gives an empty list.
     */
    private static List<CoreCaCertificate> parseCaCertificates(List<EmvCertificate> certificates) {
        List<CoreCaCertificate> arrayList2 = new ArrayList<>();
        if (certificates != null) {
            for (EmvCertificate cert : certificates) {
                CoreCaCertificate coreCaCertificate = new CoreCaCertificate();
                coreCaCertificate.setCertificate(cert.getCertificate());
                coreCaCertificate.setExponent(cert.getExponent());
                coreCaCertificate.setRid(cert.getRid());
                arrayList2.add(coreCaCertificate);
            }
        }
        return arrayList2;
    }

    /**
     * Converts each EMV application entry. The match type becomes an integer code: FULL is 1,
     * PARTIAL_VISA is 2, PARTIAL_EUROPAY is 3; a null or unlisted match type leaves the code
     * setter uncalled, so CoreApplication's default stays.
     */
    private static ArrayList<CoreApplication> parseEmvApplications(List<EmvApplication> values) {
        ArrayList<CoreApplication> arrayList = new ArrayList<>();
        if (values != null) {
            for (EmvApplication application : values) {
                CoreApplication coreApplication = new CoreApplication();
                coreApplication.setCard(application.getCard());
                coreApplication.setIdentifier(application.getIdentifier());
                coreApplication.setVersion(application.getVersion());
                if (application.getMatchType() != null) {
                    switch (application.getMatchType()) {
                        case FULL:
                            coreApplication.setApplicationMatchType(1);
                            break;
                        case PARTIAL_VISA:
                            coreApplication.setApplicationMatchType(2);
                            break;
                        case PARTIAL_EUROPAY:
                            coreApplication.setApplicationMatchType(3);
                            break;
                    }
                }
                arrayList.add(coreApplication);
            }
        }
        return arrayList;
    }

    /**
     * Builds a reversal request; a null reversal returns null. The amount, when present, is
     * rescaled to the terminal currency's exponent with HALF_EVEN rounding, so with exponent 2 an
     * amount of 10.005 becomes 10.00 and 10.015 becomes 10.02. The terminal is read only in that
     * case. Reason and operator are copied as given.
     */
    static ReversePaymentRequest parseReversePaymentRequest(CoreReversal reversal, CoreTerminal terminal) {
        if (reversal == null) {
            return null;
        }
        ReversePaymentRequest reversePaymentRequest = new ReversePaymentRequest();
        // The customer account is set only when the reversal carries a TLV string; otherwise it is
        // null and the request carries no card data.
        reversePaymentRequest.setCustomerAccount(getPayload(reversal));

        if (reversal.getAmount() != null) {
            reversePaymentRequest.setReversalAmount(reversal.getAmount().setScale(terminal.getCurrency().getExponent(), RoundingMode.HALF_EVEN));
        }

        reversePaymentRequest.setReversalReason(reversal.getReason());
        reversePaymentRequest.setOperator(reversal.getOperator());
        return reversePaymentRequest;
    }

    /**
     * Builds an EMV payload from the reversal's TLV string, or returns null when the reversal or
     * its TLV string is null or empty.
     */
    private static CardPayload getPayload(CoreReversal reversal) {
        if (reversal == null || reversal.getTlvString() == null || CoreUtil.isNullOrEmpty(reversal.getTlvString())) {
            return null;
        }

        // The device uses the reversal's device type with a fixed literal KSN and no serial,
        // category or firmware, since the reversal object supplies none of those here.
        EncryptionCapableDevice device = getEncryptionCapableDevice(reversal.getDeviceType(),
                "00000000000000000000", null, null, null);
        EmvPayload emvPayload = new EmvPayload();
        emvPayload.setPayloadType("EMV");
        emvPayload.setTlv(reversal.getTlvString());
        emvPayload.setDevice(device);

        return emvPayload;
    }

    /**
     * Converts each terminal tax into a CoreTax with name, percentage and unique reference. Every
     * tax must carry a rate, since it is unboxed through doubleValue; a null list gives an empty
     * list.
     */
    private static ArrayList<CoreSetting> parseTerminalTaxes(List<TerminalTax> terminalTaxes) {
        ArrayList<CoreSetting> arrayList = new ArrayList<>();
        if (terminalTaxes != null) {
            for (TerminalTax tax : terminalTaxes) {
                CoreTax coreTax = new CoreTax();
                coreTax.setName(tax.getName());
                coreTax.setPercentage(BigDecimal.valueOf(tax.getRate().doubleValue()));
                coreTax.setUid(tax.getUniqueReference());
                arrayList.add(coreTax);
            }
        }
        return arrayList;
    }

    /**
     * Converts each order tax into a CoreTax and, when both the subtotal and currency are known,
     * computes its amount as subtotal times rate divided by 100 at the currency's exponent with
     * HALF_EVEN. For example, subtotal 20.00 and rate 8.25 give 165.0000, then 1.65. Each tax is
     * computed on the subtotal alone, not on subtotal plus other taxes; without subtotal or
     * currency the amount stays unset.
     */
    private static List<CoreTax> parseTxnTaxes(ItemizedBreakdown breakdown, Currency currency) {
        List<CoreTax> arrayList = new ArrayList<>();
        if (breakdown != null && breakdown.getTaxes() != null) {
            for (Tax tax : breakdown.getTaxes()) {
                CoreTax txnTax = new CoreTax();
                txnTax.setName(tax.getName());
                txnTax.setPercentage(BigDecimal.valueOf(tax.getRate().doubleValue()));

                if (breakdown.getSubtotalAmount() != null && currency != null) {
                    BigDecimal amount = breakdown.getSubtotalAmount();
                    amount = amount.multiply(BigDecimal.valueOf(tax.getRate().doubleValue()));
                    amount = amount.divide(BigDecimal.valueOf(100), currency.getExponent(), RoundingMode.HALF_EVEN);
                    txnTax.setAmount(amount);
                }
                arrayList.add(txnTax);
            }
        }
        return arrayList;
    }

    /**
     * Converts each terminal tip into a CoreTip. Percentage and amount are copied only when
     * present, while the type is required because its value is read without a null check;
     * TipType.fromValue maps it by its string value.
     */
    private static ArrayList<CoreSetting> parseTips(List<TerminalTip> terminalTips) {
        ArrayList<CoreSetting> arrayList = new ArrayList<>();
        if (terminalTips != null) {
            for (TerminalTip tip : terminalTips) {
                CoreTip coreTip = new CoreTip();
                coreTip.setUid(tip.getUniqueReference());
                if (tip.getPercentage() != null) {
                    coreTip.setPercentage(BigDecimal.valueOf(tip.getPercentage().doubleValue()));
                }
                if (tip.getAmount() != null) {
                    coreTip.setAmount(tip.getAmount());
                }
                coreTip.setTipType(TipType.fromValue(tip.getType().getValue()));
                arrayList.add(coreTip);
            }
        }
        return arrayList;
    }

    /**
     * Flattens each compact transaction from a listing into a CoreTransactionSummary. Enum fields
     * that may be absent (currency, status, result code, EBT type) are turned into strings with an
     * empty-string fallback instead of null. A null input list gives an empty list.
     */
    static ArrayList<CoreTransactionSummary> parseTxnCompactList(List<TransactionCompact> transactionCompacts) {
        ArrayList<CoreTransactionSummary> arrayList = new ArrayList<>();

        if (transactionCompacts != null) {
            for (TransactionCompact transactionCompact : transactionCompacts) {
                CoreTransactionSummary coreTransactionSummary = new CoreTransactionSummary();
                coreTransactionSummary.setTerminalId(transactionCompact.getTerminal());
                coreTransactionSummary.setUniqueRef(transactionCompact.getUniqueReference());
                coreTransactionSummary.setAmount(transactionCompact.getAmount());
                coreTransactionSummary.setCurrency(transactionCompact.getCurrency() != null ? transactionCompact.getCurrency().getValue() : "");
                coreTransactionSummary.setCardHolderName(transactionCompact.getCustomerName());
                coreTransactionSummary.setCardNumber(transactionCompact.getMaskedPan());
                coreTransactionSummary.setOrderId(transactionCompact.getOrderId());
                coreTransactionSummary.setTransactionDate(transactionCompact.getDateTime());
                coreTransactionSummary.setTransactionStatus(transactionCompact.getStatus() != null
                        ? transactionCompact.getStatus().toString() : "");
                // The type goes through formatRequiredStringField, so a null or empty type becomes
                // an empty string while other text is kept unchanged.
                coreTransactionSummary.setTransactionType(formatRequiredStringField(transactionCompact.getType()));
                if (transactionCompact.getDescription() != null)
                    coreTransactionSummary.setDescription(formatRequiredStringField(transactionCompact.getDescription()));
                coreTransactionSummary.setCode(transactionCompact.getResultCode() != null
                        ? transactionCompact.getResultCode().toString() : "");
                coreTransactionSummary.setCardType(transactionCompact.getCardType());
                coreTransactionSummary.setEbtType(transactionCompact.getEbtType() != null ? transactionCompact.getEbtType().toString() : "");
                coreTransactionSummary.setTipAmount(transactionCompact.getTipAmount());
                coreTransactionSummary.setTaxAmount(transactionCompact.getTaxAmount());
                coreTransactionSummary.setCashbackAmount(transactionCompact.getCashbackAmount());
                coreTransactionSummary.setSurchargeAmount(transactionCompact.getSurchargeAmount());
                coreTransactionSummary.setConsumerChoiceAmount(transactionCompact.getDualPricingAmount());
                // State, expiry date and approval code are set to empty strings in every summary;
                // the compact record is not read for them.
                coreTransactionSummary.setTransactionState("");
                coreTransactionSummary.setExpiryDate("");
                coreTransactionSummary.setApprovalCode("");
                // Supported operations are mapped by their string value into
                // CoreSupportedOperations; when the list is absent the summary's field is left
                // unset rather than empty.
                if (transactionCompact.getSupportedOperations() != null) {
                    List<CoreSupportedOperations> supportedOperations = new ArrayList<>();
                    for (TransactionCompact.SupportedOperationsEnum op: transactionCompact.getSupportedOperations()) {
                        supportedOperations.add(CoreSupportedOperations.fromValue(op.getValue()));
                    }
                    coreTransactionSummary.setSupportedOperations(supportedOperations);
                }
                arrayList.add(coreTransactionSummary);
            }
        }

        return arrayList;
    }

    /**
     * Converts a page of closed batches. A null page returns an empty response with neither list
     * nor next cursor set. The page's data list is iterated without a null check, so a non-null
     * page must carry a list.
     */
    static CoreClosedBatchesDataResponse parseClosedBatchesSummary(ClosedBatchPaginatedResult closedBatchesSummary) {
        CoreClosedBatchesDataResponse closedBatchesDataResponse = new CoreClosedBatchesDataResponse();

        ArrayList<CoreClosedBatch> arrayList = new ArrayList<>();

        if (closedBatchesSummary != null) {
            for (ClosedBatch closedBatch: closedBatchesSummary.getData()) {
                CoreClosedBatch coreClosedBatch = new CoreClosedBatch();
                coreClosedBatch.setDate(closedBatch.getDateTime());
                coreClosedBatch.setTerminal(closedBatch.getTerminal());
                coreClosedBatch.setUniqueRef(closedBatch.getUniqueReference());

                List<CoreClosedBatchSummary> summaryList = new ArrayList<>();

                if (closedBatch.getSummary() != null) {
                    // Each batch summary is converted by card type; a missing transaction count
                    // becomes 0, and the four totals (refunds, sales, voids, declines) stay null
                    // when the API omits them.
                    for (BatchSummary batchSummary: closedBatch.getSummary()) {
                        CoreClosedBatchSummary coreClosedBatchSummary = new CoreClosedBatchSummary();
                        coreClosedBatchSummary.setCardType(batchSummary.getCardType());
                        coreClosedBatchSummary.setCurrency(batchSummary.getCurrency() != null ? batchSummary.getCurrency().getValue() : "");
                        coreClosedBatchSummary.setTotalAmount(batchSummary.getNetAmount());
                        coreClosedBatchSummary.setTotalTxnCount(batchSummary.getTotalTxnCount() != null ? batchSummary.getTotalTxnCount() : 0);
                        coreClosedBatchSummary.setRefunds(getClosedBatchTotals(batchSummary.getRefunds()));
                        coreClosedBatchSummary.setSales(getClosedBatchTotals(batchSummary.getSales()));
                        coreClosedBatchSummary.setVoids(getClosedBatchTotals(batchSummary.getVoids()));
                        coreClosedBatchSummary.setDeclines(getClosedBatchTotals(batchSummary.getDeclines()));
                        coreClosedBatchSummary.setTipAmount(batchSummary.getNetTipAmount());
                        coreClosedBatchSummary.setTaxAmount(batchSummary.getNetTaxAmount());
                        coreClosedBatchSummary.setCashbackAmount(batchSummary.getNetCashbackAmount());
                        coreClosedBatchSummary.setSurchargeAmount(batchSummary.getNetSurchargeAmount());
                        coreClosedBatchSummary.setConsumerChoiceAmount(batchSummary.getNetDualPricingAmount());

                        summaryList.add(coreClosedBatchSummary);
                    }
                }
                coreClosedBatch.setSummary(summaryList);

                arrayList.add(coreClosedBatch);
            }

            closedBatchesDataResponse.setClosedBatchSummary(arrayList);
            // The next cursor is copied so the caller can request the following page.
            closedBatchesDataResponse.setNext(closedBatchesSummary.getNext());
        }

        return closedBatchesDataResponse;
    }

    /**
     * Converts one totals block; a null block gives null, and the transaction count is set only
     * when present so CoreClosedBatchSummaryTotals keeps its default otherwise.
     */
    private static CoreClosedBatchSummaryTotals getClosedBatchTotals(SummaryTotals summaryTotals) {
        if (summaryTotals == null) {
            return null;
        }

        CoreClosedBatchSummaryTotals coreClosedBatchSummaryTotals = new CoreClosedBatchSummaryTotals();
        coreClosedBatchSummaryTotals.setAmount(summaryTotals.getAmount());
        if (summaryTotals.getTxnCount() != null) {
            coreClosedBatchSummaryTotals.setTxnCount(summaryTotals.getTxnCount());
        }
        return coreClosedBatchSummaryTotals;
    }

    /**
     * Converts the order surcharge, returning null when the breakdown or surcharge is absent. The
     * percentage is converted through its double value only when present.
     */
    private static CoreSurcharge parseSurcharge(ItemizedBreakdown breakdown) {
        if (breakdown != null && breakdown.getSurcharge() != null) {
            CoreSurcharge coreSurcharge = new CoreSurcharge();
            coreSurcharge.setAmount(breakdown.getSurcharge().getAmount());
            coreSurcharge.setBypass(breakdown.getSurcharge().getBypass());
            if (breakdown.getSurcharge().getPercentage() != null) {
                coreSurcharge.setPercentage(BigDecimal.valueOf(breakdown.getSurcharge().getPercentage().doubleValue()));
            }
            return coreSurcharge;
        }
        return null;
    }

    /**
     * Converts the order's dual-pricing section, returning null when absent. The choice rate must
     * be present whenever dual pricing is, since its applied flag and amount are read directly.
     * The alternative tender is set to CASH in every converted object.
     */
    private static CoreDualPricing parseDualPricing(ItemizedBreakdown breakdown, String currencyCode) {
        if (breakdown != null && breakdown.getDualPricing() != null) {
            DualPricing dualPricing = breakdown.getDualPricing();
            CoreDualPricing coreDualPricing = new CoreDualPricing();
            coreDualPricing.setApplied(dualPricing.getChoiceRate().getApplied());
            coreDualPricing.setOffered(dualPricing.getOffered());
            coreDualPricing.setAmount(dualPricing.getChoiceRate().getAmount());
            coreDualPricing.setAlternativeTender(CoreAlternativeTender.CASH);
            return coreDualPricing;
        }
        return null;
    }

    /**
     * Converts the order tip, returning null when the breakdown has no tip. The amount comes from
     * calcTipAmount, which yields ZERO when the tip has no type.
     */
    private static CoreTip parseTips(ItemizedBreakdown breakdown, String currencyCode) {
        if (breakdown != null && breakdown.getTip() != null) {
            CoreTip coreTip = new CoreTip();
            coreTip.setTipType(ParserUtil.parseTipType(breakdown.getTip().getType()));

            coreTip.setAmount(calcTipAmount(breakdown));

            if (breakdown.getTip().getPercentage() != null) {
                coreTip.setPercentage(BigDecimal.valueOf(breakdown.getTip().getPercentage().doubleValue()));
            }

            return coreTip;
        }

        return null;
    }

    /**
     * Builds a sale response from an API payment. A null payment returns an empty
     * CoreSaleResponse. Sections are read in order: transaction result, security check, order,
     * customer account, EMV tags, custom fields, balances, supported operations and receipts. Each
     * section is optional. When showResultMessage is true the result message is replaced at the
     * end according to the result code.
     */
    static CoreResponse parse(Payment payment, boolean showResultMessage) {
        CoreSaleResponse coreSaleResponse = new CoreSaleResponse();

        if (payment != null) {
            coreSaleResponse.setTerminalId(payment.getTerminal());
            coreSaleResponse.setUniqueRef(payment.getUniqueReference());

            TransactionResult transactionResult = payment.getTransactionResult();

            if (transactionResult != null) {
                coreSaleResponse.setApprovalCode(transactionResult.getApprovalCode());
                coreSaleResponse.setAuthorizedAmount(transactionResult.getAuthorizedAmount());
                coreSaleResponse.setBankResponseCode(transactionResult.getProcessorResultCode());
                coreSaleResponse.setResultMessage(transactionResult.getResultMessage());
                coreSaleResponse.setDateTime(transactionResult.getDateTime());
                if (transactionResult.getType() != null)
                    coreSaleResponse.setType(transactionResult.getType().name());
                if (transactionResult.getStatus() != null)
                    coreSaleResponse.setStatus(transactionResult.getStatus().name());
                if (transactionResult.getCurrency() != null)
                    coreSaleResponse.setCurrency(transactionResult.getCurrency().getValue());
                if (transactionResult.getResultCode() != null)
                    coreSaleResponse.setCode(transactionResult.getResultCode().getValue());

                if (transactionResult.getStoredPaymentCredentials() != null) {
                    SecureCredentials secureCredentials = transactionResult.getStoredPaymentCredentials();
                    coreSaleResponse.setSecureTokenMerchantRef(secureCredentials.getMerchantReference());
                    coreSaleResponse.setSecureTokenCredentialsNumber(secureCredentials.getCredentialsNumber());
                }

                // The accepted DCC offer, when present, must have a non-null foreign currency,
                // since its name is read without a check.
                if (transactionResult.getAcceptedDccOffer() != null) {
                    DccOffer acceptedDccOffer = transactionResult.getAcceptedDccOffer();
                    CoreDccOffer dccOffer = new CoreDccOffer();
                    dccOffer.setAmount(acceptedDccOffer.getFxAmount());
                    dccOffer.setMarkup(acceptedDccOffer.getMarkup());
                    dccOffer.setRate(acceptedDccOffer.getFxRate());
                    dccOffer.setSource(acceptedDccOffer.getSource());
                    dccOffer.setProvider(acceptedDccOffer.getProvider());

                    CoreDccCurrency dccCurrency = new CoreDccCurrency();
                    dccCurrency.setName(acceptedDccOffer.getFxCurrency().name());
                    dccCurrency.setCode(acceptedDccOffer.getFxCurrencyCode());
                    dccCurrency.setExponent(acceptedDccOffer.getFxCurrencyExponent());
                    dccOffer.setCurrency(dccCurrency);

                    coreSaleResponse.setDccOffer(dccOffer);
                }
            }

            SecurityCheck securityCheck = payment.getSecurityCheck();

            if (securityCheck != null) {
                if (securityCheck.getCvvResult() != null)
                    coreSaleResponse.setCvvResponseCode(CvvResponseCode.fromValue(securityCheck.getCvvResult().getValue()));
                if (securityCheck.getAvsResult() != null)
                    coreSaleResponse.setAvsResponseCode(AvsResponseCode.fromValue(securityCheck.getAvsResult().getValue()));
            }

            Order order = payment.getOrder();

            if (order != null) {
                coreSaleResponse.setOrderId(order.getOrderId());
                coreSaleResponse.setDescription(order.getDescription());

                // The order currency, when present, replaces the transaction-result currency and
                // is written with the enum's toString.
                if (order.getCurrency() != null)
                    coreSaleResponse.setCurrency(order.getCurrency().toString());
                ItemizedBreakdown breakdown = order.getOrderBreakdown();
                if (breakdown != null) {
                    coreSaleResponse.setSurcharge(parseSurcharge(breakdown));
                    // The currency must be set before this line: the tax amounts are computed with
                    // the Currency resolved from that string by parseCurrency, and an unknown name
                    // gives null, which leaves every tax amount unset.
                    coreSaleResponse.setTaxes(ParserUtil.parseTxnTaxes(breakdown, ParserUtil.parseCurrency(coreSaleResponse.getCurrency())));
                    coreSaleResponse.setTip(ParserUtil.parseTips(breakdown, coreSaleResponse.getCurrency()));
                    coreSaleResponse.setCashBackAmount(breakdown.getCashbackAmount());
                    coreSaleResponse.setDualPricing(parseDualPricing(breakdown, coreSaleResponse.getCurrency()));
                    coreSaleResponse.setSubTotalAmount(breakdown.getSubtotalAmount());
                }
            }

            CustomerAccount customerAccount = payment.getCustomerAccount();
            if (customerAccount != null) {
                coreSaleResponse.setCardHolderName(customerAccount.getCardholderName());
                coreSaleResponse.setCardNumber(customerAccount.getMaskedPan());
                coreSaleResponse.setCardType(customerAccount.getCardType());
                coreSaleResponse.setExpiryDate(customerAccount.getExpiryDate());
                // The entry-method text is mapped to an InputMethod; an empty or unrecognised
                // method is reported as ICC.
                coreSaleResponse.setInputMethod(getInputMethodFromText(customerAccount.getEntryMethod()));
            }

            ArrayList<CoreEmvTag> tags = new ArrayList<>();
            Set<EmvTag> emvTags = payment.getEmvTags();
            if (emvTags != null) {
                for (EmvTag emvTag : emvTags) {
                    CoreEmvTag coreEmvTag = new CoreEmvTag();
                    coreEmvTag.setHex(emvTag.getHex());
                    coreEmvTag.setValue(emvTag.getValue());
                    tags.add(coreEmvTag);
                }
            }

            // The EMV tag list is set in every case, empty when the payment carries no tags.
            coreSaleResponse.setEmvTags(tags);
            Set<CustomField> additionalDataFields = payment.getAdditionalDataFields();

            // Only the custom field named ORDER_NUM is read; if several carry that name, the last
            // one in the set's iteration order wins.
            if (additionalDataFields != null) {
                for (CustomField customField: additionalDataFields) {
                    if ("ORDER_NUM".equals(customField.getName())) {
                        coreSaleResponse.setOrderNumber(customField.getValue());
                    }
                }
            }

            // Each balance must carry a benefit category and currency, since both are read without
            // null checks and mapped by string value.
            if (payment.getAccountBalances() != null) {
                ArrayList<CoreAvailableBalance> balances = new ArrayList<>();
                for (AccountBalance account : payment.getAccountBalances()) {
                    CoreAvailableBalance balance = new CoreAvailableBalance();
                    balance.setBalanceAmount(account.getAmount());
                    balance.setCardAccount(CardAccount.fromValue(account.getBenefitCategory().getValue()));
                    balance.setCurrency(Currency.fromValue(account.getCurrency().getValue()));
                    balances.add(balance);
                }
                coreSaleResponse.setBalanceAmount(balances);
            }

            if (payment.getSupportedOperations() != null) {
                List<CoreSupportedOperations> supportedOperations = new ArrayList<>();
                for (Payment.SupportedOperationsEnum op: payment.getSupportedOperations()) {
                    supportedOperations.add(CoreSupportedOperations.fromValue(op.getValue()));
                }
                coreSaleResponse.setSupportedOperations(supportedOperations);

            }
// setting merchant copy and cardholderReceipt
            Set<TransactionReceipt> receipts = payment.getReceipts();
            // Receipts are attached as the cardholder and merchant copies by parseReceipt.
            parseReceipt(coreSaleResponse, receipts);

            // When requested, the result message is replaced with an amount-adjustment message: a
            // result code of exactly A gives the success text, any other code including null gives
            // the failure text.
            if (showResultMessage) {
                if (coreSaleResponse.getCode() != null && "A".equals(coreSaleResponse.getCode())) {
                    coreSaleResponse.setResultMessage("Amount adjustment performed successfully.");
                } else {
                    coreSaleResponse.setResultMessage("Amount adjustment failed.");
                }
            }
        }

        return coreSaleResponse;
    }

    /**
     * Copies each receipt's merchant details, transaction data, ICC data and custom fields into
     * label-keyed maps on a CoreReceipt; a repeated label keeps the last value. Every one of those
     * lists must be non-null, and getCopy must be non-null because switching on a null enum throws
     * NullPointerException. A receipt whose copy is neither listed constant is dropped, and a
     * later receipt of the same copy replaces an earlier one.
     */
    private static void parseReceipt(CoreResponse coreSaleResponse, Set<TransactionReceipt> receipts) {
        if (receipts != null && coreSaleResponse != null) {
            for (TransactionReceipt tr: receipts) {
                CoreReceipt coreReceipt = new CoreReceipt();
                coreReceipt.setDccDisclaimer(tr.getDccDisclaimer());
                coreReceipt.setDccProvider(tr.getDccProvider());
                for (ReceiptOrderedInfo oi: tr.getMerchantDetails()) {
                    coreReceipt.getMerchantDetails().put(oi.getLabel(), oi.getValue());
                }
                for (ReceiptOrderedInfo oi: tr.getTransactionData()) {
                    coreReceipt.getTransactionData().put(oi.getLabel(), oi.getValue());
                }
                for (ReceiptOrderedInfo oi: tr.getIccData()) {
                    coreReceipt.getIccData().put(oi.getLabel(), oi.getValue());
                }
                for (CustomField cf: tr.getCustomFields()) {
                    coreReceipt.getCustomFields().put(cf.getName(), cf.getValue());
                }

                switch (tr.getCopy()) {
                    case CARDHOLDER_COPY: coreSaleResponse.setCardholderReceipt(coreReceipt); break;
                    case CARD_ACCEPTOR_COPY: coreSaleResponse.setMerchantReceipt(coreReceipt); break;
                }
            }
        }
    }

    /**
     * Builds a DCC inquiry response from a rate answer. A null rate returns an empty response. The
     * base currency must be present because it is read without a check; with no inquiry result DCC
     * is reported as not offered.
     */
    static CoreDccInquiryResponse parse(DccRate dccRate) {
        CoreDccInquiryResponse coreDccInquiryResponse = new CoreDccInquiryResponse();

        if (dccRate != null) {
            coreDccInquiryResponse.setBaseAmount(dccRate.getBaseAmount());
            coreDccInquiryResponse.setBaseCurrencyCode(dccRate.getBaseCurrency().getValue());

            if (dccRate.getInquiryResult() != null) {
                coreDccInquiryResponse.setDccOffered(dccRate.getInquiryResult().getDccOffered());
                coreDccInquiryResponse.setCauseOfRejection(dccRate.getInquiryResult().getCauseOfRejection());
            } else {
                coreDccInquiryResponse.setDccOffered(false);
            }

            ReferencedDccOffer dccOffer = dccRate.getDccOffer();
            // The offered currency is built from its value, code and exponent; the exponent is
            // unboxed, so an offer must carry one.
            if (dccOffer != null) {
                CoreDccOffer coreDccOffer = new CoreDccOffer();
                coreDccOffer.setAmount(dccOffer.getFxAmount());
                coreDccOffer.setCurrency(new CoreDccCurrency(
                        dccOffer.getFxCurrency().getValue(),
                        dccOffer.getFxCurrencyCode(),
                        dccOffer.getFxCurrencyExponent().intValue()));
                coreDccOffer.setMarkup(dccOffer.getMarkup());
                coreDccOffer.setRate(dccOffer.getFxRate());
                coreDccOffer.setProvider(dccOffer.getProvider());
                coreDccOffer.setSource(dccOffer.getSource());
                coreDccOffer.setReference(dccOffer.getReference());
                coreDccInquiryResponse.setDccOffer(coreDccOffer);
            }

            // Card details are copied when present; currency and debit flag are set only when the
            // API supplies them, so the response keeps its defaults otherwise.
            CardInfo cardInfo = dccRate.getCardInfo();
            if (cardInfo != null) {
                coreDccInquiryResponse.setCountry(cardInfo.getCountry());
                if (cardInfo.getCurrency() != null && cardInfo.getCurrency().getValue() != null) {
                    coreDccInquiryResponse.setCurrency(cardInfo.getCurrency().getValue());
                }
                coreDccInquiryResponse.setCardType(cardInfo.getCardType());
                coreDccInquiryResponse.setMaskedPAN(cardInfo.getMaskedPan());
                if (cardInfo.getDebit() != null) {
                    coreDccInquiryResponse.setDebit(cardInfo.getDebit());
                }
            }

        }

        return coreDccInquiryResponse;
    }

    /**
     * Builds a BIN lookup response from card information; a null input returns an empty response.
     * Currency and debit flag are set only when present, and a surcharge object is attached only
     * when the API returns surcharging data.
     */
    static CoreBinLookupResponse parse(CardInfo cardInfo) {
        CoreBinLookupResponse coreBinLookupResponse = new CoreBinLookupResponse();

        if (cardInfo != null) {
            coreBinLookupResponse.setCountry(cardInfo.getCountry());
            if (cardInfo.getCurrency() != null && cardInfo.getCurrency().getValue() != null) {
                coreBinLookupResponse.setCurrency(cardInfo.getCurrency().getValue());
            }
            coreBinLookupResponse.setCardType(cardInfo.getCardType());
            coreBinLookupResponse.setMaskedPAN(cardInfo.getMaskedPan());
            if (cardInfo.getDebit() != null) {
                coreBinLookupResponse.setDebit(cardInfo.getDebit());
            }

            if (cardInfo.getSurcharging() != null) {
                CoreSurcharge coreSurcharge = new CoreSurcharge();
                coreSurcharge.setAmount(cardInfo.getSurcharging().getAmount());
                coreSurcharge.setAllowed(cardInfo.getSurcharging().getAllowed());
                if (cardInfo.getSurcharging().getPercentage() != null) {
                    coreSurcharge.setPercentage(BigDecimal.valueOf(cardInfo.getSurcharging().getPercentage().doubleValue()));
                }

                coreBinLookupResponse.setSurcharge(coreSurcharge);
            }
        }

        return coreBinLookupResponse;
    }

    /**
     * Maps the API entry-method text to an InputMethod by exact match; both ICC and CONTACT ICC
     * map to ICC, and SWIPED maps to the MSR-with-signature method. Null, empty or unlisted text
     * falls through to ICC.
     */
    private static InputMethod getInputMethodFromText(String entryMethod) {
        if (!CoreUtil.isNullOrEmpty(entryMethod)) {
            switch (entryMethod) {
                case "ICC": case "CONTACT ICC":
                    return InputMethod.INPUT_METHOD_ICC;
                case "CONTACTLESS ICC": return InputMethod.INPUT_METHOD_CONTACTLESS_ICC;
                case "SWIPED": return InputMethod.INPUT_METHOD_MSR_SIGNATURE;
                case "SWIPED FALLBACK": return InputMethod.INPUT_METHOD_MSR_FALLBACK;
                case "KEYED": return InputMethod.INPUT_METHOD_KEYED;
                case "CONTACTLESS MSR": return InputMethod.INPUT_METHOD_CONTACTLESS_MSR;
            }
        }
        return InputMethod.INPUT_METHOD_ICC;
    }

    /**
     * Builds a refund response from an API refund; a null refund returns an empty
     * CoreRefundResponse. The refund reason becomes the description, EMV tags come from the Set
     * overload, and the transaction result, security check, custom fields, customer account,
     * balances, operations and receipts are copied as for a payment.
     */
    static CoreResponse parse(Refund refund) {
        CoreRefundResponse coreRefundResponse = new CoreRefundResponse();

        if (refund != null) {
            coreRefundResponse.setOrderId(refund.getOrderId());
            coreRefundResponse.setUniqueRef(refund.getUniqueReference());
            coreRefundResponse.setEmvTags(parseEmvTags(refund.getEmvTags()));
            coreRefundResponse.setDescription(refund.getRefundReason());

            TransactionResult transactionResult = refund.getTransactionResult();

            if (transactionResult != null) {
                coreRefundResponse.setApprovalCode(transactionResult.getApprovalCode());
                coreRefundResponse.setAuthorizedAmount(transactionResult.getAuthorizedAmount());
                coreRefundResponse.setBankResponseCode(transactionResult.getProcessorResultCode());
                coreRefundResponse.setResultMessage(transactionResult.getResultMessage());
                coreRefundResponse.setDateTime(transactionResult.getDateTime());
                if (transactionResult.getType() != null)
                    coreRefundResponse.setType(transactionResult.getType().name());
                if (transactionResult.getStatus() != null)
                    coreRefundResponse.setStatus(transactionResult.getStatus().name());
                if (transactionResult.getCurrency() != null)
                    coreRefundResponse.setCurrency(transactionResult.getCurrency().getValue());
                if (transactionResult.getResultCode() != null)
                    coreRefundResponse.setCode(transactionResult.getResultCode().getValue());
            }

            SecurityCheck securityCheck = refund.getSecurityCheck();

            if (securityCheck != null) {
                if (securityCheck.getCvvResult() != null)
                    coreRefundResponse.setCvvResponseCode(CvvResponseCode.fromValue(securityCheck.getCvvResult().getValue()));
                if (securityCheck.getAvsResult() != null)
                    coreRefundResponse.setAvsResponseCode(AvsResponseCode.fromValue(securityCheck.getAvsResult().getValue()));
            }

            Set<CustomField> additionalDataFields = refund.getAdditionalDataFields();

            // As for payments, only the ORDER_NUM custom field is read, and the last match in
            // iteration order wins.
            if (additionalDataFields != null) {
                for (CustomField customField: additionalDataFields) {
                    if ("ORDER_NUM".equals(customField.getName())) {
                        coreRefundResponse.setOrderNumber(customField.getValue());
                    }
                }
            }

            CustomerAccount customerAccount = refund.getCustomerAccount();
            if (customerAccount != null) {
                coreRefundResponse.setCardHolderName(customerAccount.getCardholderName());
                coreRefundResponse.setCardNumber(customerAccount.getMaskedPan());
                coreRefundResponse.setCardType(customerAccount.getCardType());
                coreRefundResponse.setExpiryDate(customerAccount.getExpiryDate());
            }

            // Each balance must carry a benefit category and currency, as they are read without
            // null checks.
            if (refund.getAccountBalances() != null) {
                ArrayList<CoreAvailableBalance> balances = new ArrayList<>();
                for (AccountBalance account : refund.getAccountBalances()) {
                    CoreAvailableBalance balance = new CoreAvailableBalance();
                    balance.setBalanceAmount(account.getAmount());
                    balance.setCardAccount(CardAccount.fromValue(account.getBenefitCategory().getValue()));
                    balance.setCurrency(Currency.fromValue(account.getCurrency().getValue()));
                    balances.add(balance);
                }
                coreRefundResponse.setBalanceAmount(balances);
            }

            if (refund.getSupportedOperations() != null) {
                List<CoreSupportedOperations> supportedOperations = new ArrayList<>();
                for (Refund.SupportedOperationsEnum op: refund.getSupportedOperations()) {
                    supportedOperations.add(CoreSupportedOperations.fromValue(op.getValue()));
                }
                coreRefundResponse.setSupportedOperations(supportedOperations);
            }
            Set<TransactionReceipt> receipts = refund.getReceipts();
            parseReceipt(coreRefundResponse, receipts);
            // Secure-token fields are set to empty strings in every refund response.
            coreRefundResponse.setSecureTokenCredentialsNumber("");
            coreRefundResponse.setSecureTokenMerchantRef("");
        }

        return coreRefundResponse;
    }

    /**
     * Returns the state filter for a batch query as its string value, or null when there is no
     * filter, no state, or the ALL state, meaning no state restriction.
     */
    static String getBatchType(CoreTransactionFilter filter) {
        if (filter == null || filter.getState() == null
                ||CoreTransactionState.ALL.equals(filter.getState())) {
            return null;
        }

        return filter.getState().value();
    }

    /**
     * Builds a referenced refund request. A null refund gives an empty request. Otherwise the
     * amount must be present and is rescaled to the terminal currency's exponent with HALF_EVEN,
     * so the terminal and its currency must be non-null.
     */
    static RefundPaymentRequest parse(CoreRefund coreRefund, CoreTerminal coreTerminal) {
        RefundPaymentRequest refundPaymentRequest = new RefundPaymentRequest();

        if (coreRefund != null) {
            refundPaymentRequest.setRefundAmount(coreRefund.getAmount().setScale(coreTerminal.getCurrency().getExponent(), RoundingMode.HALF_EVEN));
            refundPaymentRequest.setRefundReason(coreRefund.getReason());
            refundPaymentRequest.setOperator(coreRefund.getOperator());
        }

        return refundPaymentRequest;
    }

    /**
     * Builds an unreferenced refund. Internet terminals get a MOTO request and all other terminal
     * types a POS request. A null refund returns a plain empty RefundRequest. The amount is
     * rescaled to the currency exponent, a missing order id is generated from the terminal, and
     * the currency is matched by constant name into the API enum.
     */
    static RefundRequest parse(CoreUnreferencedRefund coreUnreferencedRefund, CoreTerminal coreTerminal) {
        RefundRequest refundRequest;

        if (coreUnreferencedRefund != null) {
            if (TerminalType.INTERNET.equals(coreTerminal.getTerminalType())) {
                refundRequest = new MotoRefundRequest();
                refundRequest.setChannel("MOTO");
            } else {
                refundRequest = new PosRefundRequest();
                refundRequest.setChannel("POS");
            }

            refundRequest.setTerminal(coreTerminal.getTerminalId());
            refundRequest.setRefundReason(coreUnreferencedRefund.getReason());
            refundRequest.setRefundAmount(coreUnreferencedRefund.getAmount().setScale(coreTerminal.getCurrency().getExponent(), RoundingMode.HALF_EVEN));
            refundRequest.setOrderId(coreUnreferencedRefund.getOrderId() != null ? coreUnreferencedRefund.getOrderId(): CoreUtil.generateOrderId(coreTerminal));
            refundRequest.setOperator(coreUnreferencedRefund.getOperator());
            // The customer comes from the refund overload of parseCustomer, which returns a
            // customer whenever the refund is non-null.
            refundRequest.setCustomer(parseCustomer(coreUnreferencedRefund));
            refundRequest.setCustomerAccount(getPayload(coreUnreferencedRefund));
            refundRequest.setCurrency(RefundRequest.CurrencyEnum.valueOf(coreTerminal.getCurrency().name()));
            refundRequest.setDccQuote(getDccQuote(coreUnreferencedRefund.getDccQuote()));
            return refundRequest;
        } else {
            refundRequest = new RefundRequest();
        }
        return refundRequest;
    }

    /**
     * Maps the terminal category to the device category; categories other than attended and
     * unattended, or null, give null.
     */
    private static EncryptionCapableDevice.CategoryEnum getDeviceCategory(TerminalCategory category) {
        if (category != null) {
            switch (category) {
                case ATTENDED_TERMINAL: return EncryptionCapableDevice.CategoryEnum.ATTENDED;
                case UNATTENDED_TERMINAL: return EncryptionCapableDevice.CategoryEnum.UNATTENDED;
            }
        }
        return null;
    }

    /**
     * Chooses the card payload for an unreferenced refund by checking, in order: a TLV string
     * (EMV), encrypted track data with no expiry date and not a manual PAN entry (magstripe), any
     * of card number, expiry date, encrypted PAN or encrypted track (keyed), and finally an EBT
     * refund (voucher keyed). If none applies the result is null.
     */
    private static CardPayload getPayload(CoreUnreferencedRefund coreUnreferencedRefund) {
        CardPayload payload = null;

        if (coreUnreferencedRefund != null) {
            EbtDetailsWithVoucher ebtDetails = null;
            DukptPinDetails dukptPinDetails = null;

            boolean isEBT = coreUnreferencedRefund instanceof CoreUnreferencedRefundEbt;

            // For EBT refunds, PIN details are built only when both the encrypted PIN block and
            // its KSN are present, and the benefit category comes from the card account.
            if (isEBT) {
                CoreUnreferencedRefundEbt coreUnreferencedRefundEbt = (CoreUnreferencedRefundEbt)coreUnreferencedRefund;
                dukptPinDetails = getDukptPinDetails(coreUnreferencedRefundEbt.getEncryptedPinBlock(), coreUnreferencedRefundEbt.getPinBlockKsn());
                ebtDetails = new EbtDetailsWithVoucher();
                ebtDetails.setBenefitCategory(getBenefitCategory(coreUnreferencedRefundEbt.getCardAccount()));
            }

            EncryptionCapableDevice device = getEncryptionCapableDevice(coreUnreferencedRefund.getDeviceType(), coreUnreferencedRefund.getKsn(),
                    coreUnreferencedRefund.getSerial(), coreUnreferencedRefund.getTerminalCategory(), null);

            // The EMV branch carries the TLV, first PAN digit, device and signature; it does not
            // attach PIN or EBT details.
            if (coreUnreferencedRefund.getTlvString() != null) {
                EmvPayload emvPayload = new EmvPayload();
                payload = emvPayload;
                emvPayload.setPayloadType("EMV");
                emvPayload.setTlv(coreUnreferencedRefund.getTlvString());
                emvPayload.setFirstDigitOfPan(formatFirstDigitOfPan(coreUnreferencedRefund.getFirstDigitOfPan()));
                emvPayload.setDevice(device);
                emvPayload.setCardholderSignature(getSignature(coreUnreferencedRefund.getSignature()));
            } else if (coreUnreferencedRefund.getEncryptedTrackData() != null &&
                    coreUnreferencedRefund.getExpiryDate() == null &&
                    !CoreTransactionInputMethod.MANUAL_PAN_ENTRY.equals(coreUnreferencedRefund.getTransactionInputMethod())) {
                MagStripePayload magStripePayload = new MagStripePayload();
                payload = magStripePayload;
                magStripePayload.payloadType("MAG_STRIPE");
                magStripePayload.setCardholderName(coreUnreferencedRefund.getCardHolderName());
                magStripePayload.setPinDetails(dukptPinDetails);
                magStripePayload.setCardholderSignature(getSignature(coreUnreferencedRefund.getSignature()));
                magStripePayload.setEbtDetails(ebtDetails);

                EncryptedMagStripeDataFormat format = new EncryptedMagStripeDataFormat();
                format.setEncryptedData(coreUnreferencedRefund.getEncryptedTrackData());
                format.setDevice(device);
                format.setFirstDigitOfPan(formatFirstDigitOfPan(coreUnreferencedRefund.getFirstDigitOfPan()));
                // A fallback swipe is marked with the TECHNICAL reason in every case here, unlike
                // setFallbackFields, which uses a supplied reason when there is one.
                if (coreUnreferencedRefund.getFallback() != null && coreUnreferencedRefund.getFallback()) {
                    format.setFallback(true);
                    format.setFallbackReason(EncryptedMagStripeDataFormat.FallbackReasonEnum.TECHNICAL);
                }

                magStripePayload.setCardDetails(format);
            } else if (coreUnreferencedRefund.getCardNumber() != null ||
                    coreUnreferencedRefund.getExpiryDate() != null ||
                    coreUnreferencedRefund.getEncryptedPAN() != null ||
                    coreUnreferencedRefund.getEncryptedTrackData() != null ) {
                // This branch is also reached when encrypted track data comes with an expiry date
                // or a manual PAN entry: with no card number or encrypted PAN it ends in the
                // fully-encrypted format carrying that track data.
                KeyedPayload keyedPayload = new KeyedPayload();
                payload = keyedPayload;
                keyedPayload.setPayloadType("KEYED");
                keyedPayload.setCardholderName(formatStringField(coreUnreferencedRefund.getCardHolderName()));
                keyedPayload.setPinDetails(dukptPinDetails);
                keyedPayload.setEbtDetails(ebtDetails);

                // Within keyed data, a plain card number wins over an encrypted PAN, which wins
                // over fully encrypted track data.
                if (coreUnreferencedRefund.getCardNumber() != null) {
                    PlainTextKeyedDataFormat format = new PlainTextKeyedDataFormat();
                    format.setDataFormat("PLAIN_TEXT");
                    format.setCardNumber(formatCardNumber(coreUnreferencedRefund.getCardNumber()));
                    format.setExpiryDate(formatStringField(coreUnreferencedRefund.getExpiryDate()));
                    format.setCvv(formatStringField(coreUnreferencedRefund.getCardCvv()));
                    keyedPayload.setCardDetails(format);

                } else if (coreUnreferencedRefund.getEncryptedPAN() != null) {
                    PartiallyEncryptedKeyedDataFormat format = new PartiallyEncryptedKeyedDataFormat();
                    format.setDataFormat("PARTIALLY_ENCRYPTED");
                    format.setEncryptedPan(coreUnreferencedRefund.getEncryptedPAN());
                    format.setExpiryDate(formatStringField(coreUnreferencedRefund.getExpiryDate()));
                    format.setCvvEncrypted(coreUnreferencedRefund.getCardCvvEncrypted());
                    format.setMaskedPan(formatMaskedPan(coreUnreferencedRefund.getMaskedPAN()));
                    format.setDevice(device);
                    keyedPayload.setCardDetails(format);

                } else {
                    FullyEncryptedKeyedDataFormat format = new FullyEncryptedKeyedDataFormat();
                    format.setDataFormat("FULLY_ENCRYPTED");
                    format.setFirstDigitOfPan(formatFirstDigitOfPan(coreUnreferencedRefund.getFirstDigitOfPan()));
                    format.setEncryptedData(coreUnreferencedRefund.getEncryptedTrackData());
                    format.setDevice(device);
                    keyedPayload.setCardDetails(format);

                }
            } else if (isEBT) {
                CoreUnreferencedRefundEbt coreUnreferencedRefundEbt = (CoreUnreferencedRefundEbt)coreUnreferencedRefund;
                KeyedPayload keyedPayload = new KeyedPayload();
                payload = keyedPayload;
                keyedPayload.setPayloadType("KEYED");
                keyedPayload.setCardholderName(coreUnreferencedRefund.getCardHolderName());
                keyedPayload.setEbtDetails(ebtDetails);

                PlainTextKeyedDataFormat format = new PlainTextKeyedDataFormat();
                format.setDataFormat("PLAIN_TEXT");
                keyedPayload.setCardDetails(format);
                format.setDevice(getDevice(coreUnreferencedRefund.getDeviceType(), coreUnreferencedRefund.getSerial()));

                CoreVoucher coreVoucher = coreUnreferencedRefundEbt.getVoucher();
                // When a voucher is present its card number fills the keyed data and its card
                // account replaces the benefit category set earlier; without a voucher the format
                // has no card number.
                if (coreVoucher != null) {
                    format.setCardNumber(coreVoucher.getCardNumber());
                    ebtDetails.setBenefitCategory(getBenefitCategory(coreVoucher.getCardAccount()));

                    Voucher voucher = new Voucher();
                    voucher.setSerialNumber(coreVoucher.getVoucherNumber());
                    voucher.setApprovalCode(coreVoucher.getVoucherApprovalCode());
                    ebtDetails.setVoucher(voucher);
                }
            }
        }
        return payload;
    }

    /**
     * Builds a payment update request. The update must be non-null. Status, terminal, total and
     * signature are copied only when present. A customer block is added when email or mobile is
     * non-empty, with each value trimmed or nulled through formatStringField. A tip needs a type
     * and amount; the amount is rescaled to the terminal currency's exponent.
     */
    static UpdatePaymentRequest parse(CoreUpdate coreUpdate, CoreTerminal terminal) {
        UpdatePaymentRequest updatePaymentRequest = new UpdatePaymentRequest();
        updatePaymentRequest.setOperator(coreUpdate.getOperator());

        if (coreUpdate.getStatus() != null)
            updatePaymentRequest.setStatus(UpdatePaymentRequest.StatusEnum.fromValue(coreUpdate.getStatus().value()));
        if (coreUpdate.getTerminal() != null)
            updatePaymentRequest.setTerminal(coreUpdate.getTerminal());
        if (coreUpdate.getTotalAmount() != null)
            updatePaymentRequest.setTotalAmount(coreUpdate.getTotalAmount());
        if (coreUpdate.getSignature() != null) {
            coreUpdate.getSignature().signatureText();
            updatePaymentRequest.setCardholderSignature(coreUpdate.getSignature().getSignature());
        }
        if (!CoreUtil.isNullOrEmpty(coreUpdate.getEmail()) || !CoreUtil.isNullOrEmpty(coreUpdate.getMobile())) {
            CustomerUpdatableData customer = new CustomerUpdatableData();
            customer.setEmail(formatStringField(coreUpdate.getEmail()));
            customer.setPhone(formatStringField(coreUpdate.getMobile()));
            updatePaymentRequest.setCustomer(customer);
        }

        if (coreUpdate.getTip() != null) {
            OrderBreakdownUpdatableData orderBreakdown = new OrderBreakdownUpdatableData();
            Tip tip = new Tip();
            // The core tip type is mapped by string value into the API tip enum, so both must
            // share the same values.
            tip.setType(Tip.TypeEnum.fromValue(coreUpdate.getTip().getTipType().value()));
            tip.setAmount(coreUpdate.getTip().getAmount().setScale(terminal.getCurrency().getExponent(), RoundingMode.HALF_EVEN));
            // The percentage is sent as a double only when the core tip has one.
            if (coreUpdate.getTip().getPercentage() != null) {
                tip.setPercentage(coreUpdate.getTip().getPercentage().doubleValue());
            }
            orderBreakdown.setTip(tip);
            updatePaymentRequest.setOrderBreakdown(orderBreakdown);
        }

        return updatePaymentRequest;
    }

    /**
     * Builds a refund update request carrying only the operator and, when email or mobile is
     * non-empty, a customer block with trimmed contact values.
     */
    static UpdateRefundRequest parse(CoreUpdate coreUpdate) {
        UpdateRefundRequest updateRefundRequest = new UpdateRefundRequest();
        updateRefundRequest.setOperator(coreUpdate.getOperator());
        if (!CoreUtil.isNullOrEmpty(coreUpdate.getEmail()) || !CoreUtil.isNullOrEmpty(coreUpdate.getMobile())) {
            CustomerUpdatableData customer = new CustomerUpdatableData();
            customer.setEmail(formatStringField(coreUpdate.getEmail()));
            customer.setPhone(formatStringField(coreUpdate.getMobile()));
            updateRefundRequest.setCustomer(customer);
        }

        return updateRefundRequest;
    }

    /**
     * Applies create, update and delete lists of taxes and tips to a terminal update request in
     * place. Null tip and tax sets are first replaced with empty sets so the later loops can
     * iterate them. Creates are added before the lookup maps are built, and new entries have no
     * unique reference, so an update or delete in the same call cannot target them. A uid with no
     * match is ignored.
     */
    static void parse(UpdateTerminalRequest request, CoreTerminalUpdate update, CoreTerminal terminal) {
        if (update == null || request == null)
            return;



        if (request.getTerminalTips() == null) {
            request.setTerminalTips(new HashSet<>());
        }
        if (request.getTerminalTaxes() == null) {
            request.setTerminalTaxes(new HashSet<>());
        }

        TerminalTax terminalTax;
        TerminalTip terminalTip;

        if (update.getSettingCreate() != null) {
            for (CoreSetting setting : update.getSettingCreate()) {
                if (setting instanceof CoreTax) {
                    CoreTax tax = (CoreTax)setting;
                    terminalTax = new TerminalTax();
                    terminalTax.setName(tax.getName());
                    // A created tax must carry a percentage, since it is unboxed through
                    // doubleValue.
                    terminalTax.setRate(tax.getPercentage().doubleValue());
                    request.addTerminalTaxesItem(terminalTax);
                } else if (setting instanceof CoreTip) {
                    CoreTip tip = (CoreTip)setting;
                    terminalTip = new TerminalTip();
                    terminalTip.setType(TerminalTip.TypeEnum.fromValue(tip.getTipType().value()));
                    // Tip currency is taken from the terminal's currency value, so the terminal
                    // and its currency must be non-null when tips are created or updated.
                    terminalTip.setCurrency(TerminalTip.CurrencyEnum.fromValue(terminal.getCurrency().value()));
                    // Only the field matching the tip type is set: a percentage tip needs a
                    // non-null percentage, a fixed tip copies the amount as given.
                    switch (tip.getTipType()) {
                        case PERCENTAGE:
                            terminalTip.setPercentage(tip.getPercentage().doubleValue());
                        break;
                        case FIXED_AMOUNT:
                            terminalTip.setAmount(tip.getAmount());
                        break;
                    }
                    request.addTerminalTipsItem(terminalTip);
                }
            }
        }

        // The lookup maps are keyed by unique reference; entries without one are left out, so only
        // references already known to the server can be updated or deleted.
        Map<String, TerminalTax> taxesMap = new HashMap<>();
        for (TerminalTax tax: request.getTerminalTaxes()) {
            if (tax.getUniqueReference() != null)
                taxesMap.put(tax.getUniqueReference(), tax);
        }

        Map<String, TerminalTip> tipsMap = new HashMap<>();
        for (TerminalTip tip: request.getTerminalTips()) {
            if (tip.getUniqueReference() != null)
                tipsMap.put(tip.getUniqueReference(), tip);
        }
        if (update.getSettingUpdate() != null) {
            for (CoreSetting setting : update.getSettingUpdate()) {
                if (setting instanceof CoreTax) {
                    CoreTax tax = (CoreTax)setting;
                    // A matched tax is changed in place on the object held in the request's set;
                    // name and rate are overwritten.
                    if (taxesMap.containsKey(tax.getUid())) {
                        terminalTax = taxesMap.get(tax.getUid());
                        terminalTax.setName(tax.getName());
                        terminalTax.setRate(tax.getPercentage().doubleValue());
                    }
                } else if (setting instanceof CoreTip) {
                    CoreTip tip = (CoreTip)setting;
                    if (tipsMap.containsKey(tip.getUid())) {
                        terminalTip = tipsMap.get(tip.getUid());
                        terminalTip.setType(TerminalTip.TypeEnum.fromValue(tip.getTipType().value()));
                        terminalTip.setCurrency(TerminalTip.CurrencyEnum.fromValue(terminal.getCurrency().value()));
                        switch (tip.getTipType()) {
                            case PERCENTAGE:
                                terminalTip.setPercentage(tip.getPercentage().doubleValue());
                                break;
                            case FIXED_AMOUNT:
                                terminalTip.setAmount(tip.getAmount());
                                break;
                        }
                    }
                }
            }
        }

        // Deletes remove the exact object found by uid from the request's set.
        if (update.getSettingDelete() != null) {
            for (CoreSetting setting : update.getSettingDelete()) {
                if (setting instanceof CoreTax) {
                    CoreTax tax = (CoreTax)setting;
                    if (taxesMap.containsKey(tax.getUid())) {
                        request.getTerminalTaxes().remove(taxesMap.get(tax.getUid()));
                    }
                } else if (setting instanceof CoreTip) {
                    CoreTip tip = (CoreTip)setting;
                    if (tipsMap.containsKey(tip.getUid())) {
                        request.getTerminalTips().remove(tipsMap.get(tip.getUid()));
                    }
                }
            }
        }
    }

    /**
     * Formats a date with the shared date-time formatter, returning an empty string for null. The
     * Calendar round trip yields the same instant, and the output uses the formatter's time zone,
     * which is the JVM default.
     */
    public static String parseDateTime(Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return DATE_TIME_FORMAT.format(calendar.getTime());
        }
        return "";
    }

    /**
     * Formats a date as year-month-day, or returns an empty string for null.
     */
    public static String parseDate(Date date) {
        if (date != null) {
            return DATE_FORMAT.format(date);
        }

        return "";
    }

    /**
     * Parses an HTTP-style date header in English; any failure, including a null or malformed
     * value, returns null instead of throwing.
     */
    public static Date parseHeaderDate(String dateTime) {
        try {
            return HEADER_DATE_TIME_FORMAT.parse(dateTime);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Current time as a Date, used by parseCloseBatch for the batch time.
     */
    static Date now() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Converts core taxes to API taxes with name and rate; every tax must have a percentage. A
     * null list gives an empty list.
     */
    private static List<Tax> parseTaxes(List<CoreTax> taxes) {
        List<Tax> taxList = new ArrayList<>();
        if (taxes != null) {
            for (CoreTax coreTax: taxes) {
                Tax newTax = new Tax();
                newTax.setName(coreTax.getName());
                newTax.setRate(coreTax.getPercentage().doubleValue());
                taxList.add(newTax);
            }
        }
        return taxList;
    }

    /**
     * Wraps a single tax in a one-element API list; a null tax or a tax without percentage gives
     * an empty list.
     */
    private static List<Tax> parse(CoreTax tax) {
        if (tax == null || tax.getPercentage() == null)
            return new ArrayList<>();
        List<CoreTax> taxes = new ArrayList<>();
        taxes.add(tax);
        return parseTaxes(taxes);
    }

    /**
     * Converts a core tip to an API tip; null gives null. The type must be present. When an amount
     * is present it is rescaled to the currency's exponent with HALF_EVEN, so the currency must be
     * non-null in that case.
     */
    private static Tip parse(CoreTip tip, Currency currency) {
        if (tip == null) {
            return null;
        }
        Tip result = new Tip();
        result.setType(Tip.TypeEnum.fromValue(tip.getTipType().value()));

        if (tip.getAmount() != null)
            result.setAmount(tip.getAmount().setScale(currency.getExponent(), RoundingMode.HALF_EVEN));
        if (tip.getPercentage() != null)
            result.setPercentage(tip.getPercentage().doubleValue());

        return result;
    }

    /**
     * Resolves a Currency by constant name; a null or unknown name gives null because both
     * NullPointerException and IllegalArgumentException are caught.
     */
    private static Currency parseCurrency(String currCode) {
        try {
            return Currency.valueOf(currCode);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sums the tax amounts on the subtotal, rounding each tax separately to the currency exponent
     * before adding. For example, subtotal 10.00 with rates 5 and 7.5 gives 0.50 plus 0.75, total
     * 1.25. It returns ZERO when the breakdown, currency, subtotal or tax list is missing.
     */
    private static BigDecimal calcTaxesAmount(ItemizedBreakdown breakdown, Currency currency) {
        BigDecimal amount = BigDecimal.ZERO;

        if (breakdown != null && currency != null && breakdown.getSubtotalAmount() != null && breakdown.getTaxes() != null) {
            for (Tax tax: breakdown.getTaxes()) {
                BigDecimal baseAmount = breakdown.getSubtotalAmount();
                baseAmount = baseAmount.multiply(BigDecimal.valueOf(tax.getRate().doubleValue()));
                baseAmount = baseAmount.divide(BigDecimal.valueOf(100), currency.getExponent(), RoundingMode.HALF_EVEN);
                amount = amount.add(baseAmount);
            }
        }

        return amount;
    }

    /**
     * Returns the tip's amount when the breakdown has a typed tip, which may itself be null, and
     * ZERO otherwise.
     */
    private static BigDecimal calcTipAmount(ItemizedBreakdown breakdown) {
        BigDecimal amount = BigDecimal.ZERO;

        if (breakdown != null && breakdown.getTip() != null && breakdown.getTip().getType() != null) {
            amount = breakdown.getTip().getAmount();
        }

        return amount;
    }


    /**
     * Computes the order total: subtotal, plus each tax on the subtotal, plus the tip (a
     * percentage of the running total including taxes, or a fixed amount), plus cashback. With
     * exponent 2, subtotal 100.00, tax 10 and a 15% tip: taxes add 10.00 for 110.00, the tip adds
     * 16.50 for 126.50, and cashback 20.00 gives 146.50. A null breakdown or currency yields 0.00.
     */
    private static BigDecimal calcTotalAmount(ItemizedBreakdown breakdown, Currency currency) {
        BigDecimal amount = BigDecimal.ZERO;

        int precision;
        if (breakdown != null && currency != null) {
                // A currency without an exponent falls back to two decimal places.
                if (currency.getExponent() != null)
                    precision = currency.getExponent();
                else precision = 2;
            if (breakdown.getSubtotalAmount() != null) {
                amount = amount.add(breakdown.getSubtotalAmount());
                if (breakdown.getTaxes() != null) {
                    for (Tax tax: breakdown.getTaxes()) {
                        BigDecimal baseAmount = calculatePercentage(breakdown.getSubtotalAmount(), BigDecimal.valueOf(tax.getRate().doubleValue()), precision);
                        amount = amount.add(baseAmount);
                    }
                }
            }
            // A percentage tip needs a non-null percentage. With no subtotal the running total is
            // still zero here, so a percentage tip adds nothing.
            if (breakdown.getTip() != null && breakdown.getTip().getType() != null) {
                switch (breakdown.getTip().getType()) {
                    case PERCENTAGE:
                        BigDecimal baseAmount = calculatePercentage(amount, BigDecimal.valueOf(breakdown.getTip().getPercentage().doubleValue()), precision);
                        amount = amount.add(baseAmount);
                    break;
                    case FIXED_AMOUNT:
                        if (breakdown.getTip().getAmount() != null) {
                            amount = amount.add(breakdown.getTip().getAmount());
                        }
                    break;
                }
            }
            if (breakdown.getCashbackAmount() != null) {
                amount = amount.add(breakdown.getCashbackAmount());
            }
        } else precision = 2;

        // The final total is set to the chosen precision with HALF_EVEN so it matches the scale of
        // the other rescaled amounts in the order.
        return amount.setScale(precision, RoundingMode.HALF_EVEN);
    }

    /**
     * Returns baseAmount times percentage divided by 100, rounded HALF_EVEN to the given number of
     * decimals. For example, 33.33 at 15 gives 499.95, then 4.9995, which rounds to 5.00 at two
     * decimals.
     */
    private static BigDecimal calculatePercentage(BigDecimal baseAmount, BigDecimal percentage, int precision) {
        baseAmount = baseAmount.multiply(percentage);
        baseAmount = baseAmount.divide(BigDecimal.valueOf(100), precision, RoundingMode.HALF_EVEN);
        return baseAmount;
    }

    /**
     * Builds the API customer for a sale from the MCC customer fields, the secure token's contact
     * fields and, for keyed sales, the AVS address. Returns null when no email, phone, address,
     * name or date of birth ended up set, so the request omits the customer entirely.
     */
    private static Customer parseCustomer(CoreSale coreSale) {
        Customer customer = new Customer();
        Address address = new Address();

        if (coreSale != null) {
            // The date of birth is formatted year-month-day through parseDate.
            customer.setDateOfBirth(coreSale.getMccCustomerDob() != null ? parseDate(coreSale.getMccCustomerDob()) : null);
            customer.setName(coreSale.getMccCustomerName());
            address.setPostalCode(coreSale.getMccCustomerPostCode());

            if (coreSale.getCoreSecureToken() != null) {
                CoreSecureToken secureToken = coreSale.getCoreSecureToken();
                customer.setEmail(formatStringField(secureToken.getEmail()));
                customer.setPhone(formatStringField(secureToken.getMobileNumber()));
                address.setCity(formatStringField(secureToken.getCity()));
                address.setState(formatStringField(secureToken.getRegion()));
                address.setCountry(formatStringField(secureToken.getCountry()));
            }

            if (coreSale instanceof CoreSaleKeyed) {
                CoreSaleKeyed coreSaleKeyed = (CoreSaleKeyed)coreSale;
                address.setLine1(formatStringField(coreSaleKeyed.getAvsAddress1()));
                // For keyed sales the AVS postcode is used only when no MCC postcode was given, so
                // the MCC value takes priority.
                if (coreSale.getMccCustomerPostCode() == null && coreSaleKeyed.getAvsPostCode() != null) {
                    address.setPostalCode(formatStringField(coreSaleKeyed.getAvsPostCode()));
                }
            }

            // The address is attached only when at least one of its five fields is set.
            if (address.getLine1() != null || address.getPostalCode() != null || address.getCity() != null ||
                    address.getState() != null || address.getCountry() != null) {
                customer.setBillingAddress(address);
            }
        }

        if (customer.getEmail() == null && customer.getPhone() == null && customer.getBillingAddress() == null &&
                customer.getName() == null && customer.getDateOfBirth() == null) {
            return null;
        }


        return customer;
    }

    /**
     * Builds the customer for an unreferenced refund from its MCC name, date of birth and
     * postcode. The billing address is attached whenever the refund is non-null, so this returns
     * null only for a null refund, even when every field is empty.
     */
    private static Customer parseCustomer(CoreUnreferencedRefund coreUnreferencedRefund) {
        Customer customer = new Customer();
        Address address = new Address();

        if (coreUnreferencedRefund != null) {
            customer.setDateOfBirth(coreUnreferencedRefund.getMccCustomerDob() != null ? parseDate(coreUnreferencedRefund.getMccCustomerDob()) : null);
            customer.setName(coreUnreferencedRefund.getMccCustomerName());
            address.setPostalCode(coreUnreferencedRefund.getMccCustomerPostCode());
            customer.setBillingAddress(address);
        }

        if (customer.getBillingAddress() == null &&
                customer.getName() == null && customer.getDateOfBirth() == null) {
            return null;
        }
        return customer;
    }
    /**
     * Reads the IP address from a secure token; a null token gives null.
     */
    private static IpAddress getIpAddress(CoreSecureToken coreSecureToken) {
        if (coreSecureToken == null)
            return null;

        return getIpAddress(coreSecureToken.getIpAddress());
    }

    /**
     * Wraps an IP address string, returning null when it is null or empty. Text matching the full
     * eight-group IPv6 pattern is stored as IPv6; anything else is stored as IPv4 without further
     * checking.
     */
    private static IpAddress getIpAddress(String ipAddress) {
        if (CoreUtil.isNullOrEmpty(ipAddress))
            return null;

        IpAddress address = new IpAddress();

        boolean isIpv6 = IPV6_STD_PATTERN.matcher(ipAddress).matches();
        if (isIpv6) {
            address.setIpv6(ipAddress);
        } else {
            address.setIpv4(ipAddress);
        }

        return address;
    }

    /**
     * Removes spaces from a card number, so 1234 5678 becomes 12345678; other characters are kept.
     * Null stays null.
     */
    private static String formatCardNumber(String cardNumber) {
        if (cardNumber == null)
            return null;

        return cardNumber.replace(" ", "");
    }

    /**
     * Treats 0 as no first digit and returns null; any other value becomes its decimal text, so 4
     * gives 4.
     */
    private static String formatFirstDigitOfPan(int firstDigitOfPan) {
        if (firstDigitOfPan == 0)
            return null;

        return Integer.toString(firstDigitOfPan);
    }

    /**
     * Upper-cases a KSN so hex digits are sent in one case; null passes through.
     */
    private static String formatKsn(String ksn) {
        if (ksn == null)
            return null;

        return ksn.toUpperCase();
    }

    /**
     * Extracts the signature string from a core signature, or null when there is none.
     */
    private static String getSignature(CoreSignature coreSignature) {
        if (coreSignature == null)
            return null;
        return coreSignature.getSignature();
    }

    /**
     * Builds a device without an EMV type, which means no device config block is attached.
     */
    private static EncryptionCapableDevice getEncryptionCapableDevice(String deviceType, String ksn,
                                                                      String serialNumber, TerminalCategory category,
                                                                      String deviceFirmware) {
        return getEncryptionCapableDevice(deviceType, ksn, serialNumber, category, deviceFirmware, null);
    }

    /**
     * Builds the encryption-capable device description: type, upper-cased data KSN, serial, mapped
     * category and firmware. A config block is added only when an EMV type is given, with
     * quickChip true only for QUICK_CHIP.
     */
    private static EncryptionCapableDevice getEncryptionCapableDevice(String deviceType, String ksn,
                                                                      String serialNumber, TerminalCategory category,
                                                                      String deviceFirmware, CoreEmvType emvType) {
        EncryptionCapableDevice device = new EncryptionCapableDevice();
        device.setType(deviceType);
        device.setDataKsn(formatKsn(ksn));
        device.setSerialNumber(serialNumber);
        device.setCategory(getDeviceCategory(category));
        device.setFirmwareVersion(deviceFirmware);

        if (emvType != null) {
            DeviceConfig deviceConfig = new DeviceConfig();
            deviceConfig.setQuickChip(CoreEmvType.QUICK_CHIP.equals(emvType));
            device.setConfig(deviceConfig);
        }

        return device;
    }

    /**
     * Returns DUKPT PIN details only when both the encrypted PIN block and its KSN are present; if
     * either is missing the payload carries no PIN.
     */
    private static DukptPinDetails getDukptPinDetails(String encryptedPinBlock, String ksn) {
        DukptPinDetails dukptPinDetails = null;
        if (encryptedPinBlock != null && ksn != null) {
            dukptPinDetails = new DukptPinDetails();
            dukptPinDetails.setPin(encryptedPinBlock);
            dukptPinDetails.setPinKsn(ksn);
        }
        return dukptPinDetails;
    }

    /**
     * Marks a magstripe format as fallback when the flag is true. The reason is mapped from the
     * enum's string form through fromValue, or defaults to TECHNICAL when none is given. A false
     * or null flag leaves the format untouched.
     */
    private static void setFallbackFields(EncryptedMagStripeDataFormat format, Boolean fallback, FallbackReason fallbackReason) {
        if (fallback != null && fallback) {
            format.setFallback(true);
            if (fallbackReason != null) {
                format.setFallbackReason(EncryptedMagStripeDataFormat.FallbackReasonEnum.fromValue(fallbackReason.toString()));
            } else {
                format.setFallbackReason(EncryptedMagStripeDataFormat.FallbackReasonEnum.TECHNICAL);
            }
        }
    }

    /**
     * Converts API custom fields into secure-token custom fields; a null list gives an empty list.
     */
    private static List<CoreSecureToken.CoreCustomField> parseCoreCustomFields(List<CustomField> customFields) {
        List<CoreSecureToken.CoreCustomField> result = new ArrayList<>();
        if (customFields != null) {
            for (CustomField cf: customFields) {
                CoreSecureToken.CoreCustomField coreCustomField = new CoreSecureToken.CoreCustomField();
                coreCustomField.setName(cf.getName());
                coreCustomField.setValue(cf.getValue());
                result.add(coreCustomField);
            }
        }
        return result;
    }

    /**
     * Converts core custom fields to API custom fields; a null or empty list gives null, so the
     * request carries no list at all.
     */
    private static List<CustomField> parseCustomFields(List<CoreCustomField> customFields) {
        if (customFields == null || customFields.isEmpty())
            return null;
        List<CustomField> result = new ArrayList<>();
        for (CoreCustomField cf : customFields) {
            CustomField customField = new CustomField();
            customField.setName(cf.getName());
            customField.setValue(cf.getValue());
            result.add(customField);
        }
        return result;
    }

    /**
     * Same as parseCustomFields for secure-token custom fields; null or empty input gives null.
     */
    private static List<CustomField> parseSecureTokenCustomFields(List<CoreSecureToken.CoreCustomField> customFields) {
        if (customFields == null || customFields.isEmpty())
            return null;
        List<CustomField> result = new ArrayList<>();
        for (CoreSecureToken.CoreCustomField cf : customFields) {
            CustomField customField = new CustomField();
            customField.setName(cf.getName());
            customField.setValue(cf.getValue());
            result.add(customField);
        }
        return result;
    }

    /**
     * Builds a secure-credentials payload that references stored card data by credentials number
     * instead of carrying card data. The payload is returned even when no credentials number is
     * present, in which case the number is left unset.
     */
    private static CardPayload doSecureToken(CoreSale coreSale) {
        SecureCredentialsPayload payload = new SecureCredentialsPayload();
        payload.setPayloadType("SECURE_CREDENTIALS");
        if (coreSale != null && coreSale.getCoreSecureToken() != null &&
                !CoreUtil.isNullOrEmpty(coreSale.getCoreSecureToken().getCredentialsNumber())) {
            payload.setCredentialsNumber(coreSale.getCoreSecureToken().getCredentialsNumber());
        }
        return payload;
    }

    /**
     * Chooses the card payload for a sale. A secure token with a credentials number takes priority
     * over any card data; otherwise the sale's runtime class picks track, EMV, keyed, Android
     * wallet or EBT, and the first matching check wins. An unlisted sale class gives null. The
     * sale must be non-null.
     */
    private static CardPayload getPayload(CoreSale coreSale) {
        if (coreSale.getCoreSecureToken() != null &&
                !CoreUtil.isNullOrEmpty(coreSale.getCoreSecureToken().getCredentialsNumber())) {
            return doSecureToken(coreSale);
        //Payload of card
        } else if (coreSale instanceof CoreSaleTrack) {
            return doTrackData(coreSale);
        } else if (coreSale instanceof CoreSaleEmv) {
            return doEmv(coreSale);
        } else if (coreSale instanceof CoreSaleKeyed) {
            return doKeyed(coreSale);
        } else if (coreSale instanceof CoreAndroidWallet) {
            return doDigitalWallet(coreSale);
        } else if (coreSale instanceof CoreSaleEbt) {
            return doEbt(coreSale);
        }
        return null;
    }

    /**
     * Replaces upper- and lower-case X mask characters with asterisks, so 1234XXXX5678 becomes
     * 1234****5678; null stays null.
     */
    private static String formatMaskedPan(String maskedPan) {
        if (maskedPan == null)
            return null;
        return maskedPan.replaceAll("[Xx]", "*");
    }

    /**
     * Maps a card account to the EBT benefit category by string value; null gives null.
     */
    private static EbtDetailsWithVoucher.BenefitCategoryEnum getBenefitCategory(CardAccount cardAccount) {
        if (cardAccount == null)
            return null;

        return EbtDetailsWithVoucher.BenefitCategoryEnum.fromValue(cardAccount.value());
    }

    /**
     * Builds a plain device with only type and serial, used for EBT voucher data where no
     * encryption fields apply.
     */
    private static Device getDevice(String deviceType, String serialNumber) {
        Device device = new Device();
        device.setType(deviceType);
        device.setSerialNumber(serialNumber);
        return device;
    }

    /**
     * Builds the EBT payload; the sale must be a CoreSaleEbt. Device, PIN details, withdrawal flag
     * and benefit category are prepared first. With no card number, no encrypted PAN and no manual
     * PAN entry, encrypted track data gives a magstripe payload and no track data gives a voucher
     * payload. Otherwise a keyed payload is built.
     */
    private static CardPayload doEbt(CoreSale coreSale) {
        if (coreSale == null)
            return null;

        CoreSaleEbt coreSaleEbt = (CoreSaleEbt)coreSale;
        EncryptionCapableDevice deviceDetails = getEncryptionCapableDevice(
                coreSaleEbt.getDeviceType(), coreSaleEbt.getKsn(),
                coreSaleEbt.getSerial(),
                coreSaleEbt.getTerminalCategory(),
                coreSale.getDeviceFirmware());
        DukptPinDetails pinDetails = getDukptPinDetails (coreSaleEbt.getEncryptedPinBlock(), coreSaleEbt.getPinBlockKsn());

        EbtDetailsWithVoucher ebtDetails = new EbtDetailsWithVoucher();
        // The withdrawal flag is true only when the sale request type is a cash withdrawal.
        ebtDetails.setWithdrawal(SaleRequestType.CASH_WITHDRAWAL.equals(coreSale.getSaleRequestType()));
        ebtDetails.setBenefitCategory(getBenefitCategory(coreSaleEbt.getCardAccount()));

        if (coreSaleEbt.getCardNumber() == null &&
                coreSaleEbt.getEncryptedPAN() == null &&
                !CoreTransactionInputMethod.MANUAL_PAN_ENTRY.equals(coreSaleEbt.getTransactionInputMethod())) {
            if (coreSaleEbt.getEncryptedTrackData() != null) {
                MagStripePayload magStripePayload =  new MagStripePayload();
                magStripePayload.payloadType("MAG_STRIPE");
                magStripePayload.setEbtDetails(ebtDetails);
                magStripePayload.setPinDetails(pinDetails);
                magStripePayload.setDowngradeTo(parseDowngradeMagStripe(coreSale.getDownGradeType()));
                magStripePayload.setAccountType(parseAccountType(coreSale.getDebitAccountType()));

                EncryptedMagStripeDataFormat dataFormat = new EncryptedMagStripeDataFormat();
                dataFormat.setDevice(deviceDetails);
                dataFormat.setEncryptedData(coreSaleEbt.getEncryptedTrackData());
                setFallbackFields(dataFormat, coreSale.getFallback(), coreSale.getFallbackReason());
                magStripePayload.setCardDetails(dataFormat);

                return magStripePayload;
            } else {
                // The voucher payload carries no PIN details and uses a basic Device. When a
                // voucher is present its card number and card account replace the earlier values.
                KeyedPayload keyedPayload = new KeyedPayload();
                keyedPayload.setPayloadType("KEYED");
                keyedPayload.setCardholderName(coreSaleEbt.getCardHolderName());
                keyedPayload.setEbtDetails(ebtDetails);
                keyedPayload.setAccountType(parseAccountType(coreSale.getDebitAccountType()));

                PlainTextKeyedDataFormat dataFormat = new PlainTextKeyedDataFormat();
                dataFormat.setDataFormat("PLAIN_TEXT");
                dataFormat.setDevice(getDevice(coreSaleEbt.getDeviceType(), coreSaleEbt.getSerial()));
                CoreVoucher coreVoucher = coreSaleEbt.getVoucher();

                if (coreVoucher != null) {
                    dataFormat.setCardNumber(coreVoucher.getCardNumber());
                    ebtDetails.setBenefitCategory(getBenefitCategory(coreVoucher.getCardAccount()));

                    Voucher voucher = new Voucher();
                    voucher.setSerialNumber(coreVoucher.getVoucherNumber());
                    voucher.setApprovalCode(coreVoucher.getVoucherApprovalCode());
                    ebtDetails.setVoucher(voucher);
                }
                keyedPayload.setCardDetails(dataFormat);
                return keyedPayload;
            }
        } else {
            KeyedPayload keyedPayload = new KeyedPayload();
            keyedPayload.setPayloadType("KEYED");
            keyedPayload.setCardholderName(formatStringField(coreSaleEbt.getCardHolderName()));
            keyedPayload.setPinDetails(pinDetails);
            keyedPayload.setEbtDetails(ebtDetails);
            keyedPayload.setAccountType(parseAccountType(coreSale.getDebitAccountType()));

            // For keyed EBT, a plain card number wins over an encrypted PAN, which wins over fully
            // encrypted track data.
            if (coreSaleEbt.getCardNumber() != null) {
                PlainTextKeyedDataFormat dataFormat = new PlainTextKeyedDataFormat();
                dataFormat.setDataFormat("PLAIN_TEXT");
                dataFormat.setExpiryDate(formatStringField(coreSaleEbt.getExpiryDate()));
                dataFormat.setCardNumber(formatCardNumber(coreSaleEbt.getCardNumber()));
                keyedPayload.setCardDetails(dataFormat);
            } else if (coreSaleEbt.getEncryptedPAN() != null) {
                PartiallyEncryptedKeyedDataFormat dataFormat = new PartiallyEncryptedKeyedDataFormat();
                dataFormat.setDataFormat("PARTIALLY_ENCRYPTED");
                dataFormat.setMaskedPan(formatMaskedPan(coreSaleEbt.getMaskedPAN()));
                dataFormat.setEncryptedPan(coreSaleEbt.getEncryptedPAN());
                dataFormat.setExpiryDate(formatStringField(coreSaleEbt.getExpiryDate()));
                dataFormat.setDevice(deviceDetails);
                keyedPayload.setCardDetails(dataFormat);
            } else {
                FullyEncryptedKeyedDataFormat dataFormat = new FullyEncryptedKeyedDataFormat();
                dataFormat.setDataFormat("FULLY_ENCRYPTED");
                dataFormat.setEncryptedData(coreSaleEbt.getEncryptedTrackData());
                dataFormat.setDevice(deviceDetails);
                keyedPayload.setCardDetails(dataFormat);
            }

            return keyedPayload;
        }
    }

    /**
     * Maps the downgrade type for magstripe payloads: KEYED stays KEYED and any other non-null
     * type becomes MAG_STRIPE; null gives null.
     */
    private static MagStripePayload.DowngradeToEnum parseDowngradeMagStripe(DownGradeType downGradeType) {
        if (downGradeType == null)
            return null;
        switch (downGradeType) {
            case KEYED:
                return MagStripePayload.DowngradeToEnum.KEYED;
            default:
                return MagStripePayload.DowngradeToEnum.MAG_STRIPE;
        }
    }

    /**
     * Builds the magstripe payload for a swiped sale, which must be a CoreSaleTrack. The payload
     * type is set even for a null sale, which yields a payload with no card details.
     */
    private static CardPayload doTrackData(CoreSale coreSale) {
        MagStripePayload payload = new MagStripePayload();
        payload.payloadType("MAG_STRIPE");
        if (coreSale != null) {
            CoreSaleTrack coreSaleTrack = (CoreSaleTrack) coreSale;
            payload.setCardholderName(coreSaleTrack.getCardHolderName());
            payload.setCardholderSignature(getSignature(coreSaleTrack.getSignature()));
            payload.setDowngradeTo(parseDowngradeMagStripe(coreSale.getDownGradeType()));
            payload.setAccountType(parseAccountType(coreSale.getDebitAccountType()));
            payload.setPinDetails(getDukptPinDetails(coreSaleTrack.getEncryptedPinBlock(), coreSaleTrack.getPinBlockKsn()));

            EncryptedMagStripeDataFormat format = new EncryptedMagStripeDataFormat();
            format.setEncryptedData(coreSaleTrack.getEncryptedTrackData());
            format.setFirstDigitOfPan(formatFirstDigitOfPan(coreSaleTrack.getFirstDigitOfPan()));
            // Fallback marking uses the sale's own reason when one is set.
            setFallbackFields(format, coreSaleTrack.getFallback(), coreSaleTrack.getFallbackReason());
            format.setDevice(getEncryptionCapableDevice(
                    coreSaleTrack.getDeviceType(),
                    coreSaleTrack.getKsn(),
                    coreSaleTrack.getSerial(),
                    coreSaleTrack.getTerminalCategory(),
                    coreSaleTrack.getDeviceFirmware()));

            // Contactless magstripe reads also forward their extra TLV tags.
            if (coreSaleTrack instanceof CoreSaleTrackContactless) {
                payload.setAdditionalTlvData(((CoreSaleTrackContactless) coreSaleTrack).getAdditionalTags());
            }

            payload.setCardDetails(format);
        }

        return payload;
    }

    /**
     * Builds the keyed payload for a manually entered sale, which must be a CoreSaleKeyed. Plain
     * text is used only when card number, CVV and expiry are all present. Otherwise the encrypted
     * device path is used: an encrypted PAN gives the partially encrypted format, else fully
     * encrypted data. For example, a card number with expiry but no CVV ends in the fully
     * encrypted branch.
     */
    private static CardPayload doKeyed(CoreSale coreSale) {
        CoreSaleKeyed coreSaleKeyed = (CoreSaleKeyed) coreSale;
        KeyedPayload keyedPayload = new KeyedPayload();
        keyedPayload.setPayloadType("KEYED");
        keyedPayload.setCardholderName(coreSale.getCardHolderName());
        keyedPayload.setAccountType(parseAccountType(coreSale.getDebitAccountType()));
        if (coreSaleKeyed.getCardNumber() != null && coreSaleKeyed.getCardCvv() != null && coreSaleKeyed.getExpiryDate() != null) {
            PlainTextKeyedDataFormat format = new PlainTextKeyedDataFormat();
            format.setDataFormat("PLAIN_TEXT");
            format.setExpiryDate(formatStringField(coreSaleKeyed.getExpiryDate()));
            format.setCvv(formatStringField(coreSaleKeyed.getCardCvv()));
            format.setCardNumber(formatCardNumber(coreSaleKeyed.getCardNumber()));
            keyedPayload.setCardDetails(format);
        } else {
            EncryptionCapableDevice device = getEncryptionCapableDevice(coreSaleKeyed.getDeviceType(), coreSaleKeyed.getKsn(), coreSaleKeyed.getSerial(),
                    coreSaleKeyed.getTerminalCategory(), coreSaleKeyed.getDeviceFirmware());
            if (coreSaleKeyed.getEncryptedPAN() != null) {
                PartiallyEncryptedKeyedDataFormat format = new PartiallyEncryptedKeyedDataFormat();
                format.setDataFormat("PARTIALLY_ENCRYPTED");
                format.setMaskedPan(formatMaskedPan(coreSaleKeyed.getMaskedPAN()));
                format.setEncryptedPan(coreSaleKeyed.getEncryptedPAN());
                format.setCvvEncrypted(coreSaleKeyed.getCardCvvEncrypted());
                format.setExpiryDate(formatStringField(coreSaleKeyed.getExpiryDate()));
                format.setDevice(device);
                keyedPayload.setCardDetails(format);
            } else {
                FullyEncryptedKeyedDataFormat format = new FullyEncryptedKeyedDataFormat();
                format.setDataFormat("FULLY_ENCRYPTED");
                format.setEncryptedData(coreSaleKeyed.getEncryptedData());
                format.setDevice(device);
                format.setFirstDigitOfPan(formatFirstDigitOfPan(coreSaleKeyed.getFirstDigitOfPan()));
                keyedPayload.setCardDetails(format);
            }
        }

        return keyedPayload;
    }

    /**
     * Converts an EMV tag map to API tags, upper-casing each key, so 9f02 becomes 9F02. Null or
     * empty input gives null; output order follows the map's iteration.
     */
    private static List<EmvTag> parseEmvTags(Map<String, String> emvTags) {
        if (emvTags == null || emvTags.isEmpty())
            return null;
        List<EmvTag> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : emvTags.entrySet()) {
            EmvTag emvTag = new EmvTag();
            emvTag.setHex(entry.getKey().toUpperCase());
            emvTag.setValue(entry.getValue());
            result.add(emvTag);
        }
        return result;
    }

    /**
     * Same mapping as for magstripe, into the EMV payload's enum: KEYED stays KEYED, any other
     * non-null type becomes MAG_STRIPE.
     */
    private static EmvPayload.DowngradeToEnum parseDowngradeEmv(DownGradeType downGradeType) {
        if (downGradeType == null)
            return null;
        switch (downGradeType) {
            case KEYED:
                return EmvPayload.DowngradeToEnum.KEYED;
            default:
                return EmvPayload.DowngradeToEnum.MAG_STRIPE;
        }
    }

    /**
     * Maps the debit account type: null or NOTSPECIFIED gives null so no account type is sent,
     * SAVINGS gives SAVINGS, and any other value gives CHECKING.
     */
    private static CardPayload.AccountTypeEnum parseAccountType(DebitAccountType debitAccountType) {
        if (debitAccountType != null && !DebitAccountType.NOTSPECIFIED.equals(debitAccountType)) {
            switch (debitAccountType) {
                case SAVINGS:
                    return CardPayload.AccountTypeEnum.SAVINGS;
                default:
                    return CardPayload.AccountTypeEnum.CHECKING;
            }
        }

        return null;
    }

    /**
     * Builds the EMV payload for a chip sale, which must be a CoreSaleEmv. A non-empty tag map is
     * sent as individual tags and the TLV string is used only when there is no tag map. The device
     * includes the EMV type config. A null sale yields a payload with only its type set.
     */
    private static CardPayload doEmv(CoreSale coreSale) {
        EmvPayload payload = new EmvPayload();
        payload.setPayloadType("EMV");
        if (coreSale != null) {
            CoreSaleEmv coreSaleEmv = (CoreSaleEmv) coreSale;
            payload.setFirstDigitOfPan(formatFirstDigitOfPan(coreSaleEmv.getFirstDigitOfPan()));
            payload.setCardholderSignature(getSignature(coreSaleEmv.getSignature()));
            payload.setDowngradeTo(parseDowngradeEmv(coreSale.getDownGradeType()));
            payload.setAccountType(parseAccountType(coreSale.getDebitAccountType()));

            if (coreSaleEmv.getEmvTags() != null && !coreSaleEmv.getEmvTags().isEmpty()) {
                payload.setTags(parseEmvTags(coreSaleEmv.getEmvTags()));
            } else if (coreSaleEmv.getTlvString() != null) {
                payload.setTlv(coreSaleEmv.getTlvString());
            }

            payload.setDevice(getEncryptionCapableDevice(coreSaleEmv.getDeviceType(), coreSaleEmv.getKsn(), coreSaleEmv.getSerial(),
                    coreSaleEmv.getTerminalCategory(), coreSaleEmv.getDeviceFirmware(), coreSaleEmv.getEmvType()));
        }

        return payload;
    }

    /**
     * Builds a digital wallet payload for an Android wallet sale. The provider is set to GOOGLE in
     * every case, and the wallet's payload string is sent as the encrypted data.
     */
    private static CardPayload doDigitalWallet(CoreSale coreSale) {
        DigitalWalletPayload payload = new DigitalWalletPayload();
        payload.setPayloadType("DIGITAL_WALLET");
        if (coreSale != null) {
            CoreAndroidWallet coreWallet = (CoreAndroidWallet)coreSale;
            payload.setServiceProvider(DigitalWalletPayload.ServiceProviderEnum.GOOGLE);
            payload.setCardholderName(coreWallet.getCardHolderName());
            payload.setEncryptedData(coreWallet.getPayload());
            payload.setAccountType(parseAccountType(coreWallet.getDebitAccountType()));
        }
        return payload;
    }

    /**
     * Creates a surcharge block only when a bypass choice was made; null means no surcharge block
     * in the order.
     */
    private static Surcharge getSurcharge(Boolean enableBypass) {
        if (enableBypass == null)
            return null;
        Surcharge surcharge = new Surcharge();
        surcharge.setBypass(enableBypass);
        return surcharge;
    }

    /**
     * Converts a DCC quote; null gives null. The foreign currency is matched by its name through
     * fromValue and set only when present.
     */
    private static DccQuote getDccQuote(CoreDccQuote coreDccQuote) {
        if (coreDccQuote == null) return null;
        DccQuote dccQuote = new DccQuote();
        dccQuote.setFxAmount(coreDccQuote.getAmount());
        if (coreDccQuote.getCurrency() != null)
            dccQuote.setFxCurrency(DccQuote.FxCurrencyEnum.fromValue(coreDccQuote.getCurrency().getName()));
        dccQuote.setAccepted(coreDccQuote.isAccepted());
        dccQuote.setFxRate(coreDccQuote.getRate());
        dccQuote.setMarkup(coreDccQuote.getMarkup());
        dccQuote.setOfferReference(coreDccQuote.getOfferReference());
        return dccQuote;
    }

    /**
     * Converts dual pricing to the API form, carrying only the offered flag with CASH as the
     * alternative tender; null gives null.
     */
    private static DualPricing getDualPricing(CoreDualPricing dualPricing) {
        if (dualPricing == null) return null;
        DualPricing pricing = new DualPricing();
        pricing.setOffered(dualPricing.getOffered());
        pricing.setAlternativeTender(DualPricing.AlternativeTenderEnum.CASH);
        return pricing;
    }

    /**
     * Builds the order for a payment. A missing order id is generated from the terminal. The
     * subtotal and cashback are rescaled to the currency's exponent. The total is computed last
     * from the finished breakdown, so any new breakdown field that affects the total must be set
     * before that line. The sale amount and terminal currency must be non-null.
     */
    private static Order getOrder(CoreSale coreSale, CoreTerminal coreTerminal) {
        Order order = new Order();
        order.setOrderId(coreSale.getOrderId() != null ? coreSale.getOrderId() : CoreUtil.generateOrderId(coreTerminal));
        order.setDescription(coreSale.getDescription());
        order.setDccQuote(getDccQuote(coreSale.getDccQuote()));

        ItemizedBreakdown breakdown = new ItemizedBreakdown();
        order.setCurrency(Order.CurrencyEnum.valueOf(coreTerminal.getCurrency().name()));
        breakdown.setSubtotalAmount(coreSale.getAmount().setScale(coreTerminal.getCurrency().getExponent(), RoundingMode.HALF_EVEN));
        breakdown.setCashbackAmount(getCashbackAmount(coreSale, coreTerminal));
        breakdown.setTaxes(parseTaxes(coreSale.getTaxes()));
        breakdown.setTip(parse(coreSale.getTip(), coreTerminal.getCurrency()));
        breakdown.setSurcharge(getSurcharge(coreSale.getBypassSurcharge()));
        breakdown.setDualPricing(getDualPricing(coreSale.getDualPricing()));

        order.setOrderBreakdown(breakdown);
        order.setTotalAmount(calcTotalAmount(breakdown, coreTerminal.getCurrency()));
        return order;
    }

    /**
     * A secure token is a tokenization request when it has a merchant reference but no credentials
     * number yet, meaning the card should be stored during this payment.
     */
    private static boolean isTokenizationRequest(CoreSecureToken coreSecureToken) {
        return coreSecureToken != null &&
                !CoreUtil.isNullOrEmpty(coreSecureToken.getMerchantReference()) &&
                CoreUtil.isNullOrEmpty(coreSecureToken.getCredentialsNumber());
    }

    /**
     * Returns a credential-on-file block that asks for tokenization under the merchant reference,
     * or null when the token is not a tokenization request.
     */
    private static CredentialOnFile parseCredentialOnFile(CoreSecureToken coreSecureToken) {
        if (isTokenizationRequest(coreSecureToken)) {
            CredentialOnFile credentialOnFile = new CredentialOnFile();
            credentialOnFile.setTokenize(true);
            credentialOnFile.setMerchantReference(coreSecureToken.getMerchantReference());
            return credentialOnFile;
        }
        return null;
    }

    /**
     * Returns no offline block for a null, SALE or PRE_AUTH type. OFFLINE_DECLINE sets only the
     * operation. DEFERRED_AUTH also parses the sale's date-time with the shared date-time format;
     * a ParseException is logged and the block is still returned without a time. Any other type
     * returns a block with no operation set.
     */
    private static OfflineProcessing parseOfflineOperation(CoreSale coreSale) {
        if (coreSale.getTransactionType() == null ||
                coreSale.getTransactionType().equals(TransactionType.SALE) ||
                coreSale.getTransactionType().equals(TransactionType.PRE_AUTH)) {
            return null;
        }
        OfflineProcessing offlineProcessing = new OfflineProcessing();
        switch (coreSale.getTransactionType()) {
            case OFFLINE_DECLINE:
                offlineProcessing.setOperation(OfflineProcessing.OperationEnum.OFFLINE_DECLINE);
                return offlineProcessing;
            case DEFERRED_AUTH:
                offlineProcessing.setOperation(OfflineProcessing.OperationEnum.DEFERRED_AUTHORIZATION);
                try {
                    offlineProcessing.setDateTime(DATE_TIME_FORMAT.parse(coreSale.getDateTime()));
                } catch (ParseException e) {
                    AdminLogger.getInstance().log("Couldn't parse datetime for offline processing", LogLevel.LEVEL_ERROR);
                }
                return offlineProcessing;
        }
        return offlineProcessing;
    }

    /**
     * Builds a capture request. The operator and terminal are copied only when non-empty. When an
     * amount is given, the breakdown takes it as subtotal, and the capture amount adds the tax and
     * then the tip. Each tax is applied to the running total, and a percentage tip is applied to
     * the total after tax. For example, 50.00 with a 10 tax gives 55.00, and a 20% tip adds 11.00
     * for 66.00.
     */
    static CapturePaymentRequest parse(CorePreAuthCapture coreAdjust, CoreTerminal coreTerminal) {
        CapturePaymentRequest captureRequest = new CapturePaymentRequest();

        if (coreAdjust != null) {
            if (!CoreUtil.isNullOrEmpty(coreAdjust.getOperator())) {
                captureRequest.setOperator(coreAdjust.getOperator());
            }
            if (coreAdjust.getAmount() != null) {
                ItemizedBreakdown breakdown = new ItemizedBreakdown();
                breakdown.setSubtotalAmount(coreAdjust.getAmount());
                BigDecimal captureAmount = coreAdjust.getAmount();
                // At most one tax is included, because the single-tax overload of parse wraps one
                // CoreTax in a list.
                breakdown.setTaxes(parse(coreAdjust.getTax()));

                int precision;
                // Precision falls back to two decimals when the terminal has no currency or
                // exponent; each increment is rounded to it, and the capture amount itself is not
                // rescaled afterwards.
                if (coreTerminal.getCurrency() != null && coreTerminal.getCurrency().getExponent() != null) {
                    precision = coreTerminal.getCurrency().getExponent();
                } else {
                    precision = 2;
                }

                // taxes and percentage tips are applied on the running total
                if (breakdown.getTaxes() != null) {
                    for (Tax tax: breakdown.getTaxes()) {
                        BigDecimal amount = captureAmount;
                        amount = amount.multiply(BigDecimal.valueOf(tax.getRate().doubleValue()));
                        amount = amount.divide(BigDecimal.valueOf(100), precision, RoundingMode.HALF_EVEN);
                        captureAmount = captureAmount.add(amount);
                    }
                }


                if (coreAdjust.getTip() != null && coreAdjust.getTip().getTipType() != null) {
                    // The tip in the breakdown is converted with the terminal currency, which must
                    // be non-null if the tip has an amount.
                    breakdown.setTip(parse(coreAdjust.getTip(), coreTerminal.getCurrency()));
                    switch (coreAdjust.getTip().getTipType()) {
                        case PERCENTAGE:
                            if (coreAdjust.getTip().getPercentage() != null) {
                                BigDecimal amount = captureAmount;
                                amount = amount.multiply(coreAdjust.getTip().getPercentage());
                                amount = amount.divide(BigDecimal.valueOf(100), precision, RoundingMode.HALF_EVEN);
                                captureAmount = captureAmount.add(amount);
                            }
                            break;
                        case FIXED_AMOUNT:
                            if (coreAdjust.getTip().getAmount() != null) {
                                captureAmount = captureAmount.add(coreAdjust.getTip().getAmount());
                            }
                            break;
                    }
                }

                captureRequest.setCaptureAmount(captureAmount);
                captureRequest.setOrderBreakdown(breakdown);
            }

            if (!CoreUtil.isNullOrEmpty(coreAdjust.getTerminal())) {
                captureRequest.setTerminal(coreAdjust.getTerminal());
            }
        }

        return captureRequest;
    }
    /**
     * Computes a sale's total for DCC and BIN requests: the amount plus each tax on the original
     * amount, plus the tip, plus cashback. For example, 40.00 with tax 5 adds 2.00 for 42.00, a
     * 10% tip adds 4.20 for 46.20, and cashback 10.00 gives 56.20. Each increment is rounded to
     * the given precision but the total is not rescaled.
     */
    static BigDecimal calculateSaleTotalAmount(CoreSale coreSale, int precision) {
        BigDecimal amount = coreSale.getAmount();
        if (coreSale.getTaxes() != null) {
            for (CoreTax coreTax : coreSale.getTaxes()) {
                BigDecimal baseAmount = coreSale.getAmount();
                baseAmount = baseAmount.multiply(coreTax.getPercentage());
                baseAmount = baseAmount.divide(BigDecimal.valueOf(100), precision, RoundingMode.HALF_EVEN);
                amount = amount.add(baseAmount);
            }
        }
        // A tip percentage takes priority over a tip amount regardless of tip type, and the
        // percentage is applied to the running total including taxes.
        if (coreSale.getTip() != null && coreSale.getTip().getPercentage() != null) {
            BigDecimal baseAmount = amount;
            baseAmount = baseAmount.multiply(coreSale.getTip().getPercentage());
            baseAmount = baseAmount.divide(BigDecimal.valueOf(100), precision, RoundingMode.HALF_EVEN);
            amount = amount.add(baseAmount);
        } else if (coreSale.getTip() != null && coreSale.getTip().getAmount() != null) {
            BigDecimal baseAmount = coreSale.getTip().getAmount();
            amount = amount.add(baseAmount);
        }

        if (coreSale.getCashBackAmount() != null) {
            amount = amount.add(coreSale.getCashBackAmount());
        }
        return amount;
    }

    /**
     * Builds a DCC rate inquiry. Internet terminals use the web request with channel WEB, and all
     * others the POS request. The first non-null of EMV, track, keyed, wallet or unreferenced
     * refund supplies the base amount and card payload. The terminal's currency exponent is
     * unboxed, so it must be present. Null inquiry or terminal gives null.
     */
    static DccRatesInquiryRequest parse(CoreDccInquiry coreDccInquiry, CoreTerminal coreTerminal) {
        DccRatesInquiryRequest inquiryRequest = null;
        if (coreDccInquiry != null && coreTerminal != null) {

            switch (coreTerminal.getTerminalType()) {
                case INTERNET:
                    inquiryRequest = new WebDccRatesInquiryRequest();
                    inquiryRequest.setChannel("WEB");
                    break;
                default:
                    inquiryRequest = new PosDccRatesInquiryRequest();
                    inquiryRequest.setChannel("POS");
            }

            inquiryRequest.setTerminal(coreTerminal.getTerminalId());
            inquiryRequest.setOperator(coreDccInquiry.getOperator());

            int exponent = coreTerminal.getCurrency().getExponent();

            if (coreDccInquiry.getCoreSaleEmv() != null) {
                inquiryRequest.setBaseAmount(calculateSaleTotalAmount(coreDccInquiry.getCoreSaleEmv(), exponent));
                inquiryRequest.setCustomerAccount(doEmv(coreDccInquiry.getCoreSaleEmv()));
            } else if (coreDccInquiry.getCoreSaleTrack() != null) {
                inquiryRequest.setBaseAmount(calculateSaleTotalAmount(coreDccInquiry.getCoreSaleTrack(), exponent));
                inquiryRequest.setCustomerAccount(doTrackData(coreDccInquiry.getCoreSaleTrack()));
            } else if (coreDccInquiry.getCoreSaleKeyed() != null) {
                inquiryRequest.setBaseAmount(calculateSaleTotalAmount(coreDccInquiry.getCoreSaleKeyed(), exponent));
                inquiryRequest.setCustomerAccount(doKeyed(coreDccInquiry.getCoreSaleKeyed()));
            } else if (coreDccInquiry.getCoreAndroidWallet() != null) {
                inquiryRequest.setBaseAmount(calculateSaleTotalAmount(coreDccInquiry.getCoreAndroidWallet(), exponent));
                inquiryRequest.setCustomerAccount(doDigitalWallet(coreDccInquiry.getCoreAndroidWallet()));
            } else if (coreDccInquiry.getCoreUnreferencedRefund() != null) {
                // A refund's amount is used as the base amount as given, with no taxes, tip or
                // rescaling added.
                inquiryRequest.setBaseAmount(coreDccInquiry.getCoreUnreferencedRefund().getAmount());
                inquiryRequest.setCustomerAccount(getPayload(coreDccInquiry.getCoreUnreferencedRefund()));
            }

        }
        return inquiryRequest;
    }

    /**
     * Builds a BIN lookup. The currency is matched by the terminal currency's toString. The first
     * non-null of EMV, track or keyed sale supplies the amount and card payload; with none of them
     * only terminal and currency are set. Null arguments give an empty request.
     */
    static BinLookupRequest parse(CoreBinLookupRequest coreBinLookupRequest, CoreTerminal coreTerminal) {
        BinLookupRequest binLookupRequest = new BinLookupRequest();
        if (coreBinLookupRequest != null && coreTerminal != null) {

            binLookupRequest.setTerminal(coreTerminal.getTerminalId());
            binLookupRequest.setCurrency(BinLookupRequest.CurrencyEnum.valueOf(coreTerminal.getCurrency().toString()));

            int exponent = coreTerminal.getCurrency().getExponent();

            if (coreBinLookupRequest.getCoreSaleEmv() != null) {
                binLookupRequest.setAmount(calculateSaleTotalAmount(coreBinLookupRequest.getCoreSaleEmv(), exponent));
                binLookupRequest.setCustomerAccount(doEmv(coreBinLookupRequest.getCoreSaleEmv()));
            } else if (coreBinLookupRequest.getCoreSaleTrack() != null) {
                binLookupRequest.setAmount(calculateSaleTotalAmount(coreBinLookupRequest.getCoreSaleTrack(), exponent));
                binLookupRequest.setCustomerAccount(doTrackData(coreBinLookupRequest.getCoreSaleTrack()));
            } else if (coreBinLookupRequest.getCoreSaleKeyed() != null) {
                binLookupRequest.setAmount(calculateSaleTotalAmount(coreBinLookupRequest.getCoreSaleKeyed(), exponent));
                binLookupRequest.setCustomerAccount(doKeyed(coreBinLookupRequest.getCoreSaleKeyed()));
            }
        }
        return binLookupRequest;
    }

    /**
     * Builds a payment request from a sale. Internet terminals get a web request and all others a
     * POS request. Terminal, IP address, capture flags, order, credential-on-file, customer,
     * custom fields, card payload and offline processing are filled in. Null sale or terminal
     * gives null.
     */
    static PaymentRequest parse(CoreSale coreSale, CoreTerminal coreTerminal) {
        PaymentRequest request = null;
        if (coreSale != null && coreTerminal != null) {
            switch (coreTerminal.getTerminalType()) {
                case INTERNET:
                    request = new WebPaymentRequest();
                    request.setChannel("WEB");
                break;
                default:
                    request = new PosPaymentRequest();
                    request.setChannel("POS");
            }

            request.setTerminal(coreTerminal.getTerminalId());

            request.setIpAddress(getIpAddress(coreSale.getCoreSecureToken()));
            request.setAutoCapture(coreSale.getAutoCapture());
            request.setProcessAsSale(coreSale.getProcessAsSale());
            request.setOrder(getOrder(coreSale, coreTerminal));
            request.setCredentialOnFile(parseCredentialOnFile(coreSale.getCoreSecureToken()));
            request.setCustomer(parseCustomer(coreSale));
            request.setAdditionalDataFields(parseCustomFields(coreSale.getCustomFields()));
            request.setCustomerAccount(getPayload(coreSale));
            request.setOfflineProcessing(parseOfflineOperation(coreSale));
            // A secure-credentials payload switches the channel to WEB even on a POS terminal;
            // this check reads the customer account, so it must stay after that field is set.
            if (request.getCustomerAccount() != null && "SECURE_CREDENTIALS".equals(request.getCustomerAccount().getPayloadType())) {
                request.setChannel("WEB");
            }
            request.setOperator(coreSale.getOperator());
        }
        return request;
    }

    /**
     * Rescales the cashback to the terminal currency's exponent with HALF_EVEN, or returns null
     * when the sale has no cashback.
     */
    private static BigDecimal getCashbackAmount(CoreSale coreSale, CoreTerminal coreTerminal) {
        if (coreSale.getCashBackAmount() == null)
            return null;
        return coreSale.getCashBackAmount().setScale(coreTerminal.getCurrency().getExponent(), RoundingMode.HALF_EVEN);
    }

    /**
     * Normalises optional text: null or empty becomes null so the field is left out of the
     * request, and other text is trimmed.
     */
    private static String formatStringField(String field) {
        if (CoreUtil.isNullOrEmpty(field)) {
            return null;
        }

        return field.trim();
    }

    /**
     * Normalises required text: null or empty becomes an empty string, and other text is returned
     * unchanged without trimming.
     */
    private static String formatRequiredStringField(String field) {
        if (CoreUtil.isNullOrEmpty(field)) {
            return "";
        }

        return field;
    }

    /**
     * Builds a customer from a secure token's phone, email and city, region and country. Each
     * value is trimmed or nulled, and the address is attached only when one of its three fields is
     * set. Returns null when nothing was set. The token must be non-null.
     */
    private static Customer parseCustomer(CoreSecureToken coreSecureToken) {
        Customer customer = new Customer();
        customer.setPhone(formatStringField(coreSecureToken.getMobileNumber()));
        customer.setEmail(formatStringField(coreSecureToken.getEmail()));

        Address billingAddress = new Address();
        billingAddress.setCity(formatStringField(coreSecureToken.getCity()));
        billingAddress.setState(formatStringField(coreSecureToken.getRegion()));
        billingAddress.setCountry(formatStringField(coreSecureToken.getCountry()));
        if (billingAddress.getCity() != null || billingAddress.getState() != null || billingAddress.getCountry() != null) {
            customer.setBillingAddress(billingAddress);
        }

        if (customer.getPhone() == null && customer.getEmail() == null && customer.getBillingAddress() == null) {
            return null;
        }

        return customer;
    }

    /**
     * Builds a request to update stored credentials with the terminal id, custom fields, customer
     * and new card details. Null token or terminal gives an empty request.
     */
    static UpdateCredentialsRequest parseUpdateCredentialsRequest(CoreSecureToken coreSecureToken, CoreTerminal coreTerminal) {
        UpdateCredentialsRequest updateCredentialsRequest = new UpdateCredentialsRequest();

        if (coreSecureToken != null && coreTerminal != null) {
            updateCredentialsRequest.setTerminal(formatStringField(coreTerminal.getTerminalId()));
            updateCredentialsRequest.setAdditionalDataFields(parseSecureTokenCustomFields(coreSecureToken.getCustomFields()));
            updateCredentialsRequest.setCustomer(parseCustomer(coreSecureToken));
            updateCredentialsRequest.setCustomerAccount(getUpdatablePayload(coreSecureToken));
        }

        return updateCredentialsRequest;
    }

    /**
     * Picks the card details to update from the token method: keyed details (expiry, CVV and
     * number) win over OCR details (expiry and number only). Returns null when there is no token
     * method or neither kind is present.
     */
    private static UpdatablePayload getUpdatablePayload(CoreSecureToken coreSecureToken) {
        if (coreSecureToken != null && coreSecureToken.getCoreTokenMethod() != null) {
            CardDetails cardDetails = new CardDetails();

            if (coreSecureToken.getCoreTokenMethod().getKeyedSecureToken() != null) {
                CoreKeyedSecureToken coreKeyedSecureToken = coreSecureToken.getCoreTokenMethod().getKeyedSecureToken();
                cardDetails.setExpiryDate(formatStringField(coreKeyedSecureToken.getExpiryDate()));
                cardDetails.setCvv(formatStringField(coreKeyedSecureToken.getCvv()));
                cardDetails.setCardNumber(formatCardNumber(coreKeyedSecureToken.getCardNumber()));
            } else if (coreSecureToken.getCoreTokenMethod().getOcrSecureToken() != null) {
                CoreOCRSecureToken coreOCRSecureToken = coreSecureToken.getCoreTokenMethod().getOcrSecureToken();
                cardDetails.setExpiryDate(formatStringField(coreOCRSecureToken.getExpiryDate()));
                cardDetails.setCardNumber(formatCardNumber(coreOCRSecureToken.getCardNumber()));
            } else {
                return null;
            }
            return cardDetails;
        }
        return null;
    }

    /**
     * Converts API account balances, mapping benefit category and currency by string value; each
     * entry must have both. A null list gives an empty list.
     */
    private static ArrayList<CoreAvailableBalance> parse(List<AccountBalance> accountBalances) {
        ArrayList<CoreAvailableBalance> balances = new ArrayList<>();

        if (accountBalances != null) {
            for (AccountBalance account: accountBalances) {
                CoreAvailableBalance balance = new CoreAvailableBalance();
                balance.setBalanceAmount(account.getAmount());
                balance.setCardAccount(CardAccount.fromValue(account.getBenefitCategory().getValue()));
                balance.setCurrency(Currency.fromValue(account.getCurrency().getValue()));
                balances.add(balance);
            }
        }
        return balances;
    }

    /**
     * Builds an EBT balance inquiry response by combining card fields from the original request
     * with balances and result data from the API. It returns an empty response unless both
     * arguments are non-null.
     */
    static CoreResponse parse(CoreBalanceInquiryEbt coreBalanceInquiryEbt, Balance balance) {
        CoreResponse coreBalanceInquiryEbtResponse = new CoreResponse();
        if (coreBalanceInquiryEbt != null && balance != null) {
            coreBalanceInquiryEbtResponse.setCashBackAmount(coreBalanceInquiryEbt.getCashBackAmount());
            coreBalanceInquiryEbtResponse.setExpiryDate(coreBalanceInquiryEbt.getExpiryDate());
            coreBalanceInquiryEbtResponse.setCardType(coreBalanceInquiryEbt.getCardType());
            coreBalanceInquiryEbtResponse.setCardHolderName(coreBalanceInquiryEbt.getCardHolderName());
            coreBalanceInquiryEbtResponse.setBalanceAmount(parse(balance.getAccountBalances()));

            // The card number shown comes from the masked PAN with X replaced by asterisks.
            // Failing that, the full card number is passed through CoreUtil.maskString with
            // arguments 6 and 4.
            if (!CoreUtil.isNullOrEmpty(coreBalanceInquiryEbt.getMaskedPAN())) {
                coreBalanceInquiryEbtResponse.setCardNumber(formatMaskedPan(coreBalanceInquiryEbt.getMaskedPAN()));
            } else if (!CoreUtil.isNullOrEmpty(coreBalanceInquiryEbt.getCardNumber())) {
                coreBalanceInquiryEbtResponse.setCardNumber(CoreUtil.maskString(6, 4, coreBalanceInquiryEbt.getCardNumber()));
            }


            if (balance.getTransactionResult() != null) {
                TransactionResult transactionResult = balance.getTransactionResult();
                coreBalanceInquiryEbtResponse.setAuthorizedAmount(transactionResult.getAuthorizedAmount());
                coreBalanceInquiryEbtResponse.setApprovalCode(transactionResult.getApprovalCode());
                coreBalanceInquiryEbtResponse.setResultMessage(transactionResult.getResultMessage());
                coreBalanceInquiryEbtResponse.setBankResponseCode(transactionResult.getProcessorResultCode());
                coreBalanceInquiryEbtResponse.setDateTime(transactionResult.getDateTime());
                if (transactionResult.getResultCode() != null)
                    coreBalanceInquiryEbtResponse.setCode(transactionResult.getResultCode().getValue());
                if (transactionResult.getCurrency() != null)
                    coreBalanceInquiryEbtResponse.setCurrency(transactionResult.getCurrency().getValue());
                if (transactionResult.getStoredPaymentCredentials() != null)
                    coreBalanceInquiryEbtResponse.setSecureTokenMerchantRef(transactionResult.getStoredPaymentCredentials().getMerchantReference());
            }
        }

        return coreBalanceInquiryEbtResponse;
    }


    /**
     * Builds an EBT balance inquiry request. Both arguments must be non-null, and the terminal
     * currency is matched by constant name. The card payload comes from the matching getPayload
     * overload.
     */
    static BalanceInquiryRequest parse(CoreBalanceInquiryEbt coreBalanceInquiryEbt, CoreTerminal coreTerminal) {
        BalanceInquiryRequest balanceInquiryEbtRequest = new BalanceInquiryRequest();

        balanceInquiryEbtRequest.setTerminal(coreTerminal.getTerminalId());
        balanceInquiryEbtRequest.setCurrency(BalanceInquiryRequest.CurrencyEnum.valueOf(coreTerminal.getCurrency().name()));
        balanceInquiryEbtRequest.setOperator(coreBalanceInquiryEbt.getOperator());
        balanceInquiryEbtRequest.setCustomerAccount(getPayload(coreBalanceInquiryEbt));

        return balanceInquiryEbtRequest;
    }

    /**
     * Builds a request to store card credentials with the trimmed terminal id and merchant
     * reference, IP address, custom fields, customer and card payload. Null token or terminal
     * gives an empty request.
     */
    static StoreCredentialsRequest parseStoreCredentialsRequest(CoreSecureToken coreSecureToken, CoreTerminal coreTerminal) {
        StoreCredentialsRequest storeCredentialsRequest = new StoreCredentialsRequest();

        if (coreSecureToken != null && coreTerminal != null) {
            storeCredentialsRequest.setTerminal(formatStringField(coreTerminal.getTerminalId()));
            storeCredentialsRequest.setMerchantReference(formatStringField(coreSecureToken.getMerchantReference()));
            storeCredentialsRequest.setIpAddress(getIpAddress(coreSecureToken));

            storeCredentialsRequest.setAdditionalDataFields(parseSecureTokenCustomFields(coreSecureToken.getCustomFields()));
            storeCredentialsRequest.setCustomer(parseCustomer(coreSecureToken));
            storeCredentialsRequest.setCustomerAccount(getPayload(coreSecureToken));
        }

        return storeCredentialsRequest;
    }

    /**
     * Builds the card payload for storing or searching credentials from the token method, checking
     * EMV, track, keyed and OCR in that order. The device KSN comes from the method-specific
     * token, while device type, serial, category and firmware come from the outer token. Returns
     * null when there is no token method or no known kind.
     */
    private static CardPayload getPayload(CoreSecureToken coreSecureToken) {
        if (coreSecureToken == null || coreSecureToken.getCoreTokenMethod() == null)
            return null;
        if (coreSecureToken.getCoreTokenMethod().getEmvSecureToken() != null) {
            EmvPayload payload = new EmvPayload();
            payload.setPayloadType("EMV");
            CoreEmvSecureToken coreEmvSecureToken = coreSecureToken.getCoreTokenMethod().getEmvSecureToken();
            EncryptionCapableDevice device = getEncryptionCapableDevice(coreSecureToken.getDeviceType(), coreEmvSecureToken.getKsn(),
                    coreSecureToken.getSerial(), coreSecureToken.getTerminalCategory(), coreSecureToken.getDeviceFirmware());
            payload.setDevice(device);

            // As in doEmv, a non-empty tag map wins over the TLV string.
            if (coreEmvSecureToken.getEmvTags() != null && !coreEmvSecureToken.getEmvTags().isEmpty()) {
                payload.setTags(parseEmvTags(coreEmvSecureToken.getEmvTags()));
            } else if (coreEmvSecureToken.getTlvString() != null) {
                payload.setTlv(coreEmvSecureToken.getTlvString());
            }

            return payload;
        } else if (coreSecureToken.getCoreTokenMethod().getTrackSecureToken() != null) {
            MagStripePayload payload = new MagStripePayload();
            payload.payloadType("MAG_STRIPE");
            CoreTrackSecureToken coreTrackSecureToken = coreSecureToken.getCoreTokenMethod().getTrackSecureToken();
            payload.setCardholderName(coreTrackSecureToken.getCardHolderName());
            payload.setPinDetails(getDukptPinDetails(coreTrackSecureToken.getEncryptedPinBlock(), coreTrackSecureToken.getPinBlockKsn()));

            EncryptedMagStripeDataFormat format = new EncryptedMagStripeDataFormat();
            format.setEncryptedData(coreTrackSecureToken.getEncryptedTrackData());
            format.setDevice(getEncryptionCapableDevice(coreSecureToken.getDeviceType(), coreTrackSecureToken.getKsn(),
                    coreSecureToken.getSerial(), coreSecureToken.getTerminalCategory(), coreSecureToken.getDeviceFirmware()));

            payload.setCardDetails(format);
            return payload;
        } else if (coreSecureToken.getCoreTokenMethod().getKeyedSecureToken() != null) {
            KeyedPayload keyedPayload = new KeyedPayload();
            keyedPayload.setPayloadType("KEYED");
            CoreKeyedSecureToken coreKeyedSecureToken = coreSecureToken.getCoreTokenMethod().getKeyedSecureToken();
            keyedPayload.setCardholderName(coreKeyedSecureToken.getCardHolderName());

            PlainTextKeyedDataFormat format = new PlainTextKeyedDataFormat();
            format.setDataFormat("PLAIN_TEXT");
            format.setExpiryDate(formatStringField(coreKeyedSecureToken.getExpiryDate()));
            format.setCvv(formatStringField(coreKeyedSecureToken.getCvv()));
            format.setCardNumber(formatCardNumber(coreKeyedSecureToken.getCardNumber()));
            keyedPayload.setCardDetails(format);
            return keyedPayload;
        } else if (coreSecureToken.getCoreTokenMethod().getOcrSecureToken() != null) {
            KeyedPayload keyedPayload = new KeyedPayload();
            keyedPayload.setPayloadType("KEYED");

            CoreOCRSecureToken coreOCRSecureToken = coreSecureToken.getCoreTokenMethod().getOcrSecureToken();
            keyedPayload.setCardholderName(coreOCRSecureToken.getCardHolderName());

            PlainTextKeyedDataFormat format = new PlainTextKeyedDataFormat();
            format.setDataFormat("PLAIN_TEXT");
            format.setExpiryDate(formatStringField(coreOCRSecureToken.getExpiryDate()));
            format.setCardNumber(formatCardNumber(coreOCRSecureToken.getCardNumber()));

            keyedPayload.setCardDetails(format);
            return keyedPayload;
        }

        return null;
    }

    /**
     * Builds a secure-token response that echoes the request's credentials number, merchant
     * reference, custom fields and address from the given token. The token must be non-null.
     */
    static CoreSecureTokenResponse parseCoreSecureTokenResponse(CoreSecureToken coreSecureToken) {
        CoreSecureTokenResponse coreSecureTokenResponse = new CoreSecureTokenResponse();
        coreSecureTokenResponse.setSecureTokenCredentialsNumber(coreSecureToken.getCredentialsNumber());
        coreSecureTokenResponse.setSecureTokenMerchantReference(coreSecureToken.getMerchantReference());
        CoreSecureToken secureToken = new CoreSecureToken();
        secureToken.setCredentialsNumber(coreSecureToken.getCredentialsNumber());
        secureToken.setMerchantReference(coreSecureToken.getMerchantReference());
        secureToken.setCustomFields(coreSecureToken.getCustomFields());
        secureToken.setCity(coreSecureToken.getCity());
        secureToken.setRegion(coreSecureToken.getRegion());
        secureToken.setCountry(coreSecureToken.getCountry());
        coreSecureTokenResponse.setCoreSecureToken(secureToken);
        return coreSecureTokenResponse;
    }

    /**
     * Builds a secure-token response from stored credentials. Numbers, masked PAN, custom fields
     * and security check come from the API, and the security check is matched by constant name.
     * Address and token method come from the original request token when one is given; a missing
     * token method is replaced with a new empty CoreTokenMethod.
     */
    static CoreSecureTokenResponse parse(CardSecureCredentials cardSecureCredentials, CoreSecureToken coreSecureToken) {
        CoreSecureTokenResponse coreSecureTokenResponse = new CoreSecureTokenResponse();
        coreSecureTokenResponse.setSecureTokenCredentialsNumber(cardSecureCredentials.getCredentialsNumber());
        coreSecureTokenResponse.setSecureTokenMerchantReference(cardSecureCredentials.getMerchantReference());

        CoreSecureToken secureToken = new CoreSecureToken();
        secureToken.setCredentialsNumber(cardSecureCredentials.getCredentialsNumber());
        secureToken.setMerchantReference(cardSecureCredentials.getMerchantReference());
        secureToken.setCustomFields(parseCoreCustomFields(cardSecureCredentials.getAdditionalDataFields()));
        secureToken.setMaskedPan(cardSecureCredentials.getMaskedPan());
        if (cardSecureCredentials.getSecurityCheck() != null)
            secureToken.setCoreSecurityCheck(CoreSecurityCheck.valueOf(cardSecureCredentials.getSecurityCheck().getValue()));

        if (coreSecureToken != null) {
            secureToken.setCity(coreSecureToken.getCity());
            secureToken.setRegion(coreSecureToken.getRegion());
            secureToken.setCountry(coreSecureToken.getCountry());

            if (coreSecureToken.getCoreTokenMethod() != null) {
                secureToken.setCoreTokenMethod(coreSecureToken.getCoreTokenMethod());
            } else {
                secureToken.setCoreTokenMethod(new CoreTokenMethod());
            }
        }

        coreSecureTokenResponse.setCoreSecureToken(secureToken);
        return coreSecureTokenResponse;
    }

    /**
     * Converts the refund returned by a refund reversal and replaces its description with the
     * reversal reason when a reversal is given.
     */
    static CoreResponse parse(CoreReversal coreReversal, Refund refundResponse) {
        CoreResponse refundReversalCoreResponse = ParserUtil.parse(refundResponse);
        if (coreReversal != null) {
            refundReversalCoreResponse.setDescription(coreReversal.getReason());
        }
       return refundReversalCoreResponse;
    }

    /**
     * Converts the payment returned by a pre-auth reversal without the amount-adjustment message,
     * then replaces the description with the reversal reason when a reversal is given.
     */
    static CoreResponse parse(CoreReversal coreReversal, Payment payment) {
        CoreResponse preAuthReversalCoreResponse = ParserUtil.parse(payment, false);
        if (coreReversal != null) {
            preAuthReversalCoreResponse.setDescription(coreReversal.getReason());
        }
        return preAuthReversalCoreResponse;
    }

    /**
     * Produces the batch-close time. With a terminal time zone, the current time is formatted in
     * that zone and the zone id is returned. Otherwise the JVM default zone is used, and its
     * display name is returned.
     */
    static CoreCloseBatchResponse parseCloseBatch(Terminal terminalResponse) {
        CoreCloseBatchResponse closeBatchResponse = new CoreCloseBatchResponse();

        if (terminalResponse != null && terminalResponse.getTerminalLocation() != null && !CoreUtil.isNullOrEmpty(terminalResponse.getTerminalLocation().getTimeZone())) {
            closeBatchResponse.setTimeZone(terminalResponse.getTerminalLocation().getTimeZone());
            // The shared formatter is cloned before its time zone is changed, so the static
            // instance used elsewhere keeps the default zone.
            SimpleDateFormat format = (SimpleDateFormat) DATE_TIME_FORMAT.clone();
            format.setTimeZone(TimeZone.getTimeZone(closeBatchResponse.getTimeZone()));

            closeBatchResponse.setBatchTime(format.format(now()));
        } else {
            closeBatchResponse.setBatchTime(parseDateTime(now()));
            closeBatchResponse.setTimeZone(TimeZone.getDefault().getDisplayName());
        }

        return closeBatchResponse;
    }

    /**
     * Converts an EBT summary report; a null report gives null. The criterion type must be present
     * because its value is read without a check.
     */
    public static CoreTransactionReports parse(CoreTerminal coreTerminal, EbtSummaryReport report) {
        if (report == null) return null;

        CoreTransactionReports coreTransactionReports = new CoreTransactionReports();
        coreTransactionReports.setBalanceInquiryCount(report.getBalanceInquiryCount());
        coreTransactionReports.setCriterionType(report.getCriterionType().getValue());
        coreTransactionReports.setCriterionValue(report.getCriterionValue());
        coreTransactionReports.setSettlementDate(report.getSettlementDate());
        coreTransactionReports.setTransactionSummary(parseTransactionReportSummary(coreTerminal, report.getCardAccountSummaryList()));

        return coreTransactionReports;
    }

    /**
     * Converts each card-account summary of an EBT report, copying the totals and counts, mapping
     * the card account and resolving the currency by name. A null list gives null.
     */
    private static ArrayList<CoreTransactionReportSummary> parseTransactionReportSummary(CoreTerminal coreTerminal, List<CardAccountSummary> cardAccountSummaries) {
        if (cardAccountSummaries == null) return null;
        ArrayList<CoreTransactionReportSummary> coreTransactionReportSummaries = new ArrayList<>();
        for (CardAccountSummary summary : cardAccountSummaries) {
            CoreTransactionReportSummary reportSummary = new CoreTransactionReportSummary();
            reportSummary.setWithdrawalTotal(summary.getWithdrawalTotal());
            reportSummary.setWithdrawalCount(summary.getWithdrawalCount());
            reportSummary.setSubTotal(summary.getSubTotalAmount());
            reportSummary.setSubTotalCount(summary.getSubTotalCount());
            reportSummary.setRefundTotal(summary.getRefundTotal());
            reportSummary.setRefundReversalTotal(summary.getRefundReversalTotal());
            reportSummary.setRefundReversalCount(summary.getRefundReversalCount());
            reportSummary.setRefundCount(summary.getRefundCount());
            reportSummary.setPurchaseCount(summary.getPurchaseCount());
            reportSummary.setPurchaseTotal(summary.getPurchaseTotal());
            reportSummary.setPurchaseReversalCount(summary.getPurchaseReversalCount());
            reportSummary.setPurchaseReversalTotal(summary.getPurchaseReversalTotal());
            reportSummary.setCardAccount(parseCardAccount(summary.getCardAccount()));
            reportSummary.setAltRefundTotal(summary.getAltRefundTotal());
            reportSummary.setAltRefundCount(summary.getAltRefundCount());
            reportSummary.setAltPurchaseTotal(summary.getAltPurchaseTotal());
            reportSummary.setAltPurchaseCount(summary.getAltPurchaseCount());
            reportSummary.setCurrency(parseCurrency(summary.getCurrency()));
            coreTransactionReportSummaries.add(reportSummary);
        }
        return coreTransactionReportSummaries;
    }
    /**
     * Maps the report's card account: CASH stays CASH, and any other non-null value becomes
     * FOOD_STAMP; null gives null.
     */
    private static CardAccount parseCardAccount(CardAccountSummary.CardAccountEnum cardAccountEnum) {
        if (cardAccountEnum == null) return null;
        switch (cardAccountEnum) {
            case CASH:
                return CardAccount.CASH;
            default:
                return CardAccount.FOOD_STAMP;
        }
    }

    /**
     * Builds a search for transactions made with stored credentials, using the terminal id and the
     * token's card payload; null terminal or token gives null.
     */
    static SearchCredentialTransactionsRequest parseHistoryRequest(CoreSecureToken coreSecureToken, CoreTerminal coreTerminal) {
        if (coreTerminal == null || coreSecureToken == null) return null;

        SearchCredentialTransactionsRequest searchCredentialTransactionsRequest = new SearchCredentialTransactionsRequest();
        searchCredentialTransactionsRequest.setTerminal(coreTerminal.getTerminalId());
        searchCredentialTransactionsRequest.setCustomerAccount(getPayload(coreSecureToken));
        return searchCredentialTransactionsRequest;
    }

    /**
     * Converts a page of credential transaction history through parseTxnCompactList; a null page
     * gives null.
     */
    static ArrayList<CoreTransactionSummary> parseHistory(TransactionPaginatedResult result) {
        if (result == null) return null;

        return parseTxnCompactList(result.getData());
    }

    /**
     * Converts supported tip modes to their string values, skipping null entries; a null list
     * gives null. The result list is sized to the input up front.
     */
    static List<String> parseTipModes(List<TipMode> supportedTipModes) {
        if (supportedTipModes == null) {
            return null;
        }

        List<String> result = new ArrayList<>(supportedTipModes.size());
        for (TipMode mode: supportedTipModes) {
            if (mode != null) {
                result.add(mode.value());
            }
        }

        return result;
    }
}
