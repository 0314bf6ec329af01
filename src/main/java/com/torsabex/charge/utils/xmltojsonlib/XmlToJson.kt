package com.torsabex.charge.utils.xmltojsonlib

import org.json.JSONArray
import org.json.JSONObject
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/**
 * XML to JSON: each element becomes a key of its parent; attributes become keys; an element with
 * only text becomes its text; text beside attributes or children goes under "content"; repeated
 * elements become an array. Several top-level elements (the body of a gateway reply block) each
 * become a key of the result. toString() gives the JSON text ("{}" when the XML does not parse).
 */
class XmlToJson private constructor(private val json: JSONObject) {

    class Builder(private val xml: String) {
        fun build(): XmlToJson {
            var root = JSONObject()
            try {
                val factory = DocumentBuilderFactory.newInstance()
                // Wrapped in one root, so that sibling elements at the top parse too.
                val body = xml.trim().replace(Regex("^<\\?xml[^>]*\\?>"), "")
                val doc = factory.newDocumentBuilder().parse(InputSource(StringReader("<root>$body</root>")))
                val top = convert(doc.documentElement)
                if (top is JSONObject) root = top
            } catch (e: Exception) {
                // Not well-formed XML: an empty object.
            }
            return XmlToJson(root)
        }

        private fun convert(element: Element): Any {
            val obj = JSONObject()
            val attributes = element.attributes
            for (i in 0 until attributes.length) {
                val attr = attributes.item(i)
                obj.put(attr.nodeName, attr.nodeValue)
            }
            val text = StringBuilder()
            val children = element.childNodes
            for (i in 0 until children.length) {
                val child = children.item(i)
                when (child.nodeType) {
                    Node.ELEMENT_NODE -> {
                        val childElement = child as Element
                        val value = convert(childElement)
                        val name = childElement.tagName
                        when (val existing = obj.opt(name)) {
                            null -> obj.put(name, value)
                            is JSONArray -> existing.put(value)
                            else -> obj.put(name, JSONArray().put(existing).put(value))
                        }
                    }
                    Node.TEXT_NODE, Node.CDATA_SECTION_NODE -> text.append(child.nodeValue)
                }
            }
            val content = text.toString().trim()
            if (obj.length() == 0) return content
            if (content.isNotEmpty()) obj.put("content", content)
            return obj
        }
    }

    override fun toString(): String = json.toString()
}
