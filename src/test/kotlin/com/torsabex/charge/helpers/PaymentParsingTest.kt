package com.torsabex.charge.helpers

import com.torsabex.charge.helpers.payment.MPMagTekHelper
import com.torsabex.charge.helpers.payment.MPMagtekManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.utils.TLVParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The parsers the card-reader and gateway code rest on: TLVParser on a reader's EMV reply and
 * XmlToJson on a processor's XML reply, each through the payment code that reads them.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentParsingTest {

    private fun hex(s: String) = TLVParser.getByteArrayFromHexString(s)

    @Test
    fun readerReplyGivesTheCardFieldsAndNestedTagsOnlyWhenExpanded() {
        // 5F24 expiry, 9F12 name of the application, then template FC holding the MAC KSN DFDF54.
        val tlv = "5F2403271231" + "9F1204" + "56495341" + "FC" + "07" + "DFDF5403A1B2C3"
        val sized = String.format("%04X", tlv.length / 2) + tlv
        // The reply carries one byte before and one after the sized TLV block.
        val card = MPMagtekManager.getDataFromEMVResponse(hex("01" + sized + "FF"))
        assertEquals("271231", card.cardExpDate)
        assertEquals("56495341", card.cardTypeName)
        assertEquals(sized, card.encryptedTrack1)

        assertEquals("", TLVParser.getTagValue(TLVParser.parseTLVData(hex(sized), true, ""), "DFDF54"))
        assertEquals("A1B2C3", TLVParser.getTagValue(TLVParser.parseEMVData(hex(sized), true, ""), "dfdf54"))

        // A length that runs past the data is not well formed: no list, and no card fields.
        val truncated = "000A" + "5F2405271231"
        assertNull(TLVParser.parseTLVData(hex(truncated), true, ""))
        assertEquals("", MPMagtekManager.getDataFromEMVResponse(hex("01" + truncated + "FF")).cardExpDate)
    }

    private fun processorReply(processor: String, xml: String): HashMap<String, Any?> =
        MPMagTekHelper.getTransactionExtraDataDict(xml, MPTransactionObject().apply {
            gtWayObject = CBPaymentGateway(gatewayID = "GW-T", processor = processor)
        })

    @Test
    fun processorXmlRepliesBecomeOneFlatMap() {
        // The body of a TSYS sale reply is a run of sibling elements with no single root.
        val tsys = processorReply(
            CBEnums.MPPaymentProcessor.TSYS.rawValue,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Response><SaleResponse><status>PASS</status>" +
                "<responseCode>A0000</responseCode><authCode>OK1234</authCode></SaleResponse></Response>"
        )
        assertEquals("PASS", tsys["status"])
        assertEquals("OK1234", tsys["authCode"])
        assertEquals("sale", tsys["transAction"])
        assertEquals("void", processorReply(CBEnums.MPPaymentProcessor.TSYS.rawValue,
            "<Response><VoidResponse><status>PASS</status></VoidResponse></Response>")["transAction"])

        // First Data groups its fields: one level of nesting is lifted into the map.
        val firstData = processorReply(
            CBEnums.MPPaymentProcessor.FIRSTDATA.rawValue,
            "<GMF><CreditResponse><CommonGrp><STAN>000123</STAN></CommonGrp>" +
                "<RespGrp><RespCode>000</RespCode><AuthID>A55</AuthID></RespGrp></CreditResponse></GMF>"
        )
        assertEquals("000123", firstData["STAN"])
        assertEquals("A55", firstData["AuthID"])

        // A reply that is not XML adds nothing but the kind of reply.
        assertEquals(mapOf("transAction" to "sale"), processorReply(CBEnums.MPPaymentProcessor.TSYS.rawValue, "<Response><SaleResponse>oops<</SaleResponse>"))
    }
}
