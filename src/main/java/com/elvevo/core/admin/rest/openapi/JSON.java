/*
 * Configures Gson through gson-fire type selectors so that JSON for polymorphic payment, payload,
 * PIN, 3-D Secure and predicate models is read into the concrete class named by a discriminator
 * field such as payloadType, channel, dataFormat, source, serviceProvider or when. createGson
 * registers one selector per model class. When a selector runs, it pulls the discriminator string
 * out of the JSON object with getDiscriminatorValue and resolves it, ignoring case, through
 * getClassByDiscriminator, which throws IllegalArgumentException when the field is absent or the
 * value has no entry. The JSON constructor adds two date adapters to that builder and keeps the
 * resulting Gson. setDateFormat and setSqlDateFormat change those adapters' formats in place, so
 * the Gson already built picks up the change.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.openapi.model.AccountPayload;
import com.elvevo.core.admin.rest.openapi.model.AchPayload;
import com.elvevo.core.admin.rest.openapi.model.AcssPayload;
import com.elvevo.core.admin.rest.openapi.model.CardDetails;
import com.elvevo.core.admin.rest.openapi.model.CardPayload;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.DigitalWalletPayload;
import com.elvevo.core.admin.rest.openapi.model.DukptPinDetails;
import com.elvevo.core.admin.rest.openapi.model.EmvPayload;
import com.elvevo.core.admin.rest.openapi.model.EncryptedMagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.FullyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.GatewayThreeDSecure;
import com.elvevo.core.admin.rest.openapi.model.KeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.KeyedPayload;
import com.elvevo.core.admin.rest.openapi.model.MagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.MagStripePayload;
import com.elvevo.core.admin.rest.openapi.model.MotoDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.MotoPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.MotoRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.PartiallyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.Payload;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PaymentTokenPayload;
import com.elvevo.core.admin.rest.openapi.model.PinDetails;
import com.elvevo.core.admin.rest.openapi.model.PlainTextKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PlainTextMagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PosDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.PosPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PosRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.ProcessingRulePredicate;
import com.elvevo.core.admin.rest.openapi.model.RawDeviceOutputPayload;
import com.elvevo.core.admin.rest.openapi.model.RawPinDetails;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentialsAccountPayload;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentialsPayload;
import com.elvevo.core.admin.rest.openapi.model.TenderTypePredicate;
import com.elvevo.core.admin.rest.openapi.model.ThirdPartyThreeDSecure;
import com.elvevo.core.admin.rest.openapi.model.ThreeDSecure;
import com.elvevo.core.admin.rest.openapi.model.UpdatableAchPayload;
import com.elvevo.core.admin.rest.openapi.model.UpdatableAcssPayload;
import com.elvevo.core.admin.rest.openapi.model.UpdatablePayload;
import com.elvevo.core.admin.rest.openapi.model.WebDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.WebPaymentRequest;

import io.gsonfire.GsonFireBuilder;
import io.gsonfire.TypeSelector;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds one Gson built from the selector-equipped builder plus two date adapters. The setters
 * return this so calls can be chained, for example new
 * JSON().setDateFormat(f).setSqlDateFormat(g).
 */
public class JSON {

    /**
     * The Gson handed out by getGson. It is built in the constructor and can be replaced wholesale
     * by setGson, after which the date format setters only matter if the new Gson was registered
     * with these same adapter instances.
     */
    private Gson gson;

    /**
     * Instance registered for java.util.Date in the constructor. The field keeps the reference so
     * setDateFormat can change its format later without rebuilding gson. Field initializers run
     * before the constructor body, so it is non-null by the time it is registered.
     */
    private DateTypeAdapter dateTypeAdapter = new DateTypeAdapter();

    /**
     * Same arrangement for java.sql.Date: the instance registered in the constructor is the one
     * that setSqlDateFormat later changes.
     */
    private SqlDateTypeAdapter sqlDateTypeAdapter = new SqlDateTypeAdapter();

