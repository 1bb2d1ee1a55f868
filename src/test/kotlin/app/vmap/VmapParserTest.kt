/*
 * Tests the VMAP path. parser.parseXml turns text into an XML tree, and the static
 * VmapParser.parseVmap turns that tree into either VmapData or an ErrResult with a VmapErrorType.
 * Each ad break carries its time offset as a ListContent, an optional source with an ad tag URI or
 * custom data, tracking events, allowed break types and a repeat offset. Malformed XML never
 * reaches parseVmap, because parseXml throws XmlParseException first.
 */
package app.vmap

import app.ads.vast.AdTemplate
import app.ads.vast.ListContent
import app.ads.vast.Tracking
import app.vmap.error.VmapErrorType
import app.vmap.model.VmapData
import app.xml.error.XmlParseException
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import result.ErrResult
import result.OkResult

/** A VMAP document read by the tree's own XML converter and VMAP parser into scheduled ad breaks. */
class VmapParserTest {
    private val parser = VmapParser(0)

    /**
     * The four breaks cover each timeOffset form: start, an hh:mm:ss.mmm time, a percentage and
     * end.
     */
    private val vmap = "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">" +
        "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"pre\">" +
        "<vmap:AdSource id=\"a1\" allowMultipleAds=\"true\" followRedirects=\"false\">" +
        "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[http://localhost/vast/pre.xml]]></vmap:AdTagURI>" +
        "</vmap:AdSource>" +
        "<vmap:TrackingEvents><vmap:Tracking event=\"breakStart\">http://localhost/t/start</vmap:Tracking></vmap:TrackingEvents>" +
        "</vmap:AdBreak>" +
        "<vmap:AdBreak timeOffset=\"00:10:00.500\" breakType=\"linear,nonlinear\" repeatAfter=\"00:05:00\">" +
        "<vmap:AdSource><vmap:CustomAdData templateType=\"proprietary\">data</vmap:CustomAdData></vmap:AdSource>" +
        "</vmap:AdBreak>" +
        "<vmap:AdBreak timeOffset=\"50%\"/><vmap:AdBreak timeOffset=\"end\"/>" +
        "</vmap:VMAP>"

    @Test
    fun vmapBecomesScheduledBreaks() {
        val result = VmapParser.parseVmap(parser.parseXml(vmap)) as OkResult
        val data = result.value as VmapData
        assertEquals(1.0, data.version, 0.0)
        assertEquals(
            listOf(ListContent.Start, ListContent.Position(600.5.seconds), ListContent.Percentage(50.0), ListContent.End),
            data.adBreaks.map { it.timeOffset },
        )
        val pre = data.adBreaks[0]
        assertEquals("pre", pre.breakId)
        // templateType vast3 maps to AdTemplate.Vast.Vast3.
        assertEquals(AdTemplate.Vast.Vast3, pre.source!!.adTagUri!!.templateType)
        // The CDATA wrapper is removed and only the URI text is kept.
        assertEquals("http://localhost/vast/pre.xml", pre.source!!.adTagUri!!.uri)
        // allowMultipleAds is read from its string attribute as a Boolean.
        assertEquals(true, pre.source!!.allowMultipleAds)
        assertEquals(listOf(Tracking("breakStart", "http://localhost/t/start")), pre.trackingEvents)
        val mid = data.adBreaks[1]
        // A comma-separated breakType is split into a list.
        assertEquals(listOf<Any>("linear", "nonlinear"), mid.allowedBreakTypes)
        // repeatAfter 00:05:00 becomes 300 seconds.
        assertEquals(300.seconds, mid.repeatOffset)
        // The CustomAdData element's text becomes the source's data.
        assertEquals("data", mid.source!!.customAdData!!.data)
        // A break with no AdSource element has a null source.
        assertNull(data.adBreaks[2].source)
    }

    @Test
    fun prettyPrintedVmapAfterADoctypeKeepsItsBreaks() {
        // The DOCTYPE line and the indented newlines put whitespace text between elements. All
        // four breaks and the first URI must still come through.
        val pretty = parser.parseXml("<!DOCTYPE vmap:VMAP>\n" + vmap.replace("><", ">\n  <"))
        val data = (VmapParser.parseVmap(pretty) as OkResult).value as VmapData
        assertEquals(4, data.adBreaks.size)
        assertEquals("http://localhost/vast/pre.xml", data.adBreaks[0].source!!.adTagUri!!.uri)
    }

    @Test
    fun notVmapAndBrokenVmapAreTold() {
        val vast = parser.parseXml("<VAST version=\"4.0\"><Ad id=\"1\"/></VAST>")
        // A well-formed document whose root is not VMAP is a schema error.
        assertEquals(ErrResult(VmapErrorType.VmapSchemaError), VmapParser.parseVmap(vast))
        val noVersion = parser.parseXml("<vmap:VMAP><vmap:AdBreak timeOffset=\"start\"/></vmap:VMAP>")
        // A VMAP root with no version attribute is a parsing error.
        assertEquals(ErrResult(VmapErrorType.VmapParsingError), VmapParser.parseVmap(noVersion))
        val badOffset = parser.parseXml("<vmap:VMAP version=\"1.0\"><vmap:AdBreak timeOffset=\"soon\"/></vmap:VMAP>")
        // A timeOffset that matches none of the known forms is also a parsing error.
        assertEquals(ErrResult(VmapErrorType.VmapParsingError), VmapParser.parseVmap(badOffset))
    }

    @Test(expected = XmlParseException::class)
    fun malformedXmlThrows() {
        // The root element is never closed.
        parser.parseXml("<vmap:VMAP version=\"1.0\">")
    }
}
