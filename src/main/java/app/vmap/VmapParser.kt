/*
 * Turns an XML string into a VastAdData tree and reads such a tree into a VMAP result; it also
 * acts as a full-rectangle Shape, an HTTP log sink and a source of two DRM license URLs. parseXml
 * builds a DOM document and passes its root to convertNode, which recursively copies names,
 * attributes and either trimmed text or children. parseVmap then maps the tree's version, ad
 * breaks and extensions into VmapData. Failures leave parseXml as XmlParseException but leave
 * parseVmap as ErrResult.
 */
package app.vmap

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.ads.vast.Extension
import app.time.TimeRangeFactory
import app.vmap.error.VmapErrorType
import app.vmap.model.AdBreakParser
import app.vmap.model.VmapData
import app.xml.VastAdData
import app.xml.VastAttribute
import app.xml.error.XmlParseException
import app.xml.util.childNodeList
import app.xml.util.getAttribute
import app.xml.util.getChild
import app1001.common.domain.model.playback.DrmConfiguration
import okhttp3.logging.HttpLoggingInterceptor
import result.ErrResult
import result.OkResult
import result.ParseResult
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.InputSource
import timber.log.Timber

/**
 * @param kind selects the variant reported by [toString].
 */
class VmapParser(@JvmField val kind: Int) : TimeRangeFactory, Shape, HttpLoggingInterceptor.Logger, DrmConfiguration {

    companion object{

        /**
         * Builds a top-to-bottom gradient through colors; an endY of Float.POSITIVE_INFINITY makes
         * it end at the bottom edge of the drawn area, whatever its height.
         */
        fun createBounds(
            i: Int,
            colors: List<Color>
        ): Brush {
            return Brush.verticalGradient(
                colors = colors,
                startY = 0f,
                endY = Float.POSITIVE_INFINITY
            )
        }

        fun parseVmap(xmlTree: VastAdData): ParseResult {
            try {
                return if (xmlTree.name == "vmap:VMAP") {
                    val version = xmlTree.getAttribute("version").toDouble()

                    val adBreaks = xmlTree.getChild("vmap:AdBreak").map {
                        AdBreakParser.parse(it)
                    }

                    val extensions = mutableListOf<Extension>()
                    xmlTree.getChild("vmap:Extensions").forEach {
                        extensions.add(Extension(it.value))
                    }

                    val vmapData = VmapData(version, adBreaks, extensions)
                    OkResult(vmapData)
                } else {
                    ErrResult(VmapErrorType.VmapSchemaError)
                }
            } catch (e: Throwable) {
                return ErrResult(VmapErrorType.VmapParsingError)
            }
        }
    }

    fun parseXml(xml: String): VastAdData {
        if (xml.isBlank()) {
            throw XmlParseException("Xml document is empty")
        }

        val factory = DocumentBuilderFactory.newInstance()
        // Dropping comments keeps comment nodes out of the tree, so in <a><!--x-->hi</a> the first
        // child of a is the text and its value becomes hi.
        factory.isIgnoringComments = true
        // These three features stop the parser from resolving external general and parameter
        // entities and from loading an external DTD referenced by the string.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        factory.isXIncludeAware = false
        val builder = factory.newDocumentBuilder()
        val doc: Result<Document> =
            runCatching { builder.parse(InputSource(StringReader(xml))) }

        // A failure inside builder.parse, such as malformed markup, is rethrown as
        // XmlParseException with the original message, so getOrThrow below is reached only on
        // success.
        doc.exceptionOrNull()?.let { throw XmlParseException(it.message) }
        // Only the document's root element is converted; any doctype, comment or processing
        // instruction before it is skipped.
        return convertNode(doc.getOrThrow().documentElement)
    }

    fun convertNode(node: Node): VastAdData {
        val attributes = if (!node.hasAttributes()) {
            emptySet()
        } else {
            (0 until node.attributes.length).mapTo(mutableSetOf()) { index ->
                VastAttribute(
                    name = node.attributes.item(index).nodeName,
                    value = node.attributes.item(index).nodeValue
                )
            }
        }

        // A node counts as a text node only when it has no element children and its first child is
        // text or CDATA; then the whole trimmed textContent becomes its value.
        val firstChild = node.childNodeList().firstOrNull()
        // Example: <a>hi</a> yields value hi and no children. <a> <b/></a> has an element child,
        // so its value stays empty and both the whitespace text node and b are converted as
        // children.
        val hasElementChild = node.childNodeList().any { it.nodeType == Node.ELEMENT_NODE }
        val value: String =
            if (!hasElementChild && (firstChild?.nodeType == Node.TEXT_NODE || firstChild?.nodeType == Node.CDATA_SECTION_NODE)) {
                node.textContent.trim()
            } else {
                ""
            }
        val children: MutableList<VastAdData> = mutableListOf()
        // Children are walked only when there is no text value, and whitespace-only text still
        // leads to recursion.
        if (value == "") {
            for (child in node.childNodeList()) {
                children.add(convertNode(child))
            }
        }

        return VastAdData(
            name = node.nodeName,
            attributes = attributes,
            value = value,
            children = children
        )

    }

    /**
     * The outline is always the full rectangle of size, regardless of layoutDirection or density.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Rectangle(Rect(Offset.Zero, size))
    }

    override val starzplayWidevineLicenseUrl: String
        get() = "https://widevine-proxy.drm.technology/proxy"

    override val wideWidevineLicenseUrl: String
        get() = "https://widevine-dash.ezdrm.com/proxy?pX=YOUR_EZDRM_ACCOUNT_ID"

    /**
     * Each HTTP log line goes to Timber at debug level under the HttpClient tag.
     */
    override fun log(message: String) {
        Timber.tag("HttpClient").d(message)
    }

    override fun toString(): String {
        // Kinds 1 and 23 map to fixed names; every other kind falls back to Any's default
        // toString.
        return when (kind) {
            1 -> "REMOVE_FROZEN"
            23 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