    /**
     * Static so callers can get the selector-equipped builder without a JSON instance and add
     * their own adapters before calling create(). Each call builds a new GsonFireBuilder and new
     * selector objects, so builders from separate calls share no state.
     */
    public static GsonBuilder createGson() {
        // Each chained registerTypeSelector call ties one model class to an anonymous
        // TypeSelector. gson-fire hands the selector the parsed JSON tree when that class is the
        // type being read, and then reads the tree as whichever class the selector returns. Each
        // class appears here once, with its own table of accepted discriminator values.
        GsonFireBuilder fireBuilder = new GsonFireBuilder()
            .registerTypeSelector(AccountPayload.class, new TypeSelector() {
                // Reads payloadType. Short codes and class names both resolve: 'ACH' or
                // 'AchPayload' give AchPayload, 'PAD' or 'AcssPayload' give AcssPayload,
                // 'SECURE_CREDENTIALS' or 'SecureCredentialsAccountPayload' give
                // SecureCredentialsAccountPayload, and 'AccountPayload' keeps the base class
                // itself.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    // The map is rebuilt on every call, so nothing is cached between reads and no
                    // map is shared between calls or threads. The price is one small HashMap per
                    // polymorphic object read.
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    // Keys are stored upper-cased, and getClassByDiscriminator upper-cases the
                    // incoming value too, so the lookup ignores case: 'ach', 'Ach' and 'ACH' all
                    // become 'ACH' and pick AchPayload. Because keys collapse to upper case, two
                    // entries differing only in case would collide, and HashMap.put would keep the
                    // later one.
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), AchPayload.class);
                    classByDiscriminatorValue.put("AchPayload".toUpperCase(Locale.ROOT), AchPayload.class);
                    classByDiscriminatorValue.put("AcssPayload".toUpperCase(Locale.ROOT), AcssPayload.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), AcssPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsAccountPayload.class);
                    classByDiscriminatorValue.put("SecureCredentialsAccountPayload".toUpperCase(Locale.ROOT), SecureCredentialsAccountPayload.class);
                    classByDiscriminatorValue.put("AccountPayload".toUpperCase(Locale.ROOT), AccountPayload.class);
                    // The discriminator argument is evaluated first, so a missing payloadType
                    // throws from getDiscriminatorValue before any lookup. A present but unknown
                    // value then throws from getClassByDiscriminator.
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(AchPayload.class, new TypeSelector() {
                // Used when AchPayload itself is the requested type. The table also lists the
                // sibling account codes, so payloadType 'PAD' yields AcssPayload and
                // 'SECURE_CREDENTIALS' yields SecureCredentialsAccountPayload even here.
                // 'AchPayload' is the only class name accepted, so 'AcssPayload' spelled out is
                // rejected by this selector although the AccountPayload selector accepts it.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), AchPayload.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), AcssPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsAccountPayload.class);
                    classByDiscriminatorValue.put("AchPayload".toUpperCase(Locale.ROOT), AchPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(AcssPayload.class, new TypeSelector() {
                // Same account codes as the AchPayload table, with 'AcssPayload' as the only
                // class-name key. For example, payloadType 'ach' resolves to AchPayload, while
                // 'AchPayload' spelled out throws 'cannot determine model class'.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), AchPayload.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), AcssPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsAccountPayload.class);
                    classByDiscriminatorValue.put("AcssPayload".toUpperCase(Locale.ROOT), AcssPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(CardDetails.class, new TypeSelector() {
                // Switches on the source field rather than payloadType. 'CARD' and 'CardDetails'
                // keep CardDetails, while 'ACH' and 'PAD' lead to UpdatableAchPayload and
                // UpdatableAcssPayload. Those differ from the AchPayload and AcssPayload chosen
                // for the same codes when the field is payloadType.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), UpdatableAchPayload.class);
                    classByDiscriminatorValue.put("CARD".toUpperCase(Locale.ROOT), CardDetails.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), UpdatableAcssPayload.class);
                    classByDiscriminatorValue.put("CardDetails".toUpperCase(Locale.ROOT), CardDetails.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "source")
                    );
                }
            })
            .registerTypeSelector(CardPayload.class, new TypeSelector() {
                // Covers the card-style payloadType codes, each paired with its class name:
                // DIGITAL_WALLET, EMV, KEYED, MAG_STRIPE, PAYMENT_TOKEN, RAW and
                // SECURE_CREDENTIALS, plus 'CardPayload' for the base class. ACH and PAD are not
                // keys here, so an account payload read as CardPayload fails with
                // IllegalArgumentException.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    // Both the keys and the lookup use Locale.ROOT. Under a Turkish default
                    // locale, plain toUpperCase would turn input 'digital_wallet' into a
                    // dotted-capital-I string that misses the 'DIGITAL_WALLET' key; the fixed
                    // locale gives the same result on every JVM.
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("DigitalWalletPayload".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("EmvPayload".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("KeyedPayload".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("MagStripePayload".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("PaymentTokenPayload".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("RawDeviceOutputPayload".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    // SECURE_CREDENTIALS maps to SecureCredentialsPayload here, whereas the
                    // account selectors map the same code to SecureCredentialsAccountPayload. The
                    // class chosen depends on which base type is being read, not on the code
                    // alone.
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("SecureCredentialsPayload".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("CardPayload".toUpperCase(Locale.ROOT), CardPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(DccRatesInquiryRequest.class, new TypeSelector() {
                // Chooses by channel. 'MOTO', 'POS' and 'WEB' map to the matching DCC rates
                // inquiry subclass, each also reachable by its class name, and
                // 'DccRatesInquiryRequest' keeps the base class. A request with channel 'web'
                // therefore becomes WebDccRatesInquiryRequest.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    // Each channel code and its subclass name point at the same class, so 'MOTO'
                    // and 'MotoDccRatesInquiryRequest' are interchangeable values for channel.
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("MotoDccRatesInquiryRequest".toUpperCase(Locale.ROOT), MotoDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("PosDccRatesInquiryRequest".toUpperCase(Locale.ROOT), PosDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("WebDccRatesInquiryRequest".toUpperCase(Locale.ROOT), WebDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("DccRatesInquiryRequest".toUpperCase(Locale.ROOT), DccRatesInquiryRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(DigitalWalletPayload.class, new TypeSelector() {
                // Same card-style payloadType codes as CardPayload, but 'DigitalWalletPayload' is
                // the only class-name key. So payloadType 'EMV' read as DigitalWalletPayload still
                // yields EmvPayload, while 'EmvPayload' spelled out throws.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("DigitalWalletPayload".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(DukptPinDetails.class, new TypeSelector() {
                // Reads dataFormat. 'DUKPT' or 'DukptPinDetails' give DukptPinDetails, and 'RAW'
                // gives RawPinDetails. Any other value, including 'PinDetails' or 'RawPinDetails',
                // throws.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DUKPT".toUpperCase(Locale.ROOT), DukptPinDetails.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawPinDetails.class);
                    classByDiscriminatorValue.put("DukptPinDetails".toUpperCase(Locale.ROOT), DukptPinDetails.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(EmvPayload.class, new TypeSelector() {
                // Card-style payloadType table with 'EmvPayload' as its class-name key. Sibling
                // codes such as KEYED or MAG_STRIPE still select their own classes.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("EmvPayload".toUpperCase(Locale.ROOT), EmvPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(EncryptedMagStripeDataFormat.class, new TypeSelector() {
                // Reads dataFormat with the magnetic-stripe codes. 'ENCRYPTED' and
                // 'EncryptedMagStripeDataFormat' give the encrypted class, and 'PLAIN_TEXT' gives
                // PlainTextMagStripeDataFormat.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ENCRYPTED".toUpperCase(Locale.ROOT), EncryptedMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("PLAIN_TEXT".toUpperCase(Locale.ROOT), PlainTextMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("EncryptedMagStripeDataFormat".toUpperCase(Locale.ROOT), EncryptedMagStripeDataFormat.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(FullyEncryptedKeyedDataFormat.class, new TypeSelector() {
                // Reads dataFormat with the keyed codes FULLY_ENCRYPTED, PARTIALLY_ENCRYPTED and
                // PLAIN_TEXT. 'PLAIN_TEXT' maps to PlainTextKeyedDataFormat here but to
                // PlainTextMagStripeDataFormat in the magnetic-stripe selectors, because each
                // selector carries its own table.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("FULLY_ENCRYPTED".toUpperCase(Locale.ROOT), FullyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PARTIALLY_ENCRYPTED".toUpperCase(Locale.ROOT), PartiallyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PLAIN_TEXT".toUpperCase(Locale.ROOT), PlainTextKeyedDataFormat.class);
                    classByDiscriminatorValue.put("FullyEncryptedKeyedDataFormat".toUpperCase(Locale.ROOT), FullyEncryptedKeyedDataFormat.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(GatewayThreeDSecure.class, new TypeSelector() {
                // Reads serviceProvider. 'GATEWAY' and 'GatewayThreeDSecure' keep this class, and
                // 'THIRD_PARTY' gives ThirdPartyThreeDSecure.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("GATEWAY".toUpperCase(Locale.ROOT), GatewayThreeDSecure.class);
                    classByDiscriminatorValue.put("THIRD_PARTY".toUpperCase(Locale.ROOT), ThirdPartyThreeDSecure.class);
                    classByDiscriminatorValue.put("GatewayThreeDSecure".toUpperCase(Locale.ROOT), GatewayThreeDSecure.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "serviceProvider")
                    );
                }
            })
            .registerTypeSelector(KeyedDataFormat.class, new TypeSelector() {
                // Base keyed-data selector: every keyed code and every keyed subclass name
                // resolves, and 'KeyedDataFormat' keeps the base class. For example, dataFormat
                // 'partially_encrypted' upper-cases to 'PARTIALLY_ENCRYPTED' and becomes
                // PartiallyEncryptedKeyedDataFormat.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("FULLY_ENCRYPTED".toUpperCase(Locale.ROOT), FullyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("FullyEncryptedKeyedDataFormat".toUpperCase(Locale.ROOT), FullyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PARTIALLY_ENCRYPTED".toUpperCase(Locale.ROOT), PartiallyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PLAIN_TEXT".toUpperCase(Locale.ROOT), PlainTextKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PartiallyEncryptedKeyedDataFormat".toUpperCase(Locale.ROOT), PartiallyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PlainTextKeyedDataFormat".toUpperCase(Locale.ROOT), PlainTextKeyedDataFormat.class);
                    classByDiscriminatorValue.put("KeyedDataFormat".toUpperCase(Locale.ROOT), KeyedDataFormat.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(KeyedPayload.class, new TypeSelector() {
                // Card-style payloadType table with 'KeyedPayload' as the class-name key. A value
                // such as 'Keyed' also lands on KeyedPayload after upper-casing.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("KeyedPayload".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(MagStripeDataFormat.class, new TypeSelector() {
                // Base magnetic-stripe selector. ENCRYPTED and PLAIN_TEXT plus both subclass names
                // resolve, and 'MagStripeDataFormat' keeps the base class.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ENCRYPTED".toUpperCase(Locale.ROOT), EncryptedMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("EncryptedMagStripeDataFormat".toUpperCase(Locale.ROOT), EncryptedMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("PLAIN_TEXT".toUpperCase(Locale.ROOT), PlainTextMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("PlainTextMagStripeDataFormat".toUpperCase(Locale.ROOT), PlainTextMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("MagStripeDataFormat".toUpperCase(Locale.ROOT), MagStripeDataFormat.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(MagStripePayload.class, new TypeSelector() {
                // Card-style payloadType table with 'MagStripePayload' as the class-name key.
                // 'MAG_STRIPE' or 'mag_stripe' both pick MagStripePayload.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("MagStripePayload".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(MotoDccRatesInquiryRequest.class, new TypeSelector() {
                // Channel table with MOTO, POS and WEB mapped to the DCC inquiry subclasses.
                // 'MotoDccRatesInquiryRequest' is the only class name accepted.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("MotoDccRatesInquiryRequest".toUpperCase(Locale.ROOT), MotoDccRatesInquiryRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(MotoPaymentRequest.class, new TypeSelector() {
                // Channel table for payment requests: MOTO, POS and WEB pick MotoPaymentRequest,
                // PosPaymentRequest and WebPaymentRequest. 'MotoPaymentRequest' is the one class
                // name accepted.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoPaymentRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosPaymentRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebPaymentRequest.class);
                    classByDiscriminatorValue.put("MotoPaymentRequest".toUpperCase(Locale.ROOT), MotoPaymentRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(MotoRefundRequest.class, new TypeSelector() {
                // Refund channels here are MOTO and POS only. Channel 'WEB' has no entry and
                // throws IllegalArgumentException instead of yielding a class.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoRefundRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosRefundRequest.class);
                    classByDiscriminatorValue.put("MotoRefundRequest".toUpperCase(Locale.ROOT), MotoRefundRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(PartiallyEncryptedKeyedDataFormat.class, new TypeSelector() {
                // Keyed dataFormat table with 'PartiallyEncryptedKeyedDataFormat' as the
                // class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("FULLY_ENCRYPTED".toUpperCase(Locale.ROOT), FullyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PARTIALLY_ENCRYPTED".toUpperCase(Locale.ROOT), PartiallyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PLAIN_TEXT".toUpperCase(Locale.ROOT), PlainTextKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PartiallyEncryptedKeyedDataFormat".toUpperCase(Locale.ROOT), PartiallyEncryptedKeyedDataFormat.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(Payload.class, new TypeSelector() {
                // Top-level payload selector. Its codes are ACH, EMV, KEYED, MAG_STRIPE, PAD and
                // RAW, plus 'Payload' for the base class. DIGITAL_WALLET, PAYMENT_TOKEN and
                // SECURE_CREDENTIALS are not keys, so payloadType 'PAYMENT_TOKEN' read as Payload
                // throws although CardPayload accepts it. Subclass names such as 'EmvPayload' are
                // not keys here either.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), AchPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), AcssPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    // When the JSON names 'Payload' itself, the base class is returned and
                    // gson-fire reads the tree as Payload.
                    classByDiscriminatorValue.put("Payload".toUpperCase(Locale.ROOT), Payload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(PaymentRequest.class, new TypeSelector() {
                // Base payment request selector: each channel code and each subclass name
                // resolves, and 'PaymentRequest' keeps the base class. For example, channel 'pos'
                // becomes PosPaymentRequest.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoPaymentRequest.class);
                    classByDiscriminatorValue.put("MotoPaymentRequest".toUpperCase(Locale.ROOT), MotoPaymentRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosPaymentRequest.class);
                    classByDiscriminatorValue.put("PosPaymentRequest".toUpperCase(Locale.ROOT), PosPaymentRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebPaymentRequest.class);
                    classByDiscriminatorValue.put("WebPaymentRequest".toUpperCase(Locale.ROOT), WebPaymentRequest.class);
                    classByDiscriminatorValue.put("PaymentRequest".toUpperCase(Locale.ROOT), PaymentRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(PaymentTokenPayload.class, new TypeSelector() {
                // Card-style payloadType table with 'PaymentTokenPayload' as its class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("PaymentTokenPayload".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(PinDetails.class, new TypeSelector() {
                // Base PIN selector on dataFormat: DUKPT, RAW, both subclass names, and
                // 'PinDetails' for the base class.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DUKPT".toUpperCase(Locale.ROOT), DukptPinDetails.class);
                    classByDiscriminatorValue.put("DukptPinDetails".toUpperCase(Locale.ROOT), DukptPinDetails.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawPinDetails.class);
                    classByDiscriminatorValue.put("RawPinDetails".toUpperCase(Locale.ROOT), RawPinDetails.class);
                    classByDiscriminatorValue.put("PinDetails".toUpperCase(Locale.ROOT), PinDetails.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(PlainTextKeyedDataFormat.class, new TypeSelector() {
                // Keyed dataFormat table with 'PlainTextKeyedDataFormat' as its class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("FULLY_ENCRYPTED".toUpperCase(Locale.ROOT), FullyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PARTIALLY_ENCRYPTED".toUpperCase(Locale.ROOT), PartiallyEncryptedKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PLAIN_TEXT".toUpperCase(Locale.ROOT), PlainTextKeyedDataFormat.class);
                    classByDiscriminatorValue.put("PlainTextKeyedDataFormat".toUpperCase(Locale.ROOT), PlainTextKeyedDataFormat.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(PlainTextMagStripeDataFormat.class, new TypeSelector() {
                // Magnetic-stripe dataFormat table with 'PlainTextMagStripeDataFormat' as the
                // class-name key. 'ENCRYPTED' still yields the encrypted sibling.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ENCRYPTED".toUpperCase(Locale.ROOT), EncryptedMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("PLAIN_TEXT".toUpperCase(Locale.ROOT), PlainTextMagStripeDataFormat.class);
                    classByDiscriminatorValue.put("PlainTextMagStripeDataFormat".toUpperCase(Locale.ROOT), PlainTextMagStripeDataFormat.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(PosDccRatesInquiryRequest.class, new TypeSelector() {
                // DCC channel table with 'PosDccRatesInquiryRequest' as the class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("PosDccRatesInquiryRequest".toUpperCase(Locale.ROOT), PosDccRatesInquiryRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(PosPaymentRequest.class, new TypeSelector() {
                // Payment channel table with 'PosPaymentRequest' as the class-name key. MOTO and
                // WEB still select their own classes.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoPaymentRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosPaymentRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebPaymentRequest.class);
                    classByDiscriminatorValue.put("PosPaymentRequest".toUpperCase(Locale.ROOT), PosPaymentRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(PosRefundRequest.class, new TypeSelector() {
                // MOTO and POS plus 'PosRefundRequest'. As with MotoRefundRequest, 'WEB' is not a
                // key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoRefundRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosRefundRequest.class);
                    classByDiscriminatorValue.put("PosRefundRequest".toUpperCase(Locale.ROOT), PosRefundRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(ProcessingRulePredicate.class, new TypeSelector() {
                // Discriminates on a field named when. 'TENDER_TYPE' or 'TenderTypePredicate' give
                // TenderTypePredicate, and 'ProcessingRulePredicate' keeps the base class.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("TENDER_TYPE".toUpperCase(Locale.ROOT), TenderTypePredicate.class);
                    classByDiscriminatorValue.put("TenderTypePredicate".toUpperCase(Locale.ROOT), TenderTypePredicate.class);
                    classByDiscriminatorValue.put("ProcessingRulePredicate".toUpperCase(Locale.ROOT), ProcessingRulePredicate.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "when")
                    );
                }
            })
            .registerTypeSelector(RawDeviceOutputPayload.class, new TypeSelector() {
                // Card-style payloadType table with 'RawDeviceOutputPayload' as the class-name
                // key. 'RAW' here means the device-output payload, not RawPinDetails as in the PIN
                // selectors.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("RawDeviceOutputPayload".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(RawPinDetails.class, new TypeSelector() {
                // PIN dataFormat table with 'RawPinDetails' as the class-name key. 'DUKPT' still
                // yields DukptPinDetails.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DUKPT".toUpperCase(Locale.ROOT), DukptPinDetails.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawPinDetails.class);
                    classByDiscriminatorValue.put("RawPinDetails".toUpperCase(Locale.ROOT), RawPinDetails.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "dataFormat")
                    );
                }
            })
            .registerTypeSelector(RefundRequest.class, new TypeSelector() {
                // Base refund selector: MOTO, POS, both subclass names and 'RefundRequest'. There
                // is no WEB entry, so a web channel refund throws.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoRefundRequest.class);
                    classByDiscriminatorValue.put("MotoRefundRequest".toUpperCase(Locale.ROOT), MotoRefundRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosRefundRequest.class);
                    classByDiscriminatorValue.put("PosRefundRequest".toUpperCase(Locale.ROOT), PosRefundRequest.class);
                    classByDiscriminatorValue.put("RefundRequest".toUpperCase(Locale.ROOT), RefundRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(SecureCredentialsAccountPayload.class, new TypeSelector() {
                // Account payloadType table with 'SecureCredentialsAccountPayload' as the only
                // class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), AchPayload.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), AcssPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsAccountPayload.class);
                    classByDiscriminatorValue.put("SecureCredentialsAccountPayload".toUpperCase(Locale.ROOT), SecureCredentialsAccountPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(SecureCredentialsPayload.class, new TypeSelector() {
                // Card-style payloadType table with 'SecureCredentialsPayload' as the class-name
                // key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("DIGITAL_WALLET".toUpperCase(Locale.ROOT), DigitalWalletPayload.class);
                    classByDiscriminatorValue.put("EMV".toUpperCase(Locale.ROOT), EmvPayload.class);
                    classByDiscriminatorValue.put("KEYED".toUpperCase(Locale.ROOT), KeyedPayload.class);
                    classByDiscriminatorValue.put("MAG_STRIPE".toUpperCase(Locale.ROOT), MagStripePayload.class);
                    classByDiscriminatorValue.put("PAYMENT_TOKEN".toUpperCase(Locale.ROOT), PaymentTokenPayload.class);
                    classByDiscriminatorValue.put("RAW".toUpperCase(Locale.ROOT), RawDeviceOutputPayload.class);
                    classByDiscriminatorValue.put("SECURE_CREDENTIALS".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    classByDiscriminatorValue.put("SecureCredentialsPayload".toUpperCase(Locale.ROOT), SecureCredentialsPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "payloadType")
                    );
                }
            })
            .registerTypeSelector(TenderTypePredicate.class, new TypeSelector() {
                // Only 'TENDER_TYPE' and the class name resolve. Any other when value throws,
                // including 'ProcessingRulePredicate'.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("TENDER_TYPE".toUpperCase(Locale.ROOT), TenderTypePredicate.class);
                    classByDiscriminatorValue.put("TenderTypePredicate".toUpperCase(Locale.ROOT), TenderTypePredicate.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "when")
                    );
                }
            })
            .registerTypeSelector(ThirdPartyThreeDSecure.class, new TypeSelector() {
                // serviceProvider table with 'ThirdPartyThreeDSecure' as the class-name key.
                // 'GATEWAY' still yields GatewayThreeDSecure.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("GATEWAY".toUpperCase(Locale.ROOT), GatewayThreeDSecure.class);
                    classByDiscriminatorValue.put("THIRD_PARTY".toUpperCase(Locale.ROOT), ThirdPartyThreeDSecure.class);
                    classByDiscriminatorValue.put("ThirdPartyThreeDSecure".toUpperCase(Locale.ROOT), ThirdPartyThreeDSecure.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "serviceProvider")
                    );
                }
            })
            .registerTypeSelector(ThreeDSecure.class, new TypeSelector() {
                // Base 3-D Secure selector: GATEWAY, THIRD_PARTY, both subclass names, and
                // 'ThreeDSecure' for the base class. For example, serviceProvider 'third_party'
                // becomes ThirdPartyThreeDSecure.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("GATEWAY".toUpperCase(Locale.ROOT), GatewayThreeDSecure.class);
                    classByDiscriminatorValue.put("GatewayThreeDSecure".toUpperCase(Locale.ROOT), GatewayThreeDSecure.class);
                    classByDiscriminatorValue.put("THIRD_PARTY".toUpperCase(Locale.ROOT), ThirdPartyThreeDSecure.class);
                    classByDiscriminatorValue.put("ThirdPartyThreeDSecure".toUpperCase(Locale.ROOT), ThirdPartyThreeDSecure.class);
                    classByDiscriminatorValue.put("ThreeDSecure".toUpperCase(Locale.ROOT), ThreeDSecure.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "serviceProvider")
                    );
                }
            })
            .registerTypeSelector(UpdatableAchPayload.class, new TypeSelector() {
                // Reads source. ACH and the class name give UpdatableAchPayload, PAD gives
                // UpdatableAcssPayload, and CARD gives CardDetails.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), UpdatableAchPayload.class);
                    classByDiscriminatorValue.put("CARD".toUpperCase(Locale.ROOT), CardDetails.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), UpdatableAcssPayload.class);
                    classByDiscriminatorValue.put("UpdatableAchPayload".toUpperCase(Locale.ROOT), UpdatableAchPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "source")
                    );
                }
            })
            .registerTypeSelector(UpdatableAcssPayload.class, new TypeSelector() {
                // source table with 'UpdatableAcssPayload' as the only class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), UpdatableAchPayload.class);
                    classByDiscriminatorValue.put("CARD".toUpperCase(Locale.ROOT), CardDetails.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), UpdatableAcssPayload.class);
                    classByDiscriminatorValue.put("UpdatableAcssPayload".toUpperCase(Locale.ROOT), UpdatableAcssPayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "source")
                    );
                }
            })
            .registerTypeSelector(UpdatablePayload.class, new TypeSelector() {
                // Base selector for the source-discriminated family: CARD, ACH, PAD, the three
                // subclass names, and 'UpdatablePayload' for the base class. For example, source
                // 'card' becomes CardDetails.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("ACH".toUpperCase(Locale.ROOT), UpdatableAchPayload.class);
                    classByDiscriminatorValue.put("CARD".toUpperCase(Locale.ROOT), CardDetails.class);
                    classByDiscriminatorValue.put("CardDetails".toUpperCase(Locale.ROOT), CardDetails.class);
                    classByDiscriminatorValue.put("PAD".toUpperCase(Locale.ROOT), UpdatableAcssPayload.class);
                    classByDiscriminatorValue.put("UpdatableAchPayload".toUpperCase(Locale.ROOT), UpdatableAchPayload.class);
                    classByDiscriminatorValue.put("UpdatableAcssPayload".toUpperCase(Locale.ROOT), UpdatableAcssPayload.class);
                    classByDiscriminatorValue.put("UpdatablePayload".toUpperCase(Locale.ROOT), UpdatablePayload.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "source")
                    );
                }
            })
            .registerTypeSelector(WebDccRatesInquiryRequest.class, new TypeSelector() {
                // DCC channel table with 'WebDccRatesInquiryRequest' as the class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebDccRatesInquiryRequest.class);
                    classByDiscriminatorValue.put("WebDccRatesInquiryRequest".toUpperCase(Locale.ROOT), WebDccRatesInquiryRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            })
            .registerTypeSelector(WebPaymentRequest.class, new TypeSelector() {
                // Payment channel table with 'WebPaymentRequest' as the class-name key.
                @Override
                public Class getClassForElement(JsonElement readElement) {
                    Map<String, Class> classByDiscriminatorValue = new HashMap<>();
                    classByDiscriminatorValue.put("MOTO".toUpperCase(Locale.ROOT), MotoPaymentRequest.class);
                    classByDiscriminatorValue.put("POS".toUpperCase(Locale.ROOT), PosPaymentRequest.class);
                    classByDiscriminatorValue.put("WEB".toUpperCase(Locale.ROOT), WebPaymentRequest.class);
                    classByDiscriminatorValue.put("WebPaymentRequest".toUpperCase(Locale.ROOT), WebPaymentRequest.class);
                    return getClassByDiscriminator(
                        classByDiscriminatorValue,
                        getDiscriminatorValue(readElement, "channel")
                    );
                }
            });
        // Turns the configured gson-fire builder into a plain GsonBuilder carrying the selectors.
        // Callers still have to call create(); the JSON constructor registers its date adapters on
        // this builder first.
        return fireBuilder.createGsonBuilder();
    }

    /**
     * Fetches the discriminator as a string from the element gson-fire has already parsed.
     * getAsJsonObject throws IllegalStateException when the element is not a JSON object, so these
     * selectors only work on objects.
     */
    private static String getDiscriminatorValue(JsonElement readElement, String discriminatorField) {
        // get returns Java null only when the field is absent. A field present as JSON null yields
        // JsonNull, passes the check below and then fails inside getAsString.
        JsonElement element = readElement.getAsJsonObject().get(discriminatorField);
        if (null == element) {
            throw new IllegalArgumentException(
                "missing discriminator field: <" + discriminatorField + ">"
            );
        }
        // For a JSON number or boolean this returns its text; for example, 3 becomes '3', which
        // matches no key and then fails in getClassByDiscriminator. A JSON object value makes
        // getAsString throw.
        return element.getAsString();
    }

    /**
     * Resolves a discriminator against one selector's table. The value must be non-null, since it
     * is upper-cased before the lookup.
     */
    private static Class getClassByDiscriminator(
        Map<String, Class> classByDiscriminatorValue,
        String discriminatorValue
    ) {
        // Upper-casing with Locale.ROOT mirrors how the keys were stored, which is what makes
        // matching case-insensitive: 'Keyed' and 'keyed' both look up 'KEYED'.
        Class clazz = (Class) classByDiscriminatorValue.get(
            discriminatorValue.toUpperCase(Locale.ROOT)
        );
        // An unknown value is an error, not a fallback to the requested base class. The message
        // echoes the value as received, before upper-casing.
        if (null == clazz) {
            throw new IllegalArgumentException(
                "cannot determine model class of name: <" + discriminatorValue + ">"
            );
        }
        return clazz;
    }

    /**
     * Builds the Gson from createGson and registers the two adapter fields for the exact types
     * java.util.Date and java.sql.Date. Because the registered instances are the ones held in
     * fields, the format setters can later change how this Gson handles dates without rebuilding
     * it.
     */
    public JSON() {
        gson = createGson()
            .registerTypeAdapter(java.util.Date.class, dateTypeAdapter)
            .registerTypeAdapter(java.sql.Date.class, sqlDateTypeAdapter)
            .create();
    }

    /**
     * Returns the shared Gson. Callers see later setDateFormat or setSqlDateFormat changes,
     * because the adapters are changed in place rather than replaced.
     */
    public Gson getGson() {
        return gson;
    }

    /**
     * Replaces the Gson outright. The discriminator selectors and date adapters are only present
     * in the new one if the caller built it that way, for example starting from createGson().
     */
    public JSON setGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    /**
     * Changes the format on the adapter registered in the constructor, so it affects the Gson from
     * getGson immediately, as long as setGson has not replaced it. Passing null returns the
     * adapter to its ISO 8601 default.
     */
    public JSON setDateFormat(DateFormat dateFormat) {
        dateTypeAdapter.setFormat(dateFormat);
        return this;
    }

    /**
     * Same in-place change for the java.sql.Date adapter. Null restores the toString and ISO 8601
     * defaults.
     */
    public JSON setSqlDateFormat(DateFormat dateFormat) {
        sqlDateTypeAdapter.setFormat(dateFormat);
        return this;
    }

    /**
     * Reads and writes java.util.Date as a JSON string, using the configured DateFormat when one
     * is set and ISO 8601 otherwise. JSON null maps to Java null in both directions.
     */
    public static class DateTypeAdapter extends TypeAdapter<java.util.Date> {

        /**
         * Null selects the ISO 8601 path in both write and read. The same instance serves every
         * call through this adapter.
         */
        private DateFormat dateFormat;

        /**
         * Leaves dateFormat null, which is how the JSON class's field initializer creates it.
         */
        public DateTypeAdapter() {}

        /**
         * Starts with a fixed format, which setFormat can still change later.
         */
        public DateTypeAdapter(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        /**
         * The new format applies from the next read or write, including through a Gson already
         * built with this adapter.
         */
        public void setFormat(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        /**
         * A null date writes JSON null. Otherwise the ISO 8601 path formats with milliseconds and
         * the JVM default time zone, giving the shape yyyy-MM-ddTHH:mm:ss.SSS followed by that
         * zone's offset, or Z when the offset is zero. The same instant therefore prints
         * differently on machines set to different zones.
         */
        @Override
        public void write(JsonWriter out, java.util.Date date) throws IOException {
            if (date == null) {
                out.nullValue();
            } else {
                String value;
                if (dateFormat != null) {
                    // A custom format is used for both writing and reading, so it must be able to
                    // parse what it formats for values to round-trip.
                    value = dateFormat.format(date);
                } else {
                    value = ISO8601Utils.format(date, true, TimeZone.getDefault());
                }
                out.value(value);
            }
        }

        /**
         * peek decides the path. A JSON null token is consumed with nextNull and gives null.
         * Anything else is read with nextString, which also takes a number token as text, and is
         * then parsed by the custom format or by ISO8601Utils.
         */
        @Override
        public java.util.Date read(JsonReader in) throws IOException {
            // Both ParseException and IllegalArgumentException end up as JsonParseException, so
            // callers see one unchecked exception type for a bad date string.
            try {
                switch (in.peek()) {
                    case NULL:
                        in.nextNull();
                        return null;
                    default:
                        String date = in.nextString();
                        try {
                            if (dateFormat != null) {
                                return dateFormat.parse(date);
                            }
                            // ISO8601Utils.parse accepts either a plain date or a full date-time
                            // with a zone. A ParsePosition of zero makes parsing start at the
                            // first character.
                            return ISO8601Utils.parse(date, new ParsePosition(0));
                        } catch (ParseException e) {
                            // ParseException is checked, so it is wrapped to fit read's signature.
                            // The outer catch handles IllegalArgumentException.
                            throw new JsonParseException(e);
                        }
                }
            } catch (IllegalArgumentException e) {
                // Converts an IllegalArgumentException raised anywhere in the try, so callers
                // receive JsonParseException in that case as well.
                throw new JsonParseException(e);
            }
        }
    }

    // SQL-specific date adapter for java.sql.Date
    public static class SqlDateTypeAdapter extends TypeAdapter<java.sql.Date> {

        /**
         * Null selects the default paths: toString on write and ISO 8601 on read.
         */
        private DateFormat dateFormat;

        /**
         * Leaves dateFormat null, matching how the JSON class creates this adapter.
         */
        public SqlDateTypeAdapter() {}

        /**
         * Starts with a fixed format that setFormat can later replace.
         */
        public SqlDateTypeAdapter(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        /**
         * Takes effect on the next read or write, including through a Gson already built with this
         * adapter.
         */
        public void setFormat(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        /**
         * A null date writes JSON null. Without a format, java.sql.Date.toString gives the date as
         * yyyy-mm-dd with no time or zone, a form the ISO 8601 read path below accepts back.
         */
        @Override
        public void write(JsonWriter out, java.sql.Date date) throws IOException {
            if (date == null) {
                out.nullValue();
            } else {
                String value;
                if (dateFormat != null) {
                    value = dateFormat.format(date);
                } else {
                    value = date.toString();
                }
                out.value(value);
            }
        }

        /**
         * Follows the java.util.Date adapter but converts the parsed instant to java.sql.Date
         * through its millisecond value. Only ParseException is wrapped here, so an
         * IllegalArgumentException from parsing reaches the caller as it is.
         */
        @Override
        public java.sql.Date read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    String date = in.nextString();
                    try {
                        if (dateFormat != null) {
                            // Date here is the imported java.sql.Date. getTime carries the parsed
                            // instant over unchanged, including any time of day the custom format
                            // produced.
                            return new Date(dateFormat.parse(date).getTime());
                        }
                        // For a yyyy-MM-dd string, ISO8601Utils yields the start of that day, and
                        // its millisecond value becomes the java.sql.Date.
                        return new Date(ISO8601Utils.parse(date, new ParsePosition(0)).getTime());
                    } catch (ParseException e) {
                        // Wrapped so a malformed date string surfaces as JsonParseException rather
                        // than a checked exception.
                        throw new JsonParseException(e);
                    }
            }
        }
    }
}
