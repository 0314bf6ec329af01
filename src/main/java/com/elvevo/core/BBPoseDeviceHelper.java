/*
 * Static helpers for code driving a BBPOS card reader through BBDeviceController. They build TLV
 * and hex strings, map a Currency to reader display characters, assemble a printable receipt byte
 * stream, and flatten device info into an ordered map. The device type comes from the
 * serial-number prefix in returnDeviceType, which validateDeviceForSurcharge uses. The same
 * prefixes decide whether displayPrompt shows anything. validateDeviceForSurcharge runs its checks
 * in a fixed order, and each failure is logged and sent as one CoreDeviceError through the
 * TerminalConnector before it returns false. The only shared state is the static fields, which
 * none of these methods reassign.
 */
package com.elvevo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.BBDeviceController.CurrencyCharacter;
import com.bbpos.bbdevice.BBDeviceController.DisplayPromptIcon;
import com.bbpos.bbdevice.BBDeviceController.DisplayPromptOption;
import com.bbpos.bbdevice.BBDeviceController.DisplayPromptTone;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.SignatureCollection;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static members, so it is used without creating an instance.
 */
class BBPoseDeviceHelper {
	
	/**
	 * Prefixed to every message validateDeviceForSurcharge logs.
	 */
	private static String LOG = "BBPoseDeviceHelper: ";
	
	static final String[] DEVICE_NAMES = { "BBPOS", "CH", "WP", "M", "WISEPAD", "NOMAD" };
	
	/**
	 * Raw printer command sequences that genReceipt writes into the receipt stream whole, ahead of
	 * the text they apply to.
	 */
	private static byte[] INIT = { 0x1b, 0x40 };
    private static byte[] POWER_ON = { 0x1b, 0x3d, 0x01 };
    private static byte[] POWER_OFF = { 0x1b, 0x3d, 0x02 };
    private static byte[] NEW_LINE = { 0x0a };
    private static byte[] ALIGN_LEFT = { 0x1b, 0x61, 0x00 };
    private static byte[] ALIGN_CENTER = { 0x1b, 0x61, 0x01 };
    private static byte[] ALIGN_RIGHT = { 0x1b, 0x61, 0x02 };
    private static byte[] EMPHASIZE_ON = { 0x1b, 0x45, 0x01 };
    private static byte[] EMPHASIZE_OFF = { 0x1b, 0x45, 0x00 };
    private static byte[] FONT_5X8 = { 0x1b, 0x4d, 0x00 };
    private static byte[] FONT_5X12 = { 0x1b, 0x4d, 0x01 };
    private static byte[] FONT_8X12 = { 0x1b, 0x4d, 0x02 };
    private static byte[] FONT_10X18 = { 0x1b, 0x4d, 0x03 };
    private static byte[] FONT_SIZE_0 = { 0x1d, 0x21, 0x00 };
    private static byte[] FONT_SIZE_1 = { 0x1d, 0x21, 0x11 };
    private static byte[] CHAR_SPACING_0 = { 0x1b, 0x20, 0x00 };
    private static byte[] CHAR_SPACING_1 = { 0x1b, 0x20, 0x01 };
    private static byte[] KANJI_FONT_24X24 = { 0x1c, 0x28, 0x41, 0x02, 0x00, 0x30, 0x00 };
    private static byte[] KANJI_FONT_16X16 = { 0x1c, 0x28, 0x41, 0x02, 0x00, 0x30, 0x01 };

	/**
	 * Serial-number prefixes tested with startsWith. SERIAL_NUMBER_PREFIX_NOMAD is also a prefix
	 * of the two WISEPAD prefixes, so returnDeviceType must test it after them.
	 */
	static String SERIAL_NUMBER_PREFIX_WISEPAD3S = "WPS32";
	static String SERIAL_NUMBER_PREFIX_WISEPAD2 = "WPC20";
	static String SERIAL_NUMBER_PREFIX_CHIPPER3X = "CHB30";
	static String SERIAL_NUMBER_PREFIX_CHIPPER2X = "CHB20";
	static String SERIAL_NUMBER_PREFIX_CHIPPER = "CHB10";
	static String SERIAL_NUMBER_PREFIX_CHIPPER2F = "CHB2F";
	static String SERIAL_NUMBER_PREFIX_CHIPPER2A = "CHB2A";
	static String SERIAL_NUMBER_PREFIX_NOMAD = "WP";
	
