/*
 * Turns an integer error code into a BBDeviceController.SPoCError constant through one static
 * lookup that keeps no state, so calls need no setup and may come in any order. Many codes
 * collapse onto the same constant, so the result cannot be turned back into the exact code. Any
 * code not named in the switch, negative values included, falls back to UNKNOWN.
 */
package com.bbpos.bbdevice;

/**
 * Final class with one package-private static method and no fields; callers in the package use it
 * as SPoCErrorMapper.fromErrorCode(code) and never need an instance.
 */
final class SPoCErrorMapper {

    // Codes not listed here (including 0, 2, 2001, 2002 and 2900) map to UNKNOWN.
    static BBDeviceController.SPoCError fromErrorCode(int errorCode) {
        // Starting at UNKNOWN gives the fallback, since the switch has no default branch. Without
        // this initial value the local would not be definitely assigned at the return and the
        // class would not compile. Every path assigns a constant, so the method never returns
        // null.
        BBDeviceController.SPoCError spocError = BBDeviceController.SPoCError.UNKNOWN;
        // Each case ends in break; if one were dropped, control would fall into the next case and
        // overwrite the value. For example, 2101 would turn into SERVER_COMM_ERROR, the value of
        // case 2102.
        switch (errorCode) {
            // The single-digit codes 1, 3, 4, 5 and 6 each map to their own constant. The gap at 2
            // drops to UNKNOWN, as does 0.
            case 1: spocError = BBDeviceController.SPoCError.REQUIRED_SDK_UPDATE; break;
            case 3: spocError = BBDeviceController.SPoCError.SCRP_DEVICE_TAMPERED; break;
            case 4: spocError = BBDeviceController.SPoCError.REQUIRED_FIRMWARE_UPDATE; break;
            case 5: spocError = BBDeviceController.SPoCError.SCRP_DEVICE_AND_APP_PAIR_NOT_MATCH; break;
            case 6: spocError = BBDeviceController.SPoCError.APP_DECOMMISSIONED; break;
            // PINPAD_LOST_FOCUS comes from two separate codes, 2000 here and 2500 further down. A
            // change to one does not touch the other.
            case 2000: spocError = BBDeviceController.SPoCError.PINPAD_LOST_FOCUS; break;
            // The 2100 block splits in two: 2100 and 2101 give NO_NETWORK_CONNECTION, while 2102
            // to 2108 give SERVER_COMM_ERROR. Thus fromErrorCode(2103) returns SERVER_COMM_ERROR,
            // and 2109 matches no case and stays UNKNOWN.
            case 2100: spocError = BBDeviceController.SPoCError.NO_NETWORK_CONNECTION; break;
            case 2101: spocError = BBDeviceController.SPoCError.NO_NETWORK_CONNECTION; break;
            case 2102: spocError = BBDeviceController.SPoCError.SERVER_COMM_ERROR; break;
            case 2103: spocError = BBDeviceController.SPoCError.SERVER_COMM_ERROR; break;
            case 2104: spocError = BBDeviceController.SPoCError.SERVER_COMM_ERROR; break;
            case 2105: spocError = BBDeviceController.SPoCError.SERVER_COMM_ERROR; break;
            case 2106: spocError = BBDeviceController.SPoCError.SERVER_COMM_ERROR; break;
            case 2107: spocError = BBDeviceController.SPoCError.SERVER_COMM_ERROR; break;
            case 2108: spocError = BBDeviceController.SPoCError.SERVER_COMM_ERROR; break;
            // Codes 2200 to 2250 default to ATTESTATION_FAILED, with exceptions listed below. The
            // run is not continuous: 2218, 2219 and 2229 to 2239 have no case and map to UNKNOWN.
            case 2200: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2201: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2202: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2203: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2204: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2205: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2206: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2207: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2208: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2209: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2210: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2211: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2212: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2213: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2214: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2215: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2216: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2217: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2220: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2221: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2222: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2223: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            // COTS_DEVICE_NOT_SUPPORTED comes from 2224, 2248 and 2249, all inside the attestation
            // range. Recategorising one of them needs only its own case changed.
            case 2224: spocError = BBDeviceController.SPoCError.COTS_DEVICE_NOT_SUPPORTED; break;
            // DEBUG_MODE_IS_ENABLED comes from 2225, 2242, 2244, 2245 and 2246. Code 2243, between
            // them, still gives ATTESTATION_FAILED.
            case 2225: spocError = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED; break;
            case 2226: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2227: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2228: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2240: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2241: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2242: spocError = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED; break;
            case 2243: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2244: spocError = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED; break;
            case 2245: spocError = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED; break;
            case 2246: spocError = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED; break;
            case 2247: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2248: spocError = BBDeviceController.SPoCError.COTS_DEVICE_NOT_SUPPORTED; break;
            case 2249: spocError = BBDeviceController.SPoCError.COTS_DEVICE_NOT_SUPPORTED; break;
            case 2250: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            // SETUP_ERROR gathers three blocks: 2300 and 2302 to 2313, then 2400 to 2409, then
            // 3100 and 3101. Code 2301 is skipped and yields UNKNOWN.
            case 2300: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2302: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2303: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2304: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2305: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2306: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2307: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2308: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2309: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2310: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2311: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2312: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2313: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            // The 2400 block runs without gaps from 2400 to 2409. For example, fromErrorCode(2405)
            // returns SETUP_ERROR, and 2410 has no case and returns UNKNOWN.
            case 2400: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2401: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2402: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2403: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2404: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2405: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2406: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2407: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2408: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2409: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 2500: spocError = BBDeviceController.SPoCError.PINPAD_LOST_FOCUS; break;
            // SECURE_CHANNEL_ERROR covers 2600 to 2602, 2700 to 2704, 2801 to 2808 and 3000 to
            // 3010. Codes 2800 and 2705 have no case and give UNKNOWN.
            case 2600: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2601: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2602: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            // 2603 sits in the 2600 block but returns ATTESTATION_FAILED, not
            // SECURE_CHANNEL_ERROR. Editing the block as a range would change its result.
            case 2603: spocError = BBDeviceController.SPoCError.ATTESTATION_FAILED; break;
            case 2700: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2701: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2702: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2703: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2704: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            // This run starts at 2801. The listed 2900 and any other unlisted 2800 or 2900 code
            // take the UNKNOWN fallback.
            case 2801: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2802: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2803: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2804: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2805: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2806: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2807: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 2808: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            // The 3000 block is continuous from 3000 to 3010. For example, fromErrorCode(3007)
            // returns SECURE_CHANNEL_ERROR, while 3011 matches nothing and stays UNKNOWN.
            case 3000: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3001: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3002: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3003: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3004: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3005: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3006: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3007: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3008: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3009: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            case 3010: spocError = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR; break;
            // The last two cases, 3100 and 3101, return to SETUP_ERROR. Any code above 3101
            // reaches the return with the UNKNOWN it started with.
            case 3100: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
            case 3101: spocError = BBDeviceController.SPoCError.SETUP_ERROR; break;
        }
        // A single return after the switch means each case only assigns. Adding a code means
        // adding a case with a break, and the default path needs no change.
        return spocError;
    }
}
