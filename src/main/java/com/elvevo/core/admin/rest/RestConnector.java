/*
 * Bridges the SDK's core request objects to generated REST service interfaces through static
 * methods that share one call path. Most operations run validateTerminal, then
 * ApiUtil.validateApiKey, then convert the core object with ParserUtil, build a service with
 * ApiUtil.createService, run it through ApiUtil.execute and convert the reply back with
 * ParserUtil, logging each step through AdminLogger. Every exception caught inside an operation
 * goes to processException, which throws a CoreException carrying a CoreError, a message and the
 * activity label passed in; server error bodies are classified by parseServerError. State is
 * shared through ApiUtil (platform, transaction instruction id, access token) and through filter
 * objects, whose next-page cursor is written back after each paginated call so the next call
 * continues from there.
 */
package com.elvevo.core.admin.rest;

import com.google.gson.JsonParseException;
import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreBinLookupRequest;
import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchTransactionsFilter;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreClosedBatchesSummaryFilter;
import com.elvevo.core.CoreDccInquiry;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CorePreAuthCapture;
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
import com.elvevo.core.CoreSecureToken;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.admin.rest.ebt.api.DefaultApi;
import com.elvevo.core.admin.rest.openapi.api.CardsApi;
import com.elvevo.core.admin.rest.openapi.api.CredentialsApi;
import com.elvevo.core.admin.rest.openapi.api.FxRatesApi;
import com.elvevo.core.admin.rest.openapi.api.PaymentsApi;
import com.elvevo.core.admin.rest.openapi.api.RefundsApi;
import com.elvevo.core.admin.rest.openapi.api.SettingsApi;
import com.elvevo.core.admin.rest.openapi.api.SummaryReportsApi;
import com.elvevo.core.admin.rest.openapi.api.TransactionsApi;
import com.elvevo.core.admin.rest.openapi.model.BalanceInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.BinLookupRequest;
import com.elvevo.core.admin.rest.openapi.model.CapturePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.ClosedBatchPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.ErrorDetail;
import com.elvevo.core.admin.rest.openapi.model.Payment;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;
import com.elvevo.core.admin.rest.openapi.model.ReversePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.SearchCredentialTransactionsRequest;
import com.elvevo.core.admin.rest.openapi.model.StoreCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.Terminal;
import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.UpdateCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdatePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateTerminalRequest;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.LogLevel;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All members are static and stateless apart from the inherited timeout field and LOG_TAG; callers
 * pass the CoreTerminal into every operation, and per-call context such as the instruction id is
 * pushed into ApiUtil instead of kept here.
 */
public class RestConnector extends RestConnectorBase {
    /**
     * Prefix put in front of every log line written by this class, so the entries can be picked
     * out of the shared AdminLogger output.
     */
    private static String LOG_TAG = "RestConnector: ";

    /**
     * Accepts only values of at least 1000: a call with 999 returns false and leaves the earlier
     * value in place, while 1000 is stored and returns true. The value goes into a static field
     * inherited from the base class, so it applies to every later connection made through it.
     */
    public static boolean setConnectionTimeOut(int connectionTimeout) {
        if (connectionTimeout >= 1000) {
            RestConnector.connectionTimeout = connectionTimeout;
            return true;
        }
        return false;
    }

