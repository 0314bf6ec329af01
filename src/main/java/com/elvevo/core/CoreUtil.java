package com.elvevo.core;

import com.elvevo.core.common.annotations.CoreMocked;
import com.elvevo.core.common.contracts.Required;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.Currency;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers shared by the SDK: string and amount formatting, masking, field validation, card expiry,
 * hex conversions and the conversion of a plain sale into the sale type a card read produced.
 */
public class CoreUtil {

    /**
     * BIN ranges the app configured as its own cards (payconfig "customBinRanges"), shared by all
     * terminals.
     */
    public static String[] customBinRanges = new String[0];

    /**
     * Gateway result messages after which a contactless sale is tried again with the card inserted
     * and a PIN.
     */
    public static final String[] GATEWAY_RESULT_MESSAGES_FOR_RETRY = {"PIN REQUIRED", "INSERT CARD"};

    private static final String ORDER_ID_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int DEFAULT_ORDER_ID_LENGTH = 12;
    private static final String DEFAULT_EXPIRY_DATE_FORMAT = "MMyy";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CoreUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Keeps the first and last four characters.
     */
    public static String maskApiKey(String apiKey) {
        return maskString(4, 4, apiKey);
    }

    /**
     * Keeps the first and the last characters and stars the rest: maskString(6, 4,
     * "4111111111111111") gives "411111******1111". A value too short to keep anything is starred
     * whole; null stays null.
     */
    public static String maskString(int first, int last, String value) {
        if (value == null) {
            return null;
        }
        if (value.length() <= first + last) {
            return repeat('*', value.length());
        }
        return value.substring(0, first) + repeat('*', value.length() - first - last)
                + value.substring(value.length() - last);
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Result of validateFields: the first required field found empty, if any.
     */
    public static class Validator {
        private final CoreError errorType;
        private final String missingField;

        Validator(CoreError errorType, String missingField) {
            this.errorType = errorType;
            this.missingField = missingField;
        }

        public boolean isError() {
            return errorType != null;
        }

        public CoreError getErrorType() {
            return errorType;
        }

        public String getMissingField() {
            return missingField;
        }
    }

    /**
     * Checks the fields marked @Required. Before the card is read (checkCardData false) only the
     * fields of CoreSale itself are checked; before a sale is sent (true) also the card data fields
     * of its subclass. Null and empty strings count as missing.
     */
    public static Validator validateFields(CoreSale sale, boolean checkCardData) {
        if (sale == null) {
            return new Validator(CoreError.VALIDATION_ERROR, "sale");
        }
        for (Class<?> c = sale.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!checkCardData && c != CoreSale.class) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Required.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(sale);
                    if (value == null || (value instanceof String && ((String) value).isEmpty())) {
                        return new Validator(CoreError.VALIDATION_ERROR, field.getName());
                    }
                } catch (IllegalAccessException e) {
                    return new Validator(CoreError.VALIDATION_ERROR, field.getName());
                }
            }
        }
        return new Validator(null, null);
    }

    /**
     * Parses a report date in yyyy-MM-dd form; anything else gives null.
     */
    public static Date parseReportDate(String date) {
        if (isNullOrEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isCoreMocked(Object object) {
        return object != null && object.getClass().isAnnotationPresent(CoreMocked.class);
    }

    /**
     * A random order id of digits and capital letters, as long as the terminal's order id length
     * (12 when none is set).
     */
    public static String generateOrderId(CoreTerminal terminal) {
        int length = terminal != null && terminal.getOrderIdLength() > 0 ? terminal.getOrderIdLength() : DEFAULT_ORDER_ID_LENGTH;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ORDER_ID_CHARACTERS.charAt(RANDOM.nextInt(ORDER_ID_CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Expiry date as a sale carries it, MMyy.
     */
    public static boolean isCardExpired(String expiryDate) {
        return isCardExpired(expiryDate, DEFAULT_EXPIRY_DATE_FORMAT);
    }

    /**
     * A card is valid up to the end of its expiry month, or up to the end of the given day when the
     * format has one (the EMV tag 5F24 is yyMMdd). A missing or unreadable date is not taken as
     * expired.
     */
    public static boolean isCardExpired(String expiryDate, String format) {
        if (isNullOrEmpty(expiryDate) || isNullOrEmpty(format)) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setLenient(false);
        Date parsed;
        try {
            parsed = dateFormat.parse(expiryDate);
        } catch (ParseException e) {
            return false;
        }
        Calendar end = Calendar.getInstance();
        end.setTime(parsed);
        if (!format.contains("d")) {
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return new Date().after(end.getTime());
    }

    /**
     * Result of convertToTLV: the TLV for the reader, and whether the sale is to be tapped again.
     */
    public static class TlvResult {
        private final String tlv;
        private final boolean singleTapRetry;

        TlvResult(String tlv, boolean singleTapRetry) {
            this.tlv = tlv;
            this.singleTapRetry = singleTapRetry;
        }

        public String getTlv() {
            return tlv;
        }

        public boolean isSingleTapRetry() {
            return singleTapRetry;
        }
    }

    /**
     * Builds the online result for the card from the gateway's answer: tag 8A (authorisation
     * response code) and, when the gateway returned them, 91 (issuer authentication data) and the
     * issuer scripts 71 and 72. On a tapped card an authorisation response code found in
     * singleTapReplacements (e.g. "3730", PIN required) is sent as its replacement and marks the
     * sale for a single tap retry.
     */
    public static TlvResult convertToTLV(CoreSaleResponse response, boolean tapCard, HashMap<String, String> singleTapReplacements) {
        String authCode = response.getAuthorizationResponseCode();
        if (isNullOrEmpty(authCode)) {
            authCode = response.getAuthResponseCodeFromCode();
        }
        boolean singleTapRetry = false;
        if (tapCard && singleTapReplacements != null && singleTapReplacements.containsKey(authCode)) {
            authCode = singleTapReplacements.get(authCode);
            singleTapRetry = true;
        }
        StringBuilder tlv = new StringBuilder(tlvItem("8A", authCode));
        if (!isNullOrEmpty(response.getIssuerData())) {
            tlv.append(tlvItem("91", response.getIssuerData()));
        }
        if (!isNullOrEmpty(response.getIssuerScripts71Data())) {
            tlv.append(tlvItem("71", response.getIssuerScripts71Data()));
        }
        if (!isNullOrEmpty(response.getIssuerScripts72Data())) {
            tlv.append(tlvItem("72", response.getIssuerScripts72Data()));
        }
        return new TlvResult(tlv.toString(), singleTapRetry);
    }

    /**
     * Tag, BER length of the hex value in bytes, value.
     */
    private static String tlvItem(String tag, String hexValue) {
        int length = hexValue.length() / 2;
        String lengthHex;
        if (length < 0x80) {
            lengthHex = String.format("%02X", length);
        } else if (length <= 0xFF) {
            lengthHex = String.format("81%02X", length);
        } else {
            lengthHex = String.format("82%04X", length);
        }
        return tag + lengthHex + hexValue;
    }

    public static CoreSale retrieveEmvFromCoreSale(CoreSale sale) {
        return convert(sale, CoreSaleEmv.class);
    }

    public static CoreSale retrieveKeyedFromCoreSale(CoreSale sale) {
        return convert(sale, CoreSaleKeyed.class);
    }

    public static CoreSale retrieveTrackFromCoreSale(CoreSale sale) {
        return convert(sale, CoreSaleTrack.class);
    }

    /**
     * A sale of the wanted type is returned as it is. Any other sale is copied into a new sale of
     * that type: every field CoreSale (and its base) holds, so order, tip, taxes, signature and
     * the like go along, while card data of another read type does not.
     */
    private static CoreSale convert(CoreSale sale, Class<? extends CoreSale> type) {
        if (sale == null || type.isInstance(sale)) {
            return sale;
        }
        try {
            CoreSale target = type.getConstructor(BigDecimal.class).newInstance(sale.getAmount());
            for (Class<?> c = CoreSale.class; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(target, field.get(sale));
                }
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot convert sale to " + type.getSimpleName(), e);
        }
    }

    /**
     * Null, empty or non-numeric text gives null.
     */
    public static BigDecimal parseStringToBigDecimal(String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Each character as two lower-case hex digits: "1.0" gives "312e30".
     */
    public static String convertAsciiToHex(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Contactless kernel version sent for a tapped card: Mastercard's kernel is version 3.0, the
     * others 1.0.
     */
    public static String getVersionBasedOnBrand(String cardType) {
        if (cardType != null && (strContains(cardType, "MASTERCARD", true) || strContains(cardType, "MAESTRO", true))) {
            return "3.0";
        }
        return "1.0";
    }

    /**
     * The amount a reader shows: sale amount, plus each tax on the amount, plus the tip (a
     * percentage of the amount with taxes, or its fixed amount), rounded half-even to the
     * currency's exponent. Cashback is passed to the reader separately.
     */
    public static String addUpAllAmounts(CoreSale sale, Currency currency) {
        int exponent = currency != null ? currency.getExponent() : 2;
        BigDecimal total = sale.getAmount();
        if (sale.getTaxes() != null) {
            for (CoreTax tax : sale.getTaxes()) {
                if (tax.getPercentage() != null) {
                    total = total.add(sale.getAmount().multiply(tax.getPercentage())
                            .divide(BigDecimal.valueOf(100), exponent, RoundingMode.HALF_EVEN));
                }
            }
        }
        CoreTip tip = sale.getTip();
        if (tip != null && tip.getPercentage() != null) {
            total = total.add(total.multiply(tip.getPercentage()).divide(BigDecimal.valueOf(100), exponent, RoundingMode.HALF_EVEN));
        } else if (tip != null && tip.getAmount() != null) {
            total = total.add(tip.getAmount());
        }
        return total.setScale(exponent, RoundingMode.HALF_EVEN).toPlainString();
    }

    /**
     * The constant of sample's enum with the given name, or null when it has none.
     */
    public static Object checkIfEnumExists(Enum<?> sample, String name) {
        if (sample == null || name == null) {
            return null;
        }
        for (Object constant : sample.getDeclaringClass().getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    public static String getAsciiTableString(String title, HashMap<String, String> values) {
        List<String[]> rows = new ArrayList<>();
        if (values != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(values).entrySet()) {
                rows.add(new String[]{entry.getKey(), String.valueOf(entry.getValue())});
            }
        }
        return getAsciiTableString(title, rows.toArray(new String[0][]));
    }

    /**
     * A two-column table with a title row, for the log:
     * <pre>
     * +----------+-------+
     * | TITLE            |
     * +----------+-------+
     * | Platform | x     |
     * +----------+-------+
     * </pre>
     */
    public static String getAsciiTableString(String title, String[][] rows) {
        int keyWidth = 0;
        int valueWidth = 0;
        for (String[] row : rows) {
            keyWidth = Math.max(keyWidth, String.valueOf(row[0]).length());
            valueWidth = Math.max(valueWidth, row.length > 1 ? String.valueOf(row[1]).length() : 0);
        }
        String safeTitle = title == null ? "" : title;
        int inner = Math.max(keyWidth + valueWidth + 3, safeTitle.length());
        valueWidth = inner - keyWidth - 3;
        String line = "+" + repeat('-', keyWidth + 2) + "+" + repeat('-', valueWidth + 2) + "+\n";
        StringBuilder sb = new StringBuilder(line);
        sb.append("| ").append(pad(safeTitle, inner)).append(" |\n").append(line);
        for (String[] row : rows) {
            sb.append("| ").append(pad(String.valueOf(row[0]), keyWidth)).append(" | ")
                    .append(pad(row.length > 1 ? String.valueOf(row[1]) : "", valueWidth)).append(" |\n");
        }
        sb.append(line);
        return sb.toString();
    }

    private static String pad(String value, int width) {
        return value + repeat(' ', width - value.length());
    }

    /**
     * Card brand of an EMV application by its RID, the first ten hex digits of the AID; unknown
     * RIDs give null.
     */
    public static String cardTypeBasedOnAid(String aid) {
        if (aid == null || aid.length() < 10) {
            return null;
        }
        switch (aid.substring(0, 10).toUpperCase(Locale.US)) {
            case "A000000003":
                return "VISA";
            case "A000000004":
                return "MASTERCARD";
            case "A000000025":
                return "AMERICAN EXPRESS";
            case "A000000152":
            case "A000000324":
                return "DISCOVER";
            case "A000000065":
                return "JCB";
            case "A000000333":
                return "UNIONPAY";
            case "A000000277":
                return "INTERAC";
            default:
                return null;
        }
    }

    public static String decimalToHex(long value) {
        return Long.toHexString(value).toUpperCase(Locale.US);
    }

    /**
     * Pads on the left with zeros up to length; longer values stay as they are.
     */
    public static String addLeadingZeros(String value, int length) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * SHA-256 of the UTF-8 text as lower-case hex.
     */
    public static String generateSha256(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean strContains(String value, String part, boolean ignoreCase) {
        if (value == null || part == null) {
            return false;
        }
        if (ignoreCase) {
            return value.toUpperCase(Locale.ROOT).contains(part.toUpperCase(Locale.ROOT));
        }
        return value.contains(part);
    }

    public static boolean strContainsAny(String value, String[] parts, boolean ignoreCase) {
        if (parts == null) {
            return false;
        }
        for (String part : parts) {
            if (strContains(value, part, ignoreCase)) {
                return true;
            }
        }
        return false;
    }
}