	/**
	 * Labels returned by returnDeviceType. DEVICE_TYPE_BBPOS_WP2 doubles as its fallback.
	 */
	static String DEVICE_TYPE_BBPOS_WP3 = "BBPOS_WP3";
	static String DEVICE_TYPE_BBPOS_WP2 = "BBPOS_WP2";
	static String DEVICE_TYPE_BBPOS_WP = "BBPOS_WP";	
	static String DEVICE_TYPE_BBPOS_CHP3X = "BBPOS_CHP3X";
	static String DEVICE_TYPE_BBPOS_CHP2X = "BBPOS_CHP2X";
	static String DEVICE_TYPE_BBPOS_CHP = "BBPOS_CHP";

	/**
	 * Compared with equals against trimmed device values, so only an exact match passes. A
	 * different but later firmware string also fails.
	 */
	static String CHIPPER3X_FW_VERSION_FOR_SURCHARGE = "2.01.00.15";
	static String CHIPPER3X_CONFIG_VERSION_FOR_SURCHARGE = "WQZZ_TSYS_v9";
	
	/**
	 * Prepends one TLV item to tlvString, as tag plus a two-hex-digit byte length plus value. For
	 * tag "9F02" and value "000000001000" (12 chars, 6 bytes), the length is "6", padded to "06".
	 * With tlvString "X" the result is "9F0206000000001000X". An odd-length value loses its half
	 * byte in the count, and a value over 255 bytes gives a length longer than two digits.
	 */
	static String appendTLV(String tlvString, String tag, String value) {
		StringBuilder length;
		// The same builder starts as the length and grows into the whole result.
		length = new StringBuilder(Integer.toHexString(value.length() / 2));

		if (length.length() < 2) {
			length.insert(0, '0');
		}

		length.insert(0, tag);
		length.append(value);
		length.append(tlvString);
		return length.toString();
	}
	
