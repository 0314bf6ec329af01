/*
 * Turns a flat XML reply into a map from the name of each direct child of the root element to that
 * child's text content. DOCTYPE declarations are refused where the parser supports it, and entity
 * references are not expanded. A parse failure is printed and returns whatever was collected so
 * far, which may be an empty map.
 */
package com.torsabex.charge.managers

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.InputSource

class MPPaxHelperManager {
    companion object {
        fun getMapFromXML(mXMLString: String): HashMap<String, String> {
            val factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            } catch (e: ParserConfigurationException) {
                // Not every parser supports this feature
            }
            factory.isExpandEntityReferences = false
            val myhashMap: HashMap<String, String> = hashMapOf()

            try {
                val builder = factory.newDocumentBuilder()
                val doc = builder.parse(InputSource(StringReader(mXMLString)))
                val root = doc.getDocumentElement()
                // Every child node counts, so whitespace between elements is stored under the key
                // "#text", and a repeated tag name keeps only its last value.
                for (i in 0 until root.childNodes.length) {
                    val key = root.childNodes.item(i).nodeName
                    val value = root.childNodes.item(i).textContent
                    myhashMap[key] = value
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return myhashMap
        }
    }
}