    /**
     * Any exception from ApiUtil.retrieveAccessToken is swallowed and turned into null, so a
     * caller cannot tell a network failure from a rejected terminal; null is the only failure
     * signal.
     */
    public static String requestAccessToken(CoreTerminal coreTerminal) {
        try {
            return ApiUtil.retrieveAccessToken(coreTerminal);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Constant false; nothing in this class changes its answer.
     */
    public static boolean isPayconexSDK() {
        return false;
    }

    /**
     * Sends an EBT balance inquiry through CardsApi. The reply is parsed together with the
     * original inquiry, and the inquiry's instruction id is copied onto the result so the caller
     * can match the reply to the request. Failures are reported under the ERROR_SALE activity
     * label.
     */
    public static CoreResponse requestBalanceInquiry(CoreBalanceInquiryEbt coreBalanceInquiryEbt,
                                                     CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            AdminLogger.getInstance().log(LOG_TAG + "requestBalanceInquiry", LogLevel.LEVEL_INFO);
            ApiUtil.validateApiKey(coreTerminal);
            BalanceInquiryRequest request = ParserUtil.parse(coreBalanceInquiryEbt, coreTerminal);
            final CardsApi service = ApiUtil.createService(coreTerminal, CardsApi.class);
            CoreResponse coreResponse = ParserUtil.parse(coreBalanceInquiryEbt,
                    ApiUtil.execute(service.balanceInquiry(request)));
            coreResponse.setInstructionId(coreBalanceInquiryEbt.getInstructionId());
            AdminLogger.getInstance().log(LOG_TAG + "requestBalanceInquiry Unique Ref: " + coreResponse.getUniqueRef()
                    + " Code: " + coreResponse.getCode(), LogLevel.LEVEL_INFO);
            return coreResponse;
        } catch (Exception e) {
            // processException throws a CoreException on every path, so the null return after it
            // is never reached; the same holds for every "return null" that follows a
            // processException call in this class.
            processException(e, ERROR_SALE);
            return null;
        }
    }

    /**
     * Fetches the EBT summary report for this terminal through DefaultApi. The date is turned into
     * the service's string form by ParserUtil.parseDate, while reportView and merchantId are
     * passed through unchanged, so their accepted values are set by the server. Failures carry the
     * ERROR_REPORTING label.
     */
    public static CoreTransactionReports requestTransactionReport(CoreTerminal coreTerminal, Date date,
                                                                  String reportView, String merchantId) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            AdminLogger.getInstance().log(LOG_TAG + "requestTransactionReport", LogLevel.LEVEL_INFO);
            ApiUtil.validateApiKey(coreTerminal);
            final DefaultApi service = ApiUtil.createService(coreTerminal, DefaultApi.class);
            return ParserUtil.parse(coreTerminal, ApiUtil.execute(service.getEbtSummaryReport(coreTerminal.getTerminalId(),
                    ParserUtil.parseDate(date), reportView, merchantId)));

        } catch (Exception e) {
            processException(e, ERROR_REPORTING);
            return null;
        }
    }

    /**
     * Runs one page of a transaction search. The filter is both input and output: its next cursor
     * is sent, and the server's next cursor is written back, so calling again with the same filter
     * object fetches the following page.
     */
    public static ArrayList<CoreTransactionSummary> requestTransactionList(CoreTransactionFilter coreTransactionFilter,
                                                                           CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "requestTransactionList", LogLevel.LEVEL_INFO);
            final TransactionsApi service = ApiUtil.createService(coreTerminal, TransactionsApi.class);
            // When getMerchantLevelPreAuths is true the terminal id argument is null instead of
            // this terminal's id, so the search is not narrowed to the terminal; every other
            // filter field is passed in the order the service signature expects.
            TransactionPaginatedResult paginatedResult = ApiUtil.execute(service.searchTransactions(
                    coreTransactionFilter.getMerchantLevelPreAuths()
                            ? null : coreTerminal.getTerminalId(), coreTransactionFilter.getStartDate(),
                    coreTransactionFilter.getEndDate(),
                    ParserUtil.getBatchType(coreTransactionFilter),
                    ParserUtil.parseDate(coreTransactionFilter.getSettlementDate()),
                    coreTransactionFilter.getResourceType(),
                    coreTransactionFilter.getOrderId(), coreTransactionFilter.getUniqueRef(),
                    coreTransactionFilter.getOperator(), coreTransactionFilter.getCustomerName(),
                    coreTransactionFilter.getPanFirstSix(), coreTransactionFilter.getPanLastFour(),
                    coreTransactionFilter.getStatusGroup(),
                    coreTransactionFilter.getTenderType(),
                    ParserUtil.parseTipModes(coreTransactionFilter.getTipModes()),
                    coreTransactionFilter.getResultsPerPage(), coreTransactionFilter.getNext()));

            // The cursor is stored before the list is parsed, so if parsing throws, the filter has
            // already moved on to the next page. A null result skips both steps and falls through
            // to the null return.
            if (paginatedResult != null) {
                coreTransactionFilter.setNext(paginatedResult.getNext());
                return ParserUtil.parseTxnCompactList(paginatedResult.getData());
            }
        } catch (Exception e) {
            processException(e, ERROR_REPORTING);
        }
        // Reached only when execute returned null; every exception has already been turned into a
        // thrown CoreException by processException.
        return null;
    }

    /**
     * Pages through the transactions of closed batches for this terminal, filtered by the filter's
     * unique reference. The third service argument is always null here. As with
     * requestTransactionList, the returned next cursor is written back into the filter so repeated
     * calls walk the pages.
     */
    public static ArrayList<CoreTransactionSummary> closedBatchTransactions(CoreClosedBatchTransactionsFilter filter,
                                                                            CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "closedBatchTransactions", LogLevel.LEVEL_INFO);
            final SummaryReportsApi service = ApiUtil.createService(coreTerminal, SummaryReportsApi.class);
            TransactionPaginatedResult paginatedResult = ApiUtil.execute(service.getClosedBatchTransactions(coreTerminal.getTerminalId(),
                    filter.getUniqueRef(), null, filter.getResultsPerPage(), filter.getNext()));
            if (paginatedResult != null) {
                filter.setNext(paginatedResult.getNext());
                return ParserUtil.parseTxnCompactList(paginatedResult.getData());
            }
        } catch (Exception e) {
            processException(e, ERROR_REPORTING);
        }
        return null;
    }

    /**
     * Pages through closed-batch summaries between the filter's start and end dates, both
     * formatted by ParserUtil.parseDate. The whole paginated result, not just its data list, goes
     * to ParserUtil.parseClosedBatchesSummary, and the next cursor is written back into the
     * filter.
     */
    public static CoreClosedBatchesDataResponse closedBatchesSummary(CoreClosedBatchesSummaryFilter filter,
                                                                     CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "closedBatchesSummary", LogLevel.LEVEL_INFO);
            final SummaryReportsApi service = ApiUtil.createService(coreTerminal, SummaryReportsApi.class);
            ClosedBatchPaginatedResult paginatedResult = ApiUtil.execute(service.getClosedBatches(coreTerminal.getTerminalId(),
                    ParserUtil.parseDate(filter.getStartDate()),
                    ParserUtil.parseDate(filter.getEndDate()),
                    filter.getResultsPerPage(), filter.getNext()));

            if (paginatedResult != null) {
                filter.setNext(paginatedResult.getNext());
                return ParserUtil.parseClosedBatchesSummary(paginatedResult);
            }
        } catch (Exception e) {
            processException(e, ERROR_REPORTING);
        }
        return null;
    }

    /**
     * Asks FxRatesApi for DCC exchange rates. The base amount is logged from the converted
     * request, so the log shows what was actually sent rather than the caller's object. The
     * response's isDccOffered flag is logged before returning; failures use the ERROR_SALE label.
     */
    public static CoreDccInquiryResponse dccRates(CoreDccInquiry coreDccInquiry, CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "dccRates", LogLevel.LEVEL_INFO);
            DccRatesInquiryRequest dccRatesInquiryRequest = ParserUtil.parse(coreDccInquiry, coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "Dcc rates inquiry base amount: " +
                    dccRatesInquiryRequest.getBaseAmount(), LogLevel.LEVEL_INFO);
            final FxRatesApi service = ApiUtil.createService(coreTerminal, FxRatesApi.class);
            CoreDccInquiryResponse response = ParserUtil.parse(ApiUtil.execute(service.getDccFxRates(dccRatesInquiryRequest)));
            AdminLogger.getInstance().log(LOG_TAG + "DCC rate response, offered: " + response.isDccOffered(), LogLevel.LEVEL_INFO);
            return response;
        } catch (Exception e) {
            processException(e, ERROR_SALE);
            return null;
        }
    }

    /**
     * Sends a BIN lookup through CardsApi; the core request is first converted into the service's
     * BinLookupRequest model, and the reply is converted back into a CoreBinLookupResponse.
     * Failures use the ERROR_SALE label.
     */
    public static CoreBinLookupResponse binLookup(CoreBinLookupRequest binLookupRequest, CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "binLookup", LogLevel.LEVEL_INFO);
            BinLookupRequest binLookupRequest1 = ParserUtil.parse(binLookupRequest, coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "Bin lookup request ", LogLevel.LEVEL_INFO);
            final CardsApi service = ApiUtil.createService(coreTerminal, CardsApi.class);
            CoreBinLookupResponse coreBinLookupResponse = ParserUtil.parse(ApiUtil.execute(service.binLookup(binLookupRequest1)));
            AdminLogger.getInstance().log(LOG_TAG + "Bin lookup response", LogLevel.LEVEL_INFO);
            return coreBinLookupResponse;
        } catch (Exception e) {
            processException(e, ERROR_SALE);
            return null;
        }
    }

    /**
     * Captures an earlier pre-authorisation: the pre-auth's unique reference names the payment on
     * the service, and the converted capture request carries the rest. The reply is parsed with
     * the flag false, the same flag updateTransaction derives from the tip's amount-adjustment
     * setting, and cast to CoreSaleResponse.
     */
    public static CoreSaleResponse capturePreAuth(CorePreAuthCapture corePreAuthCapture, CoreTerminal coreTerminal)
            throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "capturePreAuth", LogLevel.LEVEL_INFO);
            CapturePaymentRequest capturePaymentRequest = ParserUtil.parse(corePreAuthCapture, coreTerminal);
            final PaymentsApi service = ApiUtil.createService(coreTerminal, PaymentsApi.class);
            AdminLogger.getInstance().log(LOG_TAG + "Pre-auth capture sale Unique Ref: " +
                    corePreAuthCapture.getUniqueRef(), LogLevel.LEVEL_INFO);
            CoreSaleResponse coreSaleResponse = (CoreSaleResponse) ParserUtil.parse(ApiUtil.execute(service.capturePayment
                    (corePreAuthCapture.getUniqueRef(), capturePaymentRequest)), false);
            AdminLogger.getInstance().log(LOG_TAG + "Pre-auth capture sale response Unique Ref: " +
                    coreSaleResponse.getUniqueRef(), LogLevel.LEVEL_INFO);
            return coreSaleResponse;
        } catch (Exception e) {
            processException(e, ERROR_SALE);
            return null;
        }
    }

    /**
     * Picks the concrete sale type by searching the raw JSON text for field names, in a fixed
     * order: EMV markers first, then encrypted track data, then card number or encrypted data,
     * else a plain CoreSale. Because the checks are plain substring tests, JSON holding both
     * "emvTags" and "cardNumber" becomes a CoreSaleEmv. A null string throws a
     * NullPointerException here, outside any try block.
     */
    public static CoreSaleResponse sendSale(String objectJson, CoreTerminal coreTerminal) throws CoreException {
        CoreSale sale;
        if (objectJson.contains("tlvString") || objectJson.contains("emvTags")) {
            sale = ApiUtil.fromJson(objectJson, CoreSaleEmv.class);
        } else if (objectJson.contains("encryptedTrackData")) {
            sale = ApiUtil.fromJson(objectJson, CoreSaleTrack.class);
        } else if (objectJson.contains("cardNumber") || objectJson.contains("encryptedData")) {
            sale = ApiUtil.fromJson(objectJson, CoreSaleKeyed.class);
        } else {
            sale = ApiUtil.fromJson(objectJson, CoreSale.class);
        }
        return sendSale(sale, coreTerminal);
    }

    /**
     * Field validation runs first and throws a CoreException naming the missing field before the
     * terminal is checked or any request is sent; that exception does not pass through
     * processException.
     */
    public static CoreSaleResponse sendSale(CoreSale coreSale, CoreTerminal coreTerminal) throws CoreException {
        CoreUtil.Validator validator = CoreUtil.validateFields(coreSale, true);
        if (validator.isError()) {
            throw new CoreException(validator.getErrorType(),
                    "Missing field: " + validator.getMissingField(), ERROR_SALE);
        }
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "sendSale", LogLevel.LEVEL_INFO);
            // The terminal's current instruction id is pushed into ApiUtil before the request is
            // built and sent, so it is in place for the following execute call;
            // requestUnreferencedRefund does the same.
            ApiUtil.setTransactionInstructionId(coreTerminal.getCurrentTransactionInstructionId());
            PaymentRequest paymentRequest = ParserUtil.parse(coreSale, coreTerminal);
            printSaleRequestDetails(coreSale, paymentRequest, coreTerminal);
            final PaymentsApi service = ApiUtil.createService(coreTerminal, PaymentsApi.class);
            Payment payment = ApiUtil.execute(service.payment(paymentRequest));
            // After the payment call returns, a keyed sale's card number is replaced by
            // CoreUtil.maskString(6, 4, …) and its CVV by three asterisks, so the caller's object
            // no longer holds the full values. This runs only when execute returned; if it throws,
            // control jumps to the catch and the object keeps what was passed in.
            if (coreSale instanceof CoreSaleKeyed && ((CoreSaleKeyed) coreSale).getCardNumber() != null) {
                ((CoreSaleKeyed) coreSale).setCardNumber(CoreUtil.maskString(6, 4,
                        ((CoreSaleKeyed) coreSale).getCardNumber()));
                ((CoreSaleKeyed) coreSale).setCardCvv("***");
            }
            // Device type, instruction id and order id are then copied from the request side onto
            // the response, the order id only when the built PaymentRequest has an order.
            CoreSaleResponse coreSaleResponse = (CoreSaleResponse) ParserUtil.parse(payment, false);
            coreSaleResponse.setDeviceType(coreSale.getDeviceType());
            coreSaleResponse.setInstructionId(coreSale.getInstructionId());
            if (paymentRequest != null && paymentRequest.getOrder() != null) {
                coreSaleResponse.setOrderId(paymentRequest.getOrder().getOrderId());
            }
            printSaleResponseDetails(coreSaleResponse);
            return coreSaleResponse;
        } catch (Exception e) {
            processException(e, ERROR_SALE);
            return null;
        }
    }

    /**
     * Logs the key response fields one per line. Everything sits inside a try, so a failure while
     * logging, such as a null receipt part, is logged as an error and never reaches the sale flow.
     * The CVM entry is logged only when the merchant receipt has ICC data containing the "CVM"
     * key.
     */
    private static void printSaleResponseDetails(CoreSaleResponse coreSaleResponse) {
        try {
            AdminLogger.getInstance().log(LOG_TAG + "Sale response Unique Ref: "
                    + coreSaleResponse.getUniqueRef(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale response Code: "
                    + coreSaleResponse.getCode(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale response Status: "
                    + coreSaleResponse.getStatus(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale response Transaction Type: "
                    + coreSaleResponse.getType(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale response Card Type: "
                    + coreSaleResponse.getCardType(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale response Masked PAN: "
                    + coreSaleResponse.getCardNumber(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale response Currency: "
                    + coreSaleResponse.getCurrency(), LogLevel.LEVEL_INFO);
            if (coreSaleResponse.getMerchantReceipt() != null
                    && coreSaleResponse.getMerchantReceipt().getIccData() != null
                    && coreSaleResponse.getMerchantReceipt().getIccData().containsKey("CVM")) {
                AdminLogger.getInstance().log(LOG_TAG + "Sale response CVM: "
                        + coreSaleResponse.getMerchantReceipt().getIccData().get("CVM"), LogLevel.LEVEL_INFO);
            }
        } catch (Exception e) {
            AdminLogger.getInstance().log(LOG_TAG + "printSaleResponseDetails exception: " + e.getMessage(),
                    LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Logs the terminal, gateway URL, order and device fields of an outgoing sale. A null order on
     * the built request throws at the order-id line; the catch then logs that exception and the
     * remaining lines are skipped.
     */
    private static void printSaleRequestDetails(CoreSale coreSale, PaymentRequest paymentRequest,
                                                CoreTerminal coreTerminal) {
        try {
            AdminLogger.getInstance().log(LOG_TAG + "Sale Terminal ID: " +
                    coreTerminal.getTerminalId(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Gateway URL: " +
                    coreTerminal.getUrl(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale Order ID: " +
                    paymentRequest.getOrder().getOrderId(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale Amount: " +
                    coreSale.getAmount(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale Device Type: " +
                    coreSale.getDeviceType(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale Device Serial: " +
                    coreSale.getSerial(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale Device Firmware Version: " +
                    coreSale.getDeviceFirmware(), LogLevel.LEVEL_INFO);
            AdminLogger.getInstance().log(LOG_TAG + "Sale EMV Type: " +
                    coreSale.getEmvType(), LogLevel.LEVEL_INFO);
            // The instanceof checks run in order keyed, track, EBT, EMV, so an object matching
            // more than one type is logged as the first that matches. Within EMV, TAP input is
            // logged as CTLS and anything else, including a null input method, as EMV; the TLV
            // string is logged only when non-empty.
            if (coreSale instanceof CoreSaleKeyed) {
                AdminLogger.getInstance().log(LOG_TAG + "Sale Transaction Type: KEYED",
                        LogLevel.LEVEL_INFO);
            } else if (coreSale instanceof CoreSaleTrack) {
                AdminLogger.getInstance().log(LOG_TAG + "Sale Transaction Type: MSR",
                        LogLevel.LEVEL_INFO);
            } else if (coreSale instanceof CoreSaleEbt) {
                AdminLogger.getInstance().log(LOG_TAG + "Sale Transaction Type: EBT",
                        LogLevel.LEVEL_INFO);
            } else if (coreSale instanceof CoreSaleEmv) {
                boolean isCtls = coreSale.getTransactionInputMethod() != null &&
                        coreSale.getTransactionInputMethod().equals(CoreTransactionInputMethod.TAP);
                AdminLogger.getInstance().log(LOG_TAG + "Sale Transaction Type: " +
                        (isCtls ? "CTLS" : "EMV"), LogLevel.LEVEL_INFO);
                if (!CoreUtil.isNullOrEmpty(((CoreSaleEmv) coreSale).getTlvString())) {
                    AdminLogger.getInstance().log(LOG_TAG + "Sale TLV: " +
                            ((CoreSaleEmv) coreSale).getTlvString(), LogLevel.LEVEL_INFO);
                }
            }
        } catch (Exception e) {
            AdminLogger.getInstance().log(LOG_TAG + "printSaleRequestDetails exception: " + e.getMessage(),
                    LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Sends a refund that does not point at an earlier payment. The instruction id is set on
     * ApiUtil first, as in sendSale. After the call succeeds, a non-empty card number on the
     * caller's object is masked with maskString(6, 4, …); the instruction id is then copied from
     * the request onto the response.
     */
    public static CoreRefundResponse requestUnreferencedRefund(CoreUnreferencedRefund coreUnreferencedRefund,
                                                               CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "requestUnreferencedRefund", LogLevel.LEVEL_INFO);
            ApiUtil.setTransactionInstructionId(coreTerminal.getCurrentTransactionInstructionId());
            RefundRequest refundRequest = ParserUtil.parse(coreUnreferencedRefund, coreTerminal);
            final RefundsApi service = ApiUtil.createService(coreTerminal, RefundsApi.class);
            Refund refund = ApiUtil.execute(service.unreferencedRefund(refundRequest));
            if (!CoreUtil.isNullOrEmpty(coreUnreferencedRefund.getCardNumber())) {
                coreUnreferencedRefund.setCardNumber(CoreUtil.maskString(6, 4,
                        coreUnreferencedRefund.getCardNumber()));
            }
            CoreRefundResponse coreRefundResponse = (CoreRefundResponse) ParserUtil.parse(refund);
            coreRefundResponse.setInstructionId(coreUnreferencedRefund.getInstructionId());
            AdminLogger.getInstance().log(LOG_TAG + "requestUnreferencedRefund Unique Ref: " +
                    coreRefundResponse.getUniqueRef() + " Code: " + coreRefundResponse.getCode(), LogLevel.LEVEL_INFO);
            return coreRefundResponse;
        } catch (Exception e) {
            processException(e, ERROR_REFUND);
            return null;
        }
    }

    /**
     * Refunds an earlier payment named by its unique reference through PaymentsApi. Its catch
     * block has a fallback: a failure whose message contains the code X_422_037 is retried as a
     * reversal with the refund's amount, reason and reference.
     */
    public static CoreResponse requestReferencedRefund(CoreRefund coreRefund, CoreTerminal coreTerminal)
            throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "requestReferencedRefund", LogLevel.LEVEL_INFO);
            RefundPaymentRequest refundPaymentRequest = ParserUtil.parse(coreRefund, coreTerminal);
            final PaymentsApi service = ApiUtil.createService(coreTerminal, PaymentsApi.class);
            Refund refund = ApiUtil.execute(service.refundPayment(coreRefund.getUniqueRef(), refundPaymentRequest));
            CoreResponse coreResponse = ParserUtil.parse(refund);
            AdminLogger.getInstance().log(LOG_TAG + "requestReferencedRefund Unique Ref: "
                    + coreResponse.getUniqueRef() + " Code: " + coreResponse.getCode(), LogLevel.LEVEL_INFO);
            return coreResponse;
        } catch (Exception e) {
            // The code is searched in the raw exception message, before processException runs, so
            // for this call X_422_037 leads to a reversal rather than to the
            // CANT_REFUND_TRANSACTION mapping in parseServerError.
            if (!CoreUtil.isNullOrEmpty(e.getMessage()) && e.getMessage().contains("X_422_037")) {
                AdminLogger.getInstance().log(LOG_TAG + "Txn should be reversed instead of refunded, " +
                        "requesting reversal", LogLevel.LEVEL_INFO);
                CoreReversal coreReversal = new CoreReversal();
                coreReversal.setAmount(coreRefund.getAmount());
                coreReversal.setReason(coreRefund.getReason());
                coreReversal.setUniqueRef(coreRefund.getUniqueRef());
                try {
                    // isRefund is passed as false, so the reversal goes down the payment path and
                    // no lookup request is made. If it fails, requestReversal has already thrown a
                    // CoreException; processException then keeps its error and message but
                    // relabels it with ERROR_REVERSAL.
                    return requestReversal(coreReversal, false, coreTerminal);
                } catch (Exception e2) {
                    processException(e2, ERROR_REVERSAL);
                    return null;
                }
            }
            processException(e, ERROR_REFUND);
            return null;
        }
    }

    /**
     * Decides whether a reference belongs to a refund by searching for it and testing the first
     * result's amount for a negative value. For an amount of -5.00, BigDecimal.ZERO.compareTo
     * gives 1 and the answer is true; 0 or 5.00 give false, as do an empty list, a null list or a
     * null amount. A failed search throws a CoreException out of this method.
     */
    private static boolean isRefund(String uniqueRef, CoreTerminal coreTerminal) throws CoreException {
        CoreTransactionFilter coreTransactionFilter = new CoreTransactionFilter();
        coreTransactionFilter.setUniqueRef(uniqueRef);
        ArrayList<CoreTransactionSummary> txs = requestTransactionList(coreTransactionFilter, coreTerminal);
        return txs != null && txs.size() > 0 && txs.get(0).getAmount() != null
                && BigDecimal.ZERO.compareTo(txs.get(0).getAmount()) > 0;
    }

    /**
     * Loads one transaction from either the refunds or the payments service. A null isRefund costs
     * an extra search request through isRefund before the load; passing true or false skips that
     * lookup.
     */
    public static CoreResponse requestTransaction(CoreTerminal coreTerminal, String uniqueRef, Boolean isRefund)
            throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "requestTransaction", LogLevel.LEVEL_INFO);
            if (isRefund == null) {
                isRefund = isRefund(uniqueRef, coreTerminal);
            }
            if (isRefund) {
                final RefundsApi service = ApiUtil.createService(coreTerminal, RefundsApi.class);
                Refund refund = ApiUtil.execute(service.getRefund(uniqueRef));
                CoreResponse coreResponse = ParserUtil.parse(refund);
                AdminLogger.getInstance().log(LOG_TAG + "requestTransaction Unique Ref: " +
                        coreResponse.getUniqueRef() + " Code: " + coreResponse.getCode(), LogLevel.LEVEL_INFO);
                return coreResponse;
            } else {
                final PaymentsApi service = ApiUtil.createService(coreTerminal, PaymentsApi.class);
                Payment payment = ApiUtil.execute(service.getPayment(uniqueRef));
                CoreResponse coreResponse = ParserUtil.parse(payment, false);
                AdminLogger.getInstance().log(LOG_TAG + "requestTransaction Unique Ref: " +
                        coreResponse.getUniqueRef() + " Code: " + coreResponse.getCode(), LogLevel.LEVEL_INFO);
                return coreResponse;
            }
        } catch (Exception e) {
            processException(e, ERROR_REPORTING);
            return null;
        }
    }

    /**
     * Reverses a transaction. A refund is reversed through RefundsApi with only the reference,
     * while a payment needs a ReversePaymentRequest built from the reversal and terminal. The
     * refund flag on the result records which path ran. A null isRefund triggers the same lookup
     * as in requestTransaction.
     */
    public static CoreResponse requestReversal(CoreReversal coreReversal, Boolean isRefund, CoreTerminal coreTerminal)
            throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "requestReversal", LogLevel.LEVEL_INFO);
            if (isRefund == null) {
                isRefund = isRefund(coreReversal.getUniqueRef(), coreTerminal);
            }
            if (isRefund) {
                final RefundsApi service = ApiUtil.createService(coreTerminal, RefundsApi.class);
                Refund refund = ApiUtil.execute(service.reverseRefund(coreReversal.getUniqueRef()));
                CoreResponse coreResponse = ParserUtil.parse(coreReversal, refund);
                coreResponse.setRefund(true);
                AdminLogger.getInstance().log(LOG_TAG + "requestReversal Unique Ref: " + coreResponse.getUniqueRef()
                        + " Code: " + coreResponse.getCode(), LogLevel.LEVEL_INFO);
                return coreResponse;
            } else {
                ReversePaymentRequest reverseRequest = ParserUtil.parseReversePaymentRequest(coreReversal, coreTerminal);
                final PaymentsApi service = ApiUtil.createService(coreTerminal, PaymentsApi.class);
                Payment payment = ApiUtil.execute(service.reversePayment(coreReversal.getUniqueRef(), reverseRequest));
                CoreResponse coreResponse = ParserUtil.parse(coreReversal, payment);
                coreResponse.setRefund(false);
                AdminLogger.getInstance().log(LOG_TAG + "requestReversal Unique Ref: " + coreResponse.getUniqueRef()
                        + " Code: " + coreResponse.getCode(), LogLevel.LEVEL_INFO);
                return coreResponse;
            }
        } catch (Exception e) {
            processException(e, ERROR_REVERSAL);
            return null;
        }
    }

    /**
     * Loads the terminal's settings and then its device settings. The platform is set on ApiUtil
     * before the API key is validated, and the access token is read from ApiUtil only after
     * loadTerminal has executed, so that order must be kept.
     */
    public static CoreSettings requestSettings(CoreTerminal coreTerminal, PlatformInterface platform)
            throws CoreException {
        validateTerminal(coreTerminal, true);
        try {
            AdminLogger.getInstance().log(LOG_TAG + "requestSettings", LogLevel.LEVEL_INFO);
            ApiUtil.setPlatform(platform);
            ApiUtil.validateApiKey(coreTerminal);
            final SettingsApi service = ApiUtil.createService(coreTerminal, SettingsApi.class);
            final CoreSettings coreSettings = ParserUtil.parse(
                    ApiUtil.execute(service.loadTerminal(coreTerminal.getTerminalId())),
                    ApiUtil.getAccessToken());
            // With throwIfMissing false, a terminal without a device type simply skips the device
            // step. If the device step fails, its CoreException comes back into the catch below
            // and is rethrown with the same error and message but the ERROR_SETTINGS label.
            requestDeviceSettings(coreSettings, coreTerminal, false);
            return coreSettings;
        } catch (Exception e) {
            processException(e, ERROR_SETTINGS);
            return null;
        }
    }

    /**
     * Merges device-type settings into the given CoreSettings in place. With the device type
     * missing, or a null terminal or settings, the method throws when throwIfMissing is true and
     * does nothing when it is false; otherwise it calls loadDeviceType, passing null as its third
     * argument.
     */
    public static void requestDeviceSettings(CoreSettings coreSettings, CoreTerminal coreTerminal,
                                             boolean throwIfMissing) throws CoreException {
        final boolean isMissingDeviceType = coreTerminal == null || coreSettings == null
                || CoreUtil.isNullOrEmpty(coreTerminal.getDeviceType());
        if (isMissingDeviceType && throwIfMissing) {
            // The null check comes first so the device-type test never dereferences a null
            // terminal; the two cases give different CoreError values so callers can tell them
            // apart.
            if (coreTerminal == null || coreSettings == null) {
                throw new CoreException(CoreError.SETTINGS_MISSING, "Core Terminal or Core Settings are null.",
                        ERROR_DEVICE_SETTINGS);
            } else if (CoreUtil.isNullOrEmpty(coreTerminal.getDeviceType())) {
                throw new CoreException(CoreError.DEVICE_TYPE_MISSING, "Device Type is not set.",
                        ERROR_DEVICE_SETTINGS);
            }
        } else if (!isMissingDeviceType) {
            try {
                AdminLogger.getInstance().log(LOG_TAG + "requestDeviceSettings", LogLevel.LEVEL_INFO);
                ApiUtil.validateApiKey(coreTerminal);
                AdminLogger.getInstance().log(LOG_TAG +
                        String.format("Supported device: %s", coreTerminal.getDeviceType()), LogLevel.LEVEL_INFO);
                final SettingsApi service = ApiUtil.createService(coreTerminal, SettingsApi.class);
                // ParserUtil.parse writes the device-type reply into the existing coreSettings
                // object; nothing is returned, so the caller sees the result only through that
                // object.
                ParserUtil.parse(coreSettings, ApiUtil.execute(service
                        .loadDeviceType(coreTerminal.getTerminalId(), coreTerminal.getDeviceType(), null)));
            } catch (Exception e) {
                processException(e, ERROR_DEVICE_SETTINGS);
            }
        }
    }

    /**
     * Reads, then writes: the current terminal is loaded first so its tax and tip sets seed the
     * update request, and ParserUtil then lays the caller's changes over them. Without the load,
     * fields the caller did not touch would be sent empty. Returns true only when the server
     * answers the update with a terminal.
     */
    public static boolean updateTerminal(CoreTerminalUpdate terminalUpdate, CoreTerminal coreTerminal)
            throws CoreException {
        validateTerminal(coreTerminal, true);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "updateTerminal", LogLevel.LEVEL_INFO);
            SettingsApi service = ApiUtil.createService(coreTerminal, SettingsApi.class);
            Terminal terminal = ApiUtil.execute(service.loadTerminal(coreTerminal.getTerminalId()));
            UpdateTerminalRequest terminalRequest = new UpdateTerminalRequest();
            terminalRequest.setTerminalTaxes(ParserUtil.getTaxSet(terminal.getTerminalTaxes()));
            terminalRequest.setTerminalTips(ParserUtil.getTipSet(terminal.getTerminalTips()));
            ParserUtil.parse(terminalRequest, terminalUpdate, coreTerminal);
            // A fresh service is built for the second call rather than reusing the first one.
            service = ApiUtil.createService(coreTerminal, SettingsApi.class);
            terminal = ApiUtil.execute(service.updateTerminal(coreTerminal.getTerminalId(), terminalRequest));
            return terminal != null;
        } catch (Exception e) {
            processException(e, ERROR_UPDATE);
        }
        // processException throws on every path, so this line is not reached; the try either
        // returns or throws.
        return false;
    }

    /**
     * Short form that never fetches history and uses the default history page size.
     */
    public static CoreSecureTokenResponse requestSecureToken(CoreSecureToken coreSecureToken,
                                                             CoreTerminal coreTerminal,
                                                             String operation) throws CoreException {
        return requestSecureToken(coreSecureToken, coreTerminal, operation, false,
                SECURE_TOKEN_HISTORY_DEFAULT_PAGE_SIZE);
    }

    /**
     * Runs one credentials operation chosen by the operation string: "search", "get", "register",
     * "update" or "remove". Any other value, null included since the equals calls are made on the
     * constants, throws ERROR_INVALID_ARGUMENT. That exception, and any other CoreException raised
     * inside the try, is rethrown as is by the first catch, bypassing processException.
     */
    public static CoreSecureTokenResponse requestSecureToken(CoreSecureToken coreSecureToken,
                                                             CoreTerminal coreTerminal,
                                                             String operation, boolean includeHistory,
                                                             Integer pageSize) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            AdminLogger.getInstance().log(LOG_TAG + "requestSecureToken", LogLevel.LEVEL_INFO);
            ApiUtil.validateApiKey(coreTerminal);
            // A null page size falls back to the same default the short overload uses.
            pageSize = pageSize == null ? SECURE_TOKEN_HISTORY_DEFAULT_PAGE_SIZE : pageSize;
            CoreSecureTokenResponse coreSecureTokenResponse;
            // "search" returns a new response whose token holds only the fetched history;
            // includeHistory is not consulted on this path, since the history is already the
            // result.
            if ("search".equals(operation)) {
                SearchCredentialTransactionsRequest searchCredentialTransactionsRequest = ParserUtil
                        .parseHistoryRequest(coreSecureToken, coreTerminal);
                TransactionPaginatedResult result = ApiUtil.execute(ApiUtil.createService(coreTerminal,
                        CredentialsApi.class).searchCredentialTransactions(
                        searchCredentialTransactionsRequest, pageSize, null));

                coreSecureTokenResponse = new CoreSecureTokenResponse();
                coreSecureTokenResponse.setCoreSecureToken(new CoreSecureToken());
                coreSecureTokenResponse.getCoreSecureToken().setHistory(
                        ParserUtil.parseHistory(result));
            } else {
                if ("get".equals(operation)) {
                    coreSecureTokenResponse = ParserUtil.parse(ApiUtil.execute(ApiUtil.createService(coreTerminal,
                            CredentialsApi.class).getCredentials(coreSecureToken.getMerchantReference(),
                            coreTerminal.getTerminalId())), coreSecureToken);
                } else if ("register".equals(operation)) {
                    StoreCredentialsRequest storeCredentialsRequest = ParserUtil
                            .parseStoreCredentialsRequest(coreSecureToken, coreTerminal);
                    coreSecureTokenResponse = ParserUtil.parse(ApiUtil.execute(ApiUtil.createService(coreTerminal,
                            CredentialsApi.class).storeCredentials(storeCredentialsRequest)), coreSecureToken);
                } else if ("update".equals(operation)) {
                    UpdateCredentialsRequest updateCredentialsRequest = ParserUtil
                            .parseUpdateCredentialsRequest(coreSecureToken, coreTerminal);
                    coreSecureTokenResponse = ParserUtil.parse(ApiUtil.execute(ApiUtil.createService(coreTerminal,
                            CredentialsApi.class).updateCredentials(coreSecureToken.getMerchantReference(),
                            updateCredentialsRequest)), coreSecureToken);

                } else if ("remove".equals(operation)) {
                    // The delete reply is discarded; the response is built from the caller's token
                    // instead.
                    ApiUtil.execute(ApiUtil.createService(coreTerminal, CredentialsApi.class)
                            .deleteCredentials(coreSecureToken.getMerchantReference(), coreTerminal.getTerminalId()));
                    coreSecureTokenResponse = ParserUtil.parseCoreSecureTokenResponse(coreSecureToken);
                } else {
                    throw new CoreException(CoreError.ERROR_INVALID_ARGUMENT, "Secure Token operation not found.",
                            ERROR_SECURE_TOKEN);
                }
                // History is fetched with a second request after the main operation succeeded; it
                // relies on the parsed response holding a non-null token to attach the list to.
                if (includeHistory) {
                    SearchCredentialTransactionsRequest searchCredentialTransactionsRequest =
                            ParserUtil.parseHistoryRequest(coreSecureToken, coreTerminal);
                    TransactionPaginatedResult result = ApiUtil.execute(ApiUtil.createService(coreTerminal,
                            CredentialsApi.class).searchCredentialTransactions(
                            searchCredentialTransactionsRequest, pageSize, null));
                    coreSecureTokenResponse.getCoreSecureToken().setHistory(
                            ParserUtil.parseHistory(result));
                }
            }
            return coreSecureTokenResponse;
        } catch (CoreException e) {
            throw e;
        } catch (Exception e) {
            processException(e, ERROR_SECURE_TOKEN);
            return null;
        }
    }

    /**
     * Updates a payment or a refund. The refund path runs only when extras holds an "isRefund"
     * entry equal to Boolean.TRUE; a missing map, a missing key or false all choose the payment
     * path. A non-Boolean value fails the cast, and processException reports it as an unknown
     * error under ERROR_UPDATE.
     */
    public static CoreResponse updateTransaction(CoreUpdate coreUpdate, CoreTerminal coreTerminal,
                                                 HashMap<String, Object> extras) throws CoreException {
        validateTerminal(coreTerminal, true);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "updateTransaction", LogLevel.LEVEL_INFO);
            final CoreResponse coreResponse;

            if (extras != null && extras.get("isRefund") != null && (Boolean) extras.get("isRefund")) {
                // The refund request is built from the update alone, while the payment request
                // below also uses the terminal.
                UpdateRefundRequest updateRefundRequest = ParserUtil.parse(coreUpdate);
                final RefundsApi refundService = ApiUtil.createService(coreTerminal, RefundsApi.class);
                Refund refundResp = ApiUtil.execute(refundService.updateRefund(coreUpdate.getUniqueRef(),
                        updateRefundRequest));
                coreResponse = ParserUtil.parse(refundResp);
            } else {
                UpdatePaymentRequest updatePaymentRequest = ParserUtil.parse(coreUpdate, coreTerminal);
                final PaymentsApi paymentService = ApiUtil.createService(coreTerminal, PaymentsApi.class);
                Payment payment = ApiUtil.execute(paymentService.updatePayment(coreUpdate.getUniqueRef(),
                        updatePaymentRequest));

                // The parse flag is true only when the update carries a tip whose
                // getIsAmountAdjustment is true; capturePreAuth, sendSale and requestTransaction
                // always pass false.
                coreResponse = ParserUtil.parse(payment, coreUpdate.getTip() != null
                        && coreUpdate.getTip().getIsAmountAdjustment());
            }

            AdminLogger.getInstance().log(LOG_TAG + "updateTransaction Unique Ref: " + coreResponse.getUniqueRef()
                    + " Code: " + coreResponse.getCode(), LogLevel.LEVEL_INFO);
            return coreResponse;
        } catch (Exception e) {
            processException(e, ERROR_UPDATE);
            return null;
        }
    }

    /**
     * Closes the terminal's open batch through SettingsApi.endOfDay and turns the reply into a
     * CoreCloseBatchResponse. Failures use the ERROR_REPORTING label rather than a batch-specific
     * one.
     */
    public static CoreCloseBatchResponse closeTransactionsBatch(CoreTerminal coreTerminal) throws CoreException {
        validateTerminal(coreTerminal);
        try {
            ApiUtil.validateApiKey(coreTerminal);
            AdminLogger.getInstance().log(LOG_TAG + "closeTransactionsBatch", LogLevel.LEVEL_INFO);
            final SettingsApi service = ApiUtil.createService(coreTerminal, SettingsApi.class);
            return ParserUtil.parseCloseBatch(ApiUtil.execute(service.endOfDay(coreTerminal
                    .getTerminalId())));
        } catch (Exception e) {
            processException(e, ERROR_REPORTING);
            return null;
        }
    }

    /**
     * Sends one GET and treats only status 200 as success: 204, 301 or 500 give false, and so does
     * any exception, including a timeout. The timeout is in seconds for both connect and read.
     */
    private static boolean pingServer(String urlString, int timeout) {
        boolean result = false;
        try {
            AdminLogger.getInstance().log(LOG_TAG + "pingServer", LogLevel.LEVEL_INFO);
            // A derived client is built from the shared health-check client so these timeouts
            // apply to this request only. The two calls after it also set the same timeouts on the
            // shared builder, which affects clients built from that builder later, not this one.
            OkHttpClient client = HeathCheckRestClient.getInstance().getClient().newBuilder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .build();
            HeathCheckRestClient.getInstance().getOkBuilder()
                    .connectTimeout(timeout, TimeUnit.SECONDS);
            HeathCheckRestClient.getInstance().getOkBuilder()
                    .readTimeout(timeout, TimeUnit.SECONDS);
            Request request = new Request.Builder().url(urlString).build();
            Response response = client.newCall(request).execute();
            // The response is closed before its code is read; the status code is already held by
            // the Response object, so reading it after close still works and the connection is
            // released even when the code is not 200.
            response.close();
            if (response.code() == 200) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Tries a fixed health-check address first and only when that fails pings the terminal's own
     * endpoint. The terminal URL is joined directly with "common/healthCheck", so it must end with
     * a slash for the path to form correctly. Any exception, such as a null terminal, leaves the
     * result false.
     */
    public static boolean healthCheck(CoreTerminal coreTerminal, int timeout) {
        boolean result = false;
        try {
            String urlString = coreTerminal.getTerminalUrl() + "common/healthCheck";
            if (!pingServer("http://health-check.gateway.example/healthCheck", timeout)) {
                AdminLogger.getInstance().log(LOG_TAG + "Server http://health-check.gateway.example/healthCheck is not responding. Checking " + urlString,
                        LogLevel.LEVEL_INFO);
                result = pingServer(urlString, timeout);
            } else {
                result = true;
            }
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Turns any exception into a thrown CoreException. The original message is logged, then the
     * exception type picks the CoreError: socket timeout gives ERROR_TIMEOUT, other IO errors
     * ERROR_NETWORK, JSON parse errors ERROR_JSON, validation errors VALIDATION_ERROR,
     * ApiException a server-specific mapping, and CoreException keeps its own error. Empty
     * messages get a default text per branch, and the caller's activity label is attached to the
     * result.
     */
    private static void processException(Exception ex, String errorOnActivity) throws CoreException {
        CoreError errorReturn;
        String messageReturn = "";
        HashMap<String, Object> data = new HashMap<>();
        try {
            // Starting from an empty string means a null message behaves like an empty one, so
            // each branch's isNullOrEmpty check supplies its default text.
            if (ex.getMessage() != null) {
                messageReturn = ex.getMessage();
            }
            // the original exception message, logged unchanged below
            final String exceptionMessage = messageReturn;
            AdminLogger.getInstance().log(LOG_TAG + "Exception message: " + (CoreUtil.isNullOrEmpty(messageReturn) ?
                    "Error occurred" : messageReturn), LogLevel.LEVEL_ERROR);
            if (ex instanceof IOException) {
                // SocketTimeoutException and SSLHandshakeException are both IOException
                // subclasses, so they must be tested inside this branch before the general IO
                // case, or they would be reported as generic network problems.
                if (ex instanceof SocketTimeoutException) {
                    errorReturn = CoreError.ERROR_TIMEOUT;
                    messageReturn = CoreUtil.isNullOrEmpty(messageReturn) ?
                            "Timeout has occurred while waiting for the response" : messageReturn;
                } else if (ex instanceof SSLHandshakeException) {
                    errorReturn = CoreError.ERROR_NETWORK;
                    messageReturn = CoreUtil.isNullOrEmpty(messageReturn) ?
                            "SSLHandshakeException please make sure you are using TLS1.2 and the" +
                                    " appropriate certificates are installed." : messageReturn;
                } else {
                    errorReturn = CoreError.ERROR_NETWORK;
                    messageReturn = CoreUtil.isNullOrEmpty(messageReturn) ?
                            "Problem communicating with the server." : messageReturn;
                    ex.printStackTrace();
                }
                data.put("error", errorReturn);
                data.put("message", messageReturn);
            } else if (ex instanceof JsonParseException) {
                data.put("error", CoreError.ERROR_JSON);
                messageReturn = CoreUtil.isNullOrEmpty(messageReturn) ? "Network couldn't be reach" : messageReturn;
                data.put("message", messageReturn);
            } else if (ex instanceof ValidationException) {
                messageReturn = CoreUtil.isNullOrEmpty(messageReturn) ?
                        "Validation error has occurred" : messageReturn;
                data.put("error", CoreError.VALIDATION_ERROR);
                data.put("message", messageReturn);
            } else if (ex instanceof ApiException) {
                ApiException error = (ApiException) ex;
                data = parseServerError(error);
            } else if (ex instanceof CoreException) {
                data.put("error", ((CoreException) ex).getError());
                data.put("message", messageReturn);
            } else {
                messageReturn = "Unknown error has occurred: " + ex.getClass().getSimpleName()
                        + " :: " + messageReturn;
                data.put("error", CoreError.ERROR_UNKNOWN);
                data.put("message", messageReturn);
            }
            // parseServerError can return a map without "message", for instance when the error
            // body has no details; this supplies the class-name text built from the original
            // message so the thrown exception always has one.
            if (!data.containsKey("message")) {
                data.put("message", "Unknown error has occurred: " + ex.getClass().getSimpleName()
                        + " :: " + exceptionMessage);
            }
            // The log line shows the chosen error with the original exception message, not the
            // mapped message that the thrown exception carries.
            AdminLogger.getInstance().log(LOG_TAG + "Error to send is: " + data.get("error") +
                    " message: " + exceptionMessage, LogLevel.LEVEL_ERROR);
            throw new CoreException((CoreError) data.get("error"), (String) data.get("message"),
                    errorOnActivity);
        } catch (CoreException coreException) {
            // Rethrowing here keeps the mapped CoreException from being caught by the general
            // handler below and replaced.
            throw coreException;
        } catch (Exception e) {
            // Reached when the mapping itself fails. One case: an ApiException whose message is
            // null and not parseable; getError returns null, and the contains call in
            // parseServerError then throws, so the result is ERROR_UNKNOWN with a generic text.
            throw new CoreException(CoreError.ERROR_UNKNOWN, "Unknown error has occurred", errorOnActivity);
        }
    }

    /**
     * Reads the ApiException message as the JSON body of the service's Error model. If parsing
     * fails, or yields null so that the toString call throws, null is returned and the caller
     * treats the error as unparseable.
     */
    private static com.elvevo.core.admin.rest.openapi.model.Error getError(ApiException ex) {
        try {
            com.elvevo.core.admin.rest.openapi.model.Error error = ApiUtil.fromJson(ex.getMessage(),
                    com.elvevo.core.admin.rest.openapi.model.Error.class);
            AdminLogger.getInstance().log(LOG_TAG + error.toString(), LogLevel.LEVEL_ERROR);
            return error;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Searches the details in order and returns the first one whose error code contains any of the
     * keys, so detail order decides the winner, not key order. Matching is by substring, and null
     * or empty keys are skipped; a null error, null details or no keys give null.
     */
    private static ErrorDetail findInErrorCode(com.elvevo.core.admin.rest.openapi.model.Error error,
                                               String... keys) {
        if (error != null && error.getDetails() != null && keys != null && keys.length != 0) {
            for (ErrorDetail detail : error.getDetails()) {
                for (String key : keys) {
                    if (!CoreUtil.isNullOrEmpty(key) && detail.getErrorCode() != null &&
                            detail.getErrorCode().contains(key)) {
                        return detail;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as findInErrorCode but on the detail's error message text; matching is
     * case-sensitive substring, so "order already processed" would not match "Order Already
     * Processed".
     */
    private static ErrorDetail findInErrorMessage(com.elvevo.core.admin.rest.openapi.model.Error error,
                                                  String... keys) {
        if (error != null && error.getDetails() != null && keys != null && keys.length != 0) {
            for (ErrorDetail detail : error.getDetails()) {
                for (String key : keys) {
                    if (!CoreUtil.isNullOrEmpty(key) && detail.getErrorMessage() != null &&
                            detail.getErrorMessage().contains(key)) {
                        return detail;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Classifies a server error into a map with "error" and "message". The checks run in a fixed
     * priority and the first match returns, so moving a block changes which CoreError wins when
     * several details are present. processException reads only "error" and "message"; the
     * "debugIdentifier" entry stays in this map.
     */
    private static HashMap<String, Object> parseServerError(ApiException apiException) {
        HashMap<String, Object> data = new HashMap<>();
        com.elvevo.core.admin.rest.openapi.model.Error error = getError(apiException);
        if (error == null) {
            AdminLogger.getInstance()
                    .log(LOG_TAG + String.format("RestConnector parseServerError: could no parse server " +
                            "error: %s", apiException.getMessage()), LogLevel.LEVEL_ERROR);
            // Without a parseable body, the raw message is searched for three connection phrases
            // that map to a timeout; any other text, including a plain HTTP failure, is reported
            // as ERROR_CONNECTION with "Incorrect endpoint".
            if (apiException.getMessage().contains("Unable to connect to the remote server") ||
                    apiException.getMessage().contains("Please try again in 30 seconds") ||
                    apiException.getMessage().contains("The underlying connection was closed")) {
                data.put("error", CoreError.ERROR_TIMEOUT);
                data.put("message", "Timeout has occurred while waiting for the response");
            } else {
                data.put("error", CoreError.ERROR_CONNECTION);
                data.put("message", "Incorrect endpoint");
            }
        } else {
            data.put("debugIdentifier", error.getDebugIdentifier());

            ErrorDetail errorDetail;
            // The 401 codes are split in two: these four mean the API key was rejected, while the
            // next three mean an invalid authorization token, letting callers tell a bad key from
            // a bad token.
            errorDetail = findInErrorCode(error, "X_401_001", "X_401_005", "X_401_006", "X_401_007");
            if (errorDetail != null) {
                data.put("error", CoreError.INCORRECT_API_KEY);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_401_002", "X_401_003", "X_401_004");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_INVALID_AUTHORIZATION_TOKEN);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_403_001", "X_403_002", "X_403_003");
            if (errorDetail != null) {
                data.put("error", CoreError.INCORRECT_SETTINGS_TERMINAL);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_404_001");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_NOT_AUTHORIZED);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_500_001", "X_500_002");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_SERVER);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_422_004");
            if (errorDetail != null) {
                data.put("error", CoreError.TERMINAL_DOES_NOT_ALLOW_CHP);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_422_039");
            if (errorDetail != null) {
                data.put("error", CoreError.TRANSACTION_CANNOT_BE_VOIDED);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            // For the track data, EMV tag and currency codes the server's text is replaced by
            // fixed messages, while the other code groups pass the server's message through.
            errorDetail = findInErrorCode(error, "X_422_053");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_INVALID_TRACK_DATA);
                data.put("message", "Invalid track data. Decryption on the server has failed");
                return data;
            }

            errorDetail = findInErrorCode(error, "X_422_051");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_INVALID_EMV_TAGS);
                data.put("message", "Invalid EMV tags. Decryption on the server has failed");
                return data;
            }

            errorDetail = findInErrorCode(error, "X_422_033");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_INVALID_CURRENCY);
                data.put("message", "Invalid currency");
                return data;
            }

            // device type not supported by terminal errors
            errorDetail = findInErrorCode(error, "X_422_040", "X_501_003", "X_501_004");
            if (errorDetail != null) {
                data.put("error", CoreError.DEVICE_NOT_SUPPORTED_BY_TERMINAL);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_501_005", "X_422_014", "X_422_015");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_INVALID_APPLE_PAYLOAD);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_422_016", "X_422_017");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_INVALID_ANDROID_PAYLOAD);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            // For referenced refunds this mapping is usually not reached, because
            // requestReferencedRefund retries as a reversal when it sees this code; it still
            // applies to every other operation.
            errorDetail = findInErrorCode(error, "X_422_037");
            if (errorDetail != null) {
                data.put("error", CoreError.CANT_REFUND_TRANSACTION);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_422_072");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_TRANSACTION_NOT_FOUND);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorCode(error, "X_422_012");
            if (errorDetail != null) {
                data.put("error", CoreError.UNREFERENCED_REFUND_SHOULD_BE_ENABLED);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            // Message-text checks run only after all code checks missed, so a detail with a known
            // code wins even if another detail carries one of these phrases.
            errorDetail = findInErrorMessage(error, "Order Already Processed", "Order is already in progress");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_ORDER_ALREADY_PROCESSED);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            // These phrases give the same CANT_REFUND_TRANSACTION as code X_422_037, so one error
            // reaches callers whichever form the server uses.
            errorDetail = findInErrorMessage(error, "Invalid Refund Amount", "Transaction can not be voided");
            if (errorDetail != null) {
                data.put("error", CoreError.CANT_REFUND_TRANSACTION);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorMessage(error, "Secure credentials not found");
            if (errorDetail != null) {
                data.put("error", CoreError.SECURE_TOKEN_NOT_FOUND);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorMessage(error, "Invalid Merchant Reference");
            if (errorDetail != null) {
                data.put("error", CoreError.INVALID_MERCHANT_REFERENCE);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorMessage(error, "The amount exceeds the terminal's unreferenced refund limit");
            if (errorDetail != null) {
                data.put("error", CoreError.UNREFERENCED_REFUND_LIMIT_EXCEEDED);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorMessage(error, "Terminal does not support Tip Adjust");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_TIP_ADJUST_NOT_SUPPORTED_BY_TERMINAL);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            errorDetail = findInErrorMessage(error, "Inconsistent amounts");
            if (errorDetail != null) {
                data.put("error", CoreError.ERROR_INCONSISTENT_AMOUNTS);
                data.put("message", errorDetail.getErrorMessage());
                return data;
            }

            // This is the fallback when no known code or message matched. It starts as
            // ERROR_INVALID_REQUEST and uses only the first detail. With an empty or missing details list no
            // "message" is put here, and processException supplies its "Unknown error has
            // occurred" text instead.
            data.put("error", CoreError.ERROR_INVALID_REQUEST);
            if (error.getDetails() != null && !error.getDetails().isEmpty()) {
                ErrorDetail detail = error.getDetails().iterator().next();
                data.put("message", detail.getErrorMessage());
                if (detail.getSource() != null) {
                    // Only the first detail's source is inspected: a totalAmount or subtotalAmount
                    // property changes the error to ERROR_INVALID_AMOUNT and keeps the server
                    // message unchanged.
                    if ("totalAmount".equals(detail.getSource().getProperty()) || "subtotalAmount".equals(detail.getSource().getProperty())) {
                        data.put("error", CoreError.ERROR_INVALID_AMOUNT);
                    }
                    // For pinDetails the property name is put in front of the message, so a detail
                    // message M becomes "pinDetails M" while the error stays
                    // ERROR_INVALID_REQUEST.
                    if ("pinDetails".equals(detail.getSource().getProperty())) {
                        data.put("message", detail.getSource().getProperty() + " " + detail.getErrorMessage());
                    }
                }
            }
        }
        return data;
    }

    public static void cleanApiKey() {
        ApiUtil.cleanApiKey();
    }

    /**
     * Builds the same PaymentRequest that sendSale would send and returns it as JSON, without
     * field validation, API key checks or any network call. Any conversion failure is logged and
     * gives null rather than a CoreException.
     */
    public static String convertToAPIRequest(CoreSale coreSale, CoreTerminal terminal) {
        try {
            PaymentRequest paymentRequest = ParserUtil.parse(coreSale, terminal);
            return ApiUtil.toJson(paymentRequest);
        } catch (Exception e) {
            AdminLogger.getInstance().log(LOG_TAG + "Failed to convert "
                    + e.getMessage(), LogLevel.LEVEL_ERROR);
            return null;
        }
    }
}
