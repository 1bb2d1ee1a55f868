package app.xml.util

import app.xml.VastAdData
import org.w3c.dom.Node

/** The DOM child nodes as a list. */
fun Node.childNodeList(): List<Node> = (0 until childNodes.length).map { childNodes.item(it) }

/** Value of the named attribute; throws when the element does not have it. */
fun VastAdData.getAttribute(name: String): String =
    attributes.firstOrNull { it.name == name }?.value
        ?: throw NoSuchElementException("Attribute $name missing on ${this.name}")

/** The child elements with the given name, in document order. */
fun VastAdData.getChild(name: String): List<VastAdData> = children.filter { it.name == name }
