package com.torsabex.charge.helpers.payment

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPPaxHelperManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.utils.xmltojsonlib.XmlToJson
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.NodeList

object MPMagTekHelper {

    /**
     * Converts a DOM node list into nested maps: nodes with children recurse, leaves map to their
     * value or "" when it is null.
     */
    fun parseXMLElementsToDictonary(aryElements: NodeList): HashMap<String, Any> {
        val dictXml: HashMap<String, Any> = HashMap<String, Any>()
        for (eleCounter in 0 until aryElements.length) {
            val objElement = aryElements.item(eleCounter)

            if (objElement.getChildNodes().getLength() > 0) {
                // Sibling nodes with the same name share one key, so the last one wins; text nodes
                // all share the name "#text".
                dictXml[objElement.nodeName ?: ""] =
                    parseXMLElementsToDictonary(objElement.childNodes)
            } else {
                if (objElement.nodeValue != null) {
                    dictXml[objElement.nodeName] = objElement.nodeValue
                } else {
                    dictXml[objElement.nodeName] = ""
                }

            }
        }
        return dictXml
    }

    /**
     * Same block walk as getTransactionExtraDataDict, but it reads only Response, AuthResponse and
     * CaptureResponse, in that order, and parses results only for ELAVON.
     */
    fun getTransactionExtraDataDictOld(
        xmlString: String,
        transObject: MPTransactionObject
    ): HashMap<String, Any?> {
        val responseDataDict = hashMapOf<String, Any?>()
        // substringAfter and substringBefore return the whole string when their tag is missing, so
        // this is null only when the input is empty or the tag pair encloses nothing.
        var tempXMLStr: String? = xmlString.substringAfter("<Response>").substringBefore("</Response>");
        if (tempXMLStr.length <= 0) tempXMLStr = null
        if (tempXMLStr == null) {
            tempXMLStr = xmlString.substringAfter("<AuthResponse>").substringBefore("</AuthResponse>");
            if (tempXMLStr.length <= 0) tempXMLStr = null
            if (tempXMLStr == null) {
                tempXMLStr = xmlString.substringAfter("<CaptureResponse>").substringBefore("</CaptureResponse>");
                if (tempXMLStr.length <= 0) tempXMLStr = null
            }
        }
        if (tempXMLStr != null) {
            for (tempString in tempXMLStr.split("</Block>")) {
                if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.ELAVON.rawValue) {
                    // Skip the block's opening tag; blocks without one fall through to the TSYS check
                    val tagEndIndex = tempString.indexOfFirst { it == '>' }
                    if (tagEndIndex != -1) {
                        val responseString =
                            tempString.substring(tagEndIndex + 1);
                        val xmlString = responseString.replace("<OAR_Data/>", "")
                        try {
                            // The block body can hold several sibling elements, and XML needs a
                            // single root, so it is wrapped in one.
                            val responseXMLString: String = "<Data>" + xmlString + "</Data>"
                            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            val responseDict = MPPaxHelperManager.getMapFromXML(
                                responseXMLString
                            );
                            // Later blocks overwrite earlier keys of the same name.
                            for (key in responseDict.keys) {
                                val keyValue = responseDict[key];
                                responseDataDict[key] = keyValue
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.TSYS.rawValue) {
                        try {

                            val xmlString = "<Data>" + tempString + "</Data>"
                            val dbFactory = DocumentBuilderFactory.newInstance()
                            val d = dbFactory.newDocumentBuilder()
                            d.parse(xmlString)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
        return responseDataDict
    }

    /**
     * Extracts the processor's response section from the gateway XML, parses each Block into a
     * flat map and records the response kind under "transAction".
     */
    fun getTransactionExtraDataDict(
        xmlString: String,
        transObject: MPTransactionObject
    ): HashMap<String, Any?> {
        val responseDataDict = hashMapOf<String, Any?>()
        var transactionType = ""
        // Only FIRSTDATA and TSYS yield text to parse; any other processor leaves tempXMLStr null
        // and returns just the "transAction" entry.
        var tempXMLStr = if (transObject.gtWayObject?.processor ==
                CBEnums.MPPaymentProcessor.FIRSTDATA.rawValue
        ) {
            var credit: String? = xmlString.substringAfter("<CreditResponse>")
                .substringBefore("</CreditResponse>");
            if (credit.length <= 0) credit = null
            val debit = xmlString.substringAfter("<DebitResponse>")
                .substringBefore("</DebitResponse>");
            // A nonempty debit extraction replaces the credit one.
            if (debit.length > 0) {
                credit = debit
            }
            credit
        } else if (transObject.gtWayObject?.processor ==
                CBEnums.MPPaymentProcessor.TSYS.rawValue
        ) {
            var completeTransactionData: String? = xmlString.substringAfter("<Response>")
                .substringBefore("</Response>");
            if (completeTransactionData.length <= 0) {
                completeTransactionData = null
            } else {
                transactionType = "sale"
            }

            // Each nonempty extraction below overwrites the previous one, so the last check in
            // this sequence that yields text decides both the data and transactionType.
            val aData =
                xmlString.substringAfter("<AuthResponse>").substringBefore("</AuthResponse>");
            if (aData.length > 0) {
                completeTransactionData = aData
                transactionType = "auth"
            }

            val captData =
                xmlString.substringAfter("<CaptureResponse>").substringBefore("</CaptureResponse>");
            if (captData.length > 0) {
                completeTransactionData = captData
                transactionType = "capture"
            }

            val incData = xmlString.substringAfter("<IncrementalAuthResponse>")
                .substringBefore("</IncrementalAuthResponse>");
            if (incData.length > 0) {
                completeTransactionData = incData
                transactionType = "incAuth"
            }
            val retData =
                xmlString.substringAfter("<ReturnResponse>").substringBefore("</ReturnResponse>");
            if (retData.length > 0) {
                completeTransactionData = retData
                transactionType = "return"
            }
            val voidData =
                xmlString.substringAfter("<VoidResponse>").substringBefore("</VoidResponse>");
            if (voidData.length > 0) {
                completeTransactionData = voidData
                transactionType = "void"
            }

            val tipAuthData = xmlString.substringAfter("<TipAdjustmentResponse>")
                .substringBefore("</TipAdjustmentResponse>");
            if (tipAuthData.length > 0) {
                completeTransactionData = tipAuthData
                transactionType = "tipAdjustment"
            }


            val saleData =
                xmlString.substringAfter("<SaleResponse>").substringBefore("</SaleResponse>");
            if (saleData.length > 0) {
                completeTransactionData = saleData
                transactionType = "sale"
            }
            completeTransactionData
        } else null

        if (tempXMLStr != null) {
            // Splitting on the closing tag leaves each block's opening tag in place and adds a
            // trailing piece after the last "</Block>"; every piece is parsed.
            for (tempString in tempXMLStr.split("</Block>")) {
                if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.ELAVON.rawValue) {
                    // Blocks without an opening tag are skipped
                    val tagEndIndex = tempString.indexOfFirst { it == '>' }
                    if (tagEndIndex != -1) {
                        val responseString =
                            tempString.substring(tagEndIndex + 1);
                        val xmlString = responseString.replace("<OAR_Data/>", "")
                        try {
                            val d =
                                XmlToJson.Builder(
                                    xmlString.substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                        .substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                )
                                    .build();
                            val jsonString = d.toString()
                            val responseDict = MPUtility.getStringToHashMap(jsonString)
                            // An empty map, or one whose first value is null, contributes nothing.
                            if (responseDict != null && responseDict.values.firstOrNull() != null) {
                                for (key in responseDict.keys) {
                                    val keyValue = responseDict[key];
                                    // Nested objects are flattened one level into the result, so
                                    // keys from different blocks or nested maps overwrite each
                                    // other and the later one wins.
                                    if (keyValue is LinkedTreeMap<*, *>) {
                                        for (value in keyValue) {
                                            // A non-String key throws here; the catch below then
                                            // drops the rest of this block, but entries already
                                            // written stay.
                                            responseDataDict[value.key as String] = value.value
                                        }
                                    } else {
                                        responseDataDict[key] = keyValue
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.TSYS.rawValue) {
                    try {
                        val d =
                            XmlToJson.Builder(
                                tempString.substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                    .substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                            )
                                .build();
                        val jsonString = d.toString()
                        val responseDict = MPUtility.getStringToHashMap(jsonString)
                        if (responseDict != null && responseDict.values.firstOrNull() != null)
                            for (key in responseDict.keys) {
                                val keyValue = responseDict[key];
                                if (keyValue is LinkedTreeMap<*, *>) {
                                    for (value in keyValue) {
                                        responseDataDict[value.key as String] = value.value
                                    }
                                } else {
                                    responseDataDict[key] = keyValue
                                }
                            }
                    } catch (e: Exception) {
                    }
                } else if (transObject.gtWayObject?.processor ==
                        CBEnums.MPPaymentProcessor.FIRSTDATA.rawValue
                ) {
                    try {
                        val d =
                            XmlToJson.Builder(
                                tempString.substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                    .substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                            )
                                .build();
                        val jsonString = d.toString()
                        val responseDict = MPUtility.getStringToHashMap(jsonString)
                        if (responseDict != null && responseDict.values.firstOrNull() != null) {
                            for (key in responseDict.keys) {
                                val keyValue = responseDict[key];
                                if (keyValue is LinkedTreeMap<*, *>) {
                                    for (value in keyValue) {
                                        responseDataDict[value.key as String] = value.value
                                    }
                                } else {
                                    responseDataDict[key] = keyValue
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Always set, even when nothing was parsed; it stays empty for every processor except
        // TSYS.
        responseDataDict["transAction"] = transactionType
        return responseDataDict
    }


   /** ----------------------------------------------------------------------------------
     *  region Magtek Integration
     * ----------------------------------------------------------------------------------*/

    @Throws(IOException::class)
    fun getGiftCardNumAndPinFromMagtekSwipe(cardData: MPMagtekCardData): Pair<String, String>? {
        // Reads the card number and PIN from the first ';'-separated piece of maskedTracks, split
        // on '='. "%B6011000^GIFT=1234?" gives ("6011000", "1234"); pieces between the first and
        // last '=' are ignored.
        var cardNumberAndPin : Pair<String, String>? = null
        // An empty track string, or a first piece without '=', returns null; a string that begins
        // with ';' gives an empty first piece and so also returns null.
        if (cardData.maskedTracks.count() > 0) {
            val strCleanOfSentinels =
                cardData.maskedTracks.split(";");
            strCleanOfSentinels.firstOrNull()?.let { firstTrack ->
                val parsedStringArray = firstTrack.split("=")
                parsedStringArray.let {
                    if (it.size > 1) {
                        parsedStringArray.firstOrNull()?.let { cardNumber ->
                            parsedStringArray.lastOrNull()?.let { pin ->
                                val cleanCardNumber =
                                    cardNumber.filter { it.isDigit() }
                                val cleanPin =
                                    pin.filter { it.isDigit() }
                                cardNumberAndPin = Pair(cleanCardNumber,cleanPin)
                            }

                        }
                    }
                }
            }
        }
        return cardNumberAndPin
    }



    /** ----------------------------------------------------------------------------------
     *  region Magtek Integration Ends
     * ----------------------------------------------------------------------------------*/


}