	static boolean isInternetAvailable(Context context) {
		final ConnectivityManager connectivityManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));

		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}
	
	
	/**
	 * Spells the currency code with one letter character each, for example CAD gives C, A, D. EUR,
	 * GBP and USD use a single symbol instead. A null currency throws a NullPointerException at
	 * the switch.
	 */
	static CurrencyCharacter[] getCurrencyCharacters(Currency currency) {
		switch (currency) {
		case AED:
			return new CurrencyCharacter[] { CurrencyCharacter.A, CurrencyCharacter.E, CurrencyCharacter.D };
			
		case ANG:
			return new CurrencyCharacter[] { CurrencyCharacter.A, CurrencyCharacter.N, CurrencyCharacter.G };
			
		case ARS:
			return new CurrencyCharacter[] { CurrencyCharacter.A, CurrencyCharacter.R, CurrencyCharacter.S };
			
		case AUD:
			return new CurrencyCharacter[] { CurrencyCharacter.A, CurrencyCharacter.U, CurrencyCharacter.D };
			
		case AWG:
			return new CurrencyCharacter[] { CurrencyCharacter.A, CurrencyCharacter.W, CurrencyCharacter.G };
			
		case BBD:
			return new CurrencyCharacter[] { CurrencyCharacter.B, CurrencyCharacter.B, CurrencyCharacter.D };
			
		case BDT:
			return new CurrencyCharacter[] { CurrencyCharacter.B, CurrencyCharacter.D, CurrencyCharacter.T };
			
		case BHD:
			return new CurrencyCharacter[] { CurrencyCharacter.B, CurrencyCharacter.H, CurrencyCharacter.D };
			
		case BMD:
			return new CurrencyCharacter[] { CurrencyCharacter.B, CurrencyCharacter.M, CurrencyCharacter.D };
			
		case BRL:
			return new CurrencyCharacter[] { CurrencyCharacter.B, CurrencyCharacter.R, CurrencyCharacter.L };
			
		case BSD:
			return new CurrencyCharacter[] { CurrencyCharacter.B, CurrencyCharacter.S, CurrencyCharacter.D };
			
		case CAD:
			return new CurrencyCharacter[] { CurrencyCharacter.C, CurrencyCharacter.A, CurrencyCharacter.D };
			
		case CHF:
			return new CurrencyCharacter[] { CurrencyCharacter.C, CurrencyCharacter.H, CurrencyCharacter.F };
			
		case CNY:
			return new CurrencyCharacter[] { CurrencyCharacter.C, CurrencyCharacter.N, CurrencyCharacter.Y };
			
		case COP:
			return new CurrencyCharacter[] { CurrencyCharacter.C, CurrencyCharacter.O, CurrencyCharacter.P };
			
		case CZK:
			return new CurrencyCharacter[] { CurrencyCharacter.C, CurrencyCharacter.Z, CurrencyCharacter.K };
			
		case DKK:
			return new CurrencyCharacter[] { CurrencyCharacter.D, CurrencyCharacter.K, CurrencyCharacter.K };
			
		case EUR:
			return new CurrencyCharacter[] { CurrencyCharacter.EURO };
			
		case GBP:
			return new CurrencyCharacter[] { CurrencyCharacter.POUND };
			
		case HKD:
			return new CurrencyCharacter[] { CurrencyCharacter.H, CurrencyCharacter.K, CurrencyCharacter.D };
			
		case HUF:
			return new CurrencyCharacter[] { CurrencyCharacter.H, CurrencyCharacter.U, CurrencyCharacter.F };
			
		case ILS:
			return new CurrencyCharacter[] { CurrencyCharacter.I, CurrencyCharacter.L, CurrencyCharacter.S };
			
		case INR:
			return new CurrencyCharacter[] { CurrencyCharacter.I, CurrencyCharacter.N, CurrencyCharacter.R };
			
		case ISK:
			return new CurrencyCharacter[] { CurrencyCharacter.I, CurrencyCharacter.S, CurrencyCharacter.K };
			
		case JMD:
			return new CurrencyCharacter[] { CurrencyCharacter.J, CurrencyCharacter.M, CurrencyCharacter.D };
			
		case JPY:
			return new CurrencyCharacter[] { CurrencyCharacter.J, CurrencyCharacter.P, CurrencyCharacter.Y };
			
		case KES:
			return new CurrencyCharacter[] { CurrencyCharacter.K, CurrencyCharacter.E, CurrencyCharacter.S };
			
		case KRW:
			return new CurrencyCharacter[] { CurrencyCharacter.K, CurrencyCharacter.R, CurrencyCharacter.W };
			
		case KWD:
			return new CurrencyCharacter[] { CurrencyCharacter.K, CurrencyCharacter.W, CurrencyCharacter.D };
			
		case KYD:
			return new CurrencyCharacter[] { CurrencyCharacter.K, CurrencyCharacter.Y, CurrencyCharacter.D };
			
		case LVL:
			return new CurrencyCharacter[] { CurrencyCharacter.L, CurrencyCharacter.V, CurrencyCharacter.L };
			
		case MAD:
			return new CurrencyCharacter[] { CurrencyCharacter.M, CurrencyCharacter.A, CurrencyCharacter.D };
			
		case MXN:
			return new CurrencyCharacter[] { CurrencyCharacter.M, CurrencyCharacter.X, CurrencyCharacter.N };
			
		case MYR:
			return new CurrencyCharacter[] { CurrencyCharacter.M, CurrencyCharacter.Y, CurrencyCharacter.R };
			
		case NOK:
			return new CurrencyCharacter[] { CurrencyCharacter.N, CurrencyCharacter.O, CurrencyCharacter.K };
			
		case NZD:
			return new CurrencyCharacter[] { CurrencyCharacter.N, CurrencyCharacter.Z, CurrencyCharacter.D };
			
		case OMR:
			return new CurrencyCharacter[] { CurrencyCharacter.O, CurrencyCharacter.M, CurrencyCharacter.R };
			
		case PAB:
			return new CurrencyCharacter[] { CurrencyCharacter.P, CurrencyCharacter.A, CurrencyCharacter.B };
			
		case PLN:
			return new CurrencyCharacter[] { CurrencyCharacter.P, CurrencyCharacter.L, CurrencyCharacter.N };
			
		case QAR:
			return new CurrencyCharacter[] { CurrencyCharacter.Q, CurrencyCharacter.A, CurrencyCharacter.R };
			
		case RON:
			return new CurrencyCharacter[] { CurrencyCharacter.R, CurrencyCharacter.O, CurrencyCharacter.N };
			
		case RUB:
			return new CurrencyCharacter[] { CurrencyCharacter.R, CurrencyCharacter.U, CurrencyCharacter.B };
			
		case SAR:
			return new CurrencyCharacter[] { CurrencyCharacter.S, CurrencyCharacter.A, CurrencyCharacter.R };
			
		case SEK:
			return new CurrencyCharacter[] { CurrencyCharacter.S, CurrencyCharacter.E, CurrencyCharacter.K };
			
		case SGD:
			return new CurrencyCharacter[] { CurrencyCharacter.S, CurrencyCharacter.G, CurrencyCharacter.D };
			
		case THB:
			return new CurrencyCharacter[] { CurrencyCharacter.T, CurrencyCharacter.H, CurrencyCharacter.B };
			
		case TRY:
			return new CurrencyCharacter[] { CurrencyCharacter.T, CurrencyCharacter.R, CurrencyCharacter.Y };
			
		case TTD:
			return new CurrencyCharacter[] { CurrencyCharacter.T, CurrencyCharacter.T, CurrencyCharacter.D };
			
		case TWD:
			return new CurrencyCharacter[] { CurrencyCharacter.T, CurrencyCharacter.W, CurrencyCharacter.D };
			
		case UAH:
			return new CurrencyCharacter[] { CurrencyCharacter.U, CurrencyCharacter.A, CurrencyCharacter.H };
			
		case USD:
			return new CurrencyCharacter[] { CurrencyCharacter.DOLLAR };
			
		case VEF:
			return new CurrencyCharacter[] { CurrencyCharacter.V, CurrencyCharacter.E, CurrencyCharacter.F };
			
		case XCD:
			return new CurrencyCharacter[] { CurrencyCharacter.X, CurrencyCharacter.C, CurrencyCharacter.D };
			
		case ZAR:
			return new CurrencyCharacter[] { CurrencyCharacter.Z, CurrencyCharacter.A, CurrencyCharacter.R };
			
		// Any currency without a case here is shown with the dollar symbol.
		default:
			return new CurrencyCharacter[] { CurrencyCharacter.DOLLAR };
		}
	}
	
	/**
	 * Writes the receipt as one byte stream: setup commands, the scaled logo, the fixed merchant
	 * lines, the caller's receiptInfo lines, a copy label and a barcode, then the closing command.
	 * Any exception, including a null logo or null receiptInfo, is caught and the method returns
	 * null, so callers must handle null.
	 */
	static byte[] genReceipt(Context context, Bitmap logo, String receiptInfo) {
        byte[] printData = null;
      
        String dashedLine = "";
        for (int i = 0; i < 48; i++) {
        	dashedLine += "-";
        }
        
        String equalLine = "";
        for (int i = 0; i < 48; i++) {
        	equalLine += "=";
        }
        
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // These three writes come first, and POWER_OFF is written last.
            outputStream.write(INIT);
            outputStream.write(POWER_ON);
            outputStream.write(NEW_LINE);

            // logo
            outputStream.write(ALIGN_CENTER);
            // Scales to width 384 and keeps the aspect ratio. A 600x300 logo becomes 384 by
            // round(384/600*300) = 192.
            logo = Bitmap.createScaledBitmap(logo, 384,
                            (int) Math.round(384.0 / logo.getWidth() * logo.getHeight()), false);
            // The library turns the scaled bitmap into printer bytes, which are appended as is.
            byte[] imageBytes = BBDeviceController.getImageCommand(logo, 150);
            outputStream.write(imageBytes, 0, imageBytes.length);
            outputStream.write(NEW_LINE);
            
            // merchant name & location
            outputStream.write(CHAR_SPACING_0);
            // No style command is written between the name and street lines, so both print under
            // these same settings.
            outputStream.write(FONT_SIZE_0);
            outputStream.write(EMPHASIZE_ON);
            outputStream.write(FONT_5X12);
            // getBytes uses the platform default charset, and the printer receives those bytes
            // unchanged.
            outputStream.write("Acme Pay".getBytes());
            outputStream.write(NEW_LINE);
            
            outputStream.write("Sample Street 1".getBytes());
            outputStream.write(NEW_LINE);
            
            
            // cardholder copy
            outputStream.write(FONT_SIZE_1);
            outputStream.write(FONT_5X12);
            outputStream.write("OFFICIAL RECEIPT".getBytes());
            outputStream.write(NEW_LINE);
            
            // Splits on a newline together with any whitespace around it, so blank lines collapse.
            // For example " 10.00 \n\n  Card" gives " 10.00" and "Card". A leading newline yields
            // an empty first line, and trailing empty pieces are dropped.
            for (String s : Arrays.asList(receiptInfo.split("\\s*\n\\s*"))) {
                // Emphasis is turned off before every line, because the header above turned it on.
                outputStream.write(EMPHASIZE_OFF);
                outputStream.write(s.getBytes());
                outputStream.write(NEW_LINE);
            }
            
            // Resets alignment and size for the copy label, since the info lines may have changed
            // nothing, but the label must not depend on that.
            outputStream.write(ALIGN_CENTER);
            outputStream.write(FONT_SIZE_1);
            outputStream.write(EMPHASIZE_ON);
            outputStream.write(FONT_8X12);
            outputStream.write("CARDHOLDER'S COPY".getBytes());
            outputStream.write(NEW_LINE);
            outputStream.write(NEW_LINE);
            outputStream.write(NEW_LINE);
           
            // barcode
            Hashtable<String, String> barcodeParams = new Hashtable<String, String>();
            // These keys are read by BBDeviceController.getBarcodeCommand. The same text is
            // printed in plain letters under the barcode.
            barcodeParams.put("barcodeDataString", "ACMEPAY");
            barcodeParams.put("barcodeHeight", "50");
            barcodeParams.put("barcodeType", "128");
            outputStream.write(BBDeviceController.getBarcodeCommand(barcodeParams));
            outputStream.write(EMPHASIZE_ON);
            outputStream.write(FONT_10X18);
            outputStream.write(NEW_LINE);
            outputStream.write("ACMEPAY".getBytes());
            outputStream.write(NEW_LINE);
            outputStream.write(NEW_LINE);
            outputStream.write(NEW_LINE);
            outputStream.write(NEW_LINE);
            outputStream.write(POWER_OFF);
           

            // Reached only if every write succeeded; otherwise printData stays null.
            printData = outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return printData;
    }
	
	/**
	 * Collects connection details and the info entries into an insertion-ordered map: Bluetooth
	 * fields, connectionType, printSupport, the info entries, then input methods and terminal
	 * category. Any exception is swallowed and the partial map is returned. A null connectionType,
	 * for example, yields an empty map.
	 */
	static HashMap<String, String> parseDeviceMap(
			Hashtable<String, String> info, DeviceConnectionType connectionType, String bluetoothAddress, String bluetoothID, BBPosDevice plugin) {
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		
		try {	
			if (connectionType.equals(DeviceConnectionType.BLUETOOTH)) {
				if (bluetoothAddress != null) {
					map.put("bluetoothAddress", bluetoothAddress);
				}
				
				if (bluetoothID != null) {
					map.put("bluetoothID", bluetoothID);
				}
			}
	
			map.put("connectionType", connectionType.toString());
			
			// Only a productID starting with this fixed prefix adds printSupport. The key is never
			// set to "false".
			if (info.get("productID") != null && !info.get("productID").isEmpty()) {
				if (info.get("productID").startsWith("57505032")) {
					map.put("printSupport", "true");
				}
			} 
			
			// Info entries overwrite earlier keys of the same name, such as connectionType, but
			// keep the first position in the LinkedHashMap. Their iteration order follows the
			// Hashtable.
			for (Map.Entry<String, String> entry : info.entrySet()) {
				
				map.put(entry.getKey(), entry.getValue());
			}

			// Stored as the list's toString text, bracketed and comma-separated, not as separate
			// entries.
			map.put("supportedInputMethods", getSupportedInputMethods(plugin).toString());
			
			if (plugin.getTerminalCategory() != null) {
				map.put("terminalCategory", plugin.getTerminalCategory().name());
			}
		} catch (Exception e) {}
			
		return map;
	}
	
	/**
	 * Builds a new list on each call. With delayed auth enabled it holds only SWIPE; otherwise it
	 * holds all eight listed methods.
	 */
	static ArrayList<CoreTransactionInputMethod> getSupportedInputMethods(BBPosDevice plugin) {
		ArrayList<CoreTransactionInputMethod> supportedInputMethods = new ArrayList<CoreTransactionInputMethod>();
		
		if (plugin.isDelayedAuthEnabled()) {
			supportedInputMethods.add(CoreTransactionInputMethod.SWIPE);
		} else {
			supportedInputMethods.add(CoreTransactionInputMethod.SWIPE);
			supportedInputMethods.add(CoreTransactionInputMethod.INSERT);
			supportedInputMethods.add(CoreTransactionInputMethod.TAP);
			supportedInputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT);
			supportedInputMethods.add(CoreTransactionInputMethod.SWIPE_OR_TAP);
			supportedInputMethods.add(CoreTransactionInputMethod.INSERT_OR_TAP);
			supportedInputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP);
			supportedInputMethods.add(CoreTransactionInputMethod.MANUAL_PAN_ENTRY);
		}
	
		return supportedInputMethods;
	}
	
	/**
	 * A null method counts as allowed unless delayed auth is enabled. With delayed auth on, TAP
	 * gives false because the list is [SWIPE], while SWIPE gives true.
	 */
	static boolean checkSupportedInputMethods(CoreTransactionInputMethod inputMethod, BBPosDevice plugin) {
		if (inputMethod == null && plugin.isDelayedAuthEnabled()) {
			return false;
		} else if (inputMethod == null) {
			return true;
		} else {
			return getSupportedInputMethods(plugin).contains(inputMethod);
		}
	}
	
	/**
	 * Classifies by serial-number prefix and falls back to DEVICE_TYPE_BBPOS_WP2 when the map is
	 * null, has no serialNumber, or the prefix is unknown. "WPS32..." gives WP3 because it is
	 * tested before the shorter "WP"; "WP1..." gives WP; "CHB2F..." gives CHP2X. A null value
	 * stored under serialNumber throws at startsWith.
	 */
	static String returnDeviceType(HashMap<String, String> deviceInfo) {
		String deviceType, serialNumber;
		
		serialNumber = "";
		deviceType = DEVICE_TYPE_BBPOS_WP2;
		
		if (deviceInfo != null) {			
			if (deviceInfo.containsKey("serialNumber")) {
				serialNumber = deviceInfo.get("serialNumber");
			}
		}
		
		if (serialNumber.startsWith(SERIAL_NUMBER_PREFIX_CHIPPER3X)) {
			deviceType = DEVICE_TYPE_BBPOS_CHP3X;
		} else if (serialNumber.startsWith(SERIAL_NUMBER_PREFIX_CHIPPER2X) || 
				serialNumber.startsWith(SERIAL_NUMBER_PREFIX_CHIPPER2F) || 
				serialNumber.startsWith(SERIAL_NUMBER_PREFIX_CHIPPER2A)) {
			deviceType = DEVICE_TYPE_BBPOS_CHP2X;
		} else if (serialNumber.startsWith(SERIAL_NUMBER_PREFIX_CHIPPER)) {
			deviceType = DEVICE_TYPE_BBPOS_CHP;
		} else if (serialNumber.startsWith(SERIAL_NUMBER_PREFIX_WISEPAD3S)) {
			deviceType = DEVICE_TYPE_BBPOS_WP3;
		} else if (serialNumber.startsWith(SERIAL_NUMBER_PREFIX_WISEPAD2)) {
			deviceType = DEVICE_TYPE_BBPOS_WP2;
		} else if (serialNumber.startsWith(SERIAL_NUMBER_PREFIX_NOMAD)) {
			deviceType = DEVICE_TYPE_BBPOS_WP;
		}
		
		return deviceType;
	}
	
	/**
	 * Joins rid, index, modulus and exponent as one hex string, decodes it to bytes and returns
	 * the SHA-1 digest as 40 uppercase hex characters. If decoding fails, for example on an odd
	 * length or a non-hex character, the exception is caught and the unhashed concatenation is
	 * returned.
	 */
	protected static String generateChecksum(CAPK capk) {
		String encryptedKey = capk.rid + capk.index + capk.modulus
		+ capk.exponent;
		try {
			MessageDigest digester = MessageDigest.getInstance("SHA-1");
			byte[] output = digester.digest(stringToByteArray(encryptedKey));

			encryptedKey = byteArrayToHexString(output);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedKey;
	}
	
	/**
	 * Turns each byte into two uppercase hex digits, high nibble first. 0x0A gives "0A", and -1 is
	 * masked to 255 and gives "FF". An empty array gives an empty string.
	 */
	protected static String byteArrayToHexString(byte[] byteArray) {
		final char[] hexArray = "0123456789ABCDEF".toCharArray();

		char[] hexChars = new char[byteArray.length * 2];
		for (int j = 0; j < byteArray.length; j++) {
			// Masking stops sign extension, so negative bytes index within 0..15 after the shift.
			int v = byteArray[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}

		return new String(hexChars);
	}
	
	/**
	 * Decodes pairs of hex digits, upper or lower case, so "1A2b" gives {0x1A, 0x2B}. A non-hex
	 * digit throws IllegalArgumentException. An odd length throws StringIndexOutOfBoundsException
	 * when the last character has no partner.
	 */
	protected static byte[] stringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			if (Character.digit(s.charAt(i), 16) == -1 || Character.digit(s.charAt(i + 1), 16) == -1) {
				throw new IllegalArgumentException();
			}

			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));

		}
		return data;

	}
	
	/**
	 * Shows a result prompt only for a CoreSaleTrack sale on a device whose serial starts with the
	 * WISEPAD3S or WISEPAD2 prefix; otherwise it does nothing. Outside that case displayPrompt is
	 * never read, so a null value throws only inside it.
	 */
	protected static void displayPrompt(BBDeviceController bbDeviceController, String displayPrompt, CoreSale coreSale, HashMap<String, String> deviceInfo) {
		String serialNumber = "";		
		
		if (deviceInfo != null) {			
			if (deviceInfo.containsKey("serialNumber")) {
				serialNumber = deviceInfo.get("serialNumber");
			}
		}
		
		if (coreSale instanceof CoreSaleTrack && (serialNumber.startsWith(BBPoseDeviceHelper.SERIAL_NUMBER_PREFIX_WISEPAD3S) ||
				serialNumber.startsWith(BBPoseDeviceHelper.SERIAL_NUMBER_PREFIX_WISEPAD2))) {
			String promptDataStr = "";
			// Only "A" counts as approval; any other value shows DECLINED.
			if (displayPrompt.equals("A")){
				promptDataStr = "APPROVED";
			}
			else{
				promptDataStr = "DECLINED";
			}
			
			Hashtable<String, Object> displayPromptConfig = new Hashtable<String, Object>();
			displayPromptConfig.put("promptData", CoreUtil.convertAsciiToHex(promptDataStr));
			displayPromptConfig.put("timeout", "3");
			displayPromptConfig.put("promptAnimation", "0");
			displayPromptConfig.put("option", DisplayPromptOption.DISPLAY_ONLY);
			// The icon and tone are added only for approval, so a decline is shown as text alone.
			if (displayPrompt.equals("A")) {
				displayPromptConfig.put("promptIcon", DisplayPromptIcon.CHECK_MARK);
				displayPromptConfig.put("promptTone", DisplayPromptTone.SUCCESS_TONE);
			}
			bbDeviceController.displayPrompt(displayPromptConfig);
		}
	}
	
	/**
	 * Returns true at once when settings are missing or surcharge is off. Otherwise it checks in
	 * order: quick chip mode, device type, exact firmware and setting versions, then MANUAL
	 * signature collection. A null deviceInfo skips the device checks, and a null coreSale skips
	 * the signature check.
	 */
	protected static boolean validateDeviceForSurcharge(HashMap<String, String> deviceInfo, TerminalConnector terminalConnector,
			boolean disableQuickChip, CoreSale coreSale) {
		
		if (terminalConnector.getSettings() == null || !terminalConnector.getSettings().isSurchargeSettingsEnabled()) {
			return true;
		}
		
		if (disableQuickChip) {
			terminalConnector.log(LOG + "Surcharge settings is enabled on the server but the device is not on QUICK_CHIP mode", 
					LogLevel.LEVEL_ERROR);
			terminalConnector.sendDeviceError(CoreDeviceError.SURCHARGE_REQUIRES_QUICK_CHIP);
			return false;
		}
		
		if (deviceInfo != null) {
			if (!BBPoseDeviceHelper.DEVICE_TYPE_BBPOS_CHP3X.equals(BBPoseDeviceHelper.returnDeviceType(deviceInfo))) {
				terminalConnector.log(LOG + "Surcharge settings is enabled on the server but the device is not a Chipper 3x", 
						LogLevel.LEVEL_ERROR);
				terminalConnector.sendDeviceError(CoreDeviceError.SURCHARGE_NOT_SUPPORTED_ON_DEVICE);
				return false;
			}
			
			// Used as a flag with |= so both version comparisons always run and the log can mark
			// each one.
			int isConfigInvalid = 0;
			String deviceFirmwareVersion = deviceInfo.get("firmwareVersion");
			if (deviceFirmwareVersion != null) {
				deviceFirmwareVersion = deviceFirmwareVersion.trim();
			} else {
				deviceFirmwareVersion = "";
			}
			
			String deviceSettingVersion = deviceInfo.get("deviceSettingVersion");
			if (deviceSettingVersion != null) {
				deviceSettingVersion = deviceSettingVersion.trim();
			} else {
				deviceSettingVersion = "";
			}
			
			String firmwareVersionMark = CHIPPER3X_FW_VERSION_FOR_SURCHARGE.equals(deviceFirmwareVersion) ? "\u2714" : "\u2718";
			isConfigInvalid |= CHIPPER3X_FW_VERSION_FOR_SURCHARGE.equals(deviceFirmwareVersion) ? 0 : 1;
			String settingVersionMark = CHIPPER3X_CONFIG_VERSION_FOR_SURCHARGE.equals(deviceSettingVersion) ? "\u2714" : "\u2718";
			isConfigInvalid |= CHIPPER3X_CONFIG_VERSION_FOR_SURCHARGE.equals(deviceSettingVersion) ? 0 : 1;
			
			if (isConfigInvalid != 0) {
				terminalConnector.log(LOG + 
						String.format("The device is not configured properly for surcharge.\n" +
								"Please see below the required FW and configuration versions.\n" +
								"[%s] Firmware Version\n" + 
								"Detected: %s\n" +
								"Required: %s\n" +
								"[%s] Configuration Version\n" + 
								"Detected: %s\n" +
								"Required: %s\n",
								firmwareVersionMark,
								deviceFirmwareVersion,
								CHIPPER3X_FW_VERSION_FOR_SURCHARGE,
								settingVersionMark,
								deviceSettingVersion,
								CHIPPER3X_CONFIG_VERSION_FOR_SURCHARGE), 
						LogLevel.LEVEL_ERROR);
				
				terminalConnector.sendDeviceError(CoreDeviceError.DEVICE_NOT_CONFIGURED_FOR_SURCHARGE);
				return false;
			}
		}
		
		// MANUAL.equals(null) is false, so a sale with no signature collection set also fails
		// here.
		if (coreSale != null && !SignatureCollection.MANUAL.equals(coreSale.getSignatureCollection())) {
			terminalConnector.log(LOG + "onRequestCard - surcharge settings is enabled on the server but the signature collection is not set to MANUAL", 
					LogLevel.LEVEL_ERROR);
			terminalConnector.sendDeviceError(CoreDeviceError.SURCHARGE_REQUIRES_MANUAL_SIGNATURE_COLLECTION);
			return false;
		}
		
		return true;
	}	
}
