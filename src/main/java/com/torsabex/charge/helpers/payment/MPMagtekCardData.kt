/*
 * Holds one card read as mutable fields with empty or zero defaults. MPMagtekManager creates a
 * fresh instance for each EMV result. It sets encryptedTrack1 to the whole data as hex and
 * entryMethod to EMV's raw value, and fills cardName, cardLast4, cardExpDate and cardTypeName from
 * parsed tags. Every other field keeps its default on those paths.
 */
package com.torsabex.charge.helpers.payment

// Model for MagTek card data
class MPMagtekCardData {
    var batteryLevel: Int = 0
    var cardIIN: String = ""
    var cardData: String = ""
    var cardLast4: String = ""
    var cardName: String = ""
    var cardLastName: String = ""
    var cardMiddleName: String = ""
    var cardFirstName: String = ""
    var cardExpDate: String = ""
    var cardServiceCode: String = ""
    var cardType: Int = 0
    var cardStatus: String = ""
    var responseData: String = ""
    var maskedTracks: String = ""
    /**
     * On the EMV paths this holds the hex of the reader's whole data, not just one track.
     */
    var encryptedTrack1: String = ""
    var encryptedTrack2: String = ""
    var encryptedTrack3: String = ""
    var encryptionStatus: String = ""
    var swipeCount: Int = 0
    var maskedTrack1: String = ""
    var maskedTrack2: String = ""
    var maskedTrack3: String = ""
    var trackDecodeStatus: String = ""
    var encryptedMagneprint: String = ""
    var magneprintStatus: String = ""
    var deviceSerialNumber: String = ""
    var deviceSerialNumberMagTek: String = ""
    var encrypedSessionID: String = ""
    var deviceKSN: String = ""
    var deviceFirmware: String = ""
    var deviceName: String = ""
    var deviceCaps: String = ""
    var deviceStatus: String = ""
    var tlvVersion: String = ""
    var devicePartNumber: String = ""
    var capMSR: String = ""
    var capTracks: String = ""
    var capMagStripeEncryption: String = ""
    var magnePrintLength: Int = 0
    var maskedPAN: String = ""
    var additionalInfoTrack1: String = ""
    var additionalInfoTrack2: String = ""
    var responseType: String = ""
    var firmware: String = ""
    var tagValue: String = ""
    var cardExpDateMonth: String = ""
    var cardExpDateYear: String = ""
    var cardPANLength: Int = 0
    var cardPAN: String = ""
    var track1DecodeStatus: String = ""
    var track2DecodeStatus: String = ""
    var track3DecodeStatus: String = ""
    var entryMethod: String = "swipe"  // "none"/"swipe"/"emv"/"contact"/"tap"
    /**
     * Filled from the configured card-name tag, or from the fallback tag when that is empty.
     */
    var cardTypeName: String = ""
}
