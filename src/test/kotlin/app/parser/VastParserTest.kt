/*
 * Feeds one VAST 4.1 document through VmapParser's XML conversion and VastParser.parse, then
 * checks the typed result: an inline ad with one linear creative, followed by a wrapper ad. Copies
 * of the same string, edited with replace, check a percentage skip offset and an unknown delivery
 * type.
 */
package app.parser

import ads.async.ParserResult
import app.vmap.VmapParser
import org.junit.Assert.assertEquals
import org.junit.Test
import result.ErrResult
import result.OkResult
import vast.error.LinearErrorCode
import vast.error.VastError
import vast.model.DeliveryType
import vast.model.Impression
import vast.model.InlineAd
import vast.model.Tracking
import vast.model.TrackingEventType
import vast.model.Wrapper

/** A VAST response read by the tree's XML converter and VAST parser into its inline and wrapper ads. */
class VastParserTest {
    /**
     * Only parseXml is used here, to turn the string into the tree that VastParser.parse takes.
     */
    private val xml = VmapParser(0)

    /**
     * The document holds one inline ad with a timed skip offset, start and 25% progress tracking,
     * one tracking event of unknown type and a streaming media file. It is followed by a wrapper
     * ad with no sequence or id.
     */
    private val vast = "<VAST version=\"4.1\"><Error>http://localhost/e</Error>" +
        "<Ad id=\"a1\" sequence=\"1\"><InLine><AdSystem version=\"2\">srv</AdSystem><AdTitle>Spot</AdTitle>" +
        "<Impression id=\"i1\">http://localhost/imp</Impression>" +
        "<Creatives><Creative id=\"c1\" AdID=\"x\"><Linear skipoffset=\"00:00:05\"><Duration>00:00:30.500</Duration>" +
        "<TrackingEvents><Tracking event=\"start\">http://localhost/start</Tracking>" +
        "<Tracking event=\"progress\" offset=\"25%\">http://localhost/p</Tracking>" +
        "<Tracking event=\"noSuchEvent\">http://localhost/n</Tracking></TrackingEvents>" +
        "<MediaFiles><MediaFile delivery=\"streaming\" type=\"application/x-mpegURL\" width=\"1280\" height=\"720\" bitrate=\"2000\">" +
        "http://localhost/ad.m3u8</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad>" +
        "<Ad><Wrapper followAdditionalWrappers=\"0\"><AdSystem>w</AdSystem>" +
        "<VASTAdTagURI>http://localhost/next.xml</VASTAdTagURI></Wrapper></Ad></VAST>"

    @Test
    fun vastBecomesInlineAndWrapperAds() {
        // On success parse returns an OkResult, and its value is cast to ParserResult.
        val result = (VastParser.parse(xml.parseXml(vast)) as OkResult).value as ParserResult
        assertEquals(4.1, result.version, 0.0)
        assertEquals(listOf("http://localhost/e"), result.errors)
        val inline = result.ads[0] as InlineAd
        // The sequence attribute "1" is read as the number 1.
        assertEquals(1, inline.sequence)
        assertEquals(listOf(Impression("http://localhost/imp", "i1")), inline.impressions)
        val creative = inline.creatives.single()
        assertEquals("x", creative.adId)
        val linear = creative.linear!!
        // Duration 00:00:30.500 reads as 30.5 seconds, and skipoffset 00:00:05 reads as 5.0
        // seconds.
        assertEquals(30.5, linear.duration, 0.0)
        assertEquals(5.0, linear.skipOffset!!, 0.0)
        // An event name VAST does not know is dropped.
        assertEquals(
            listOf(
                Tracking(TrackingEventType.Start, "http://localhost/start", null),
                Tracking(TrackingEventType.Progress, "http://localhost/p", "25%"),
            ),
            linear.trackingEvents,
        )
        val media = linear.mediaFiles.single()
        assertEquals(DeliveryType.Streaming, media.delivery)
        assertEquals("http://localhost/ad.m3u8", media.url)
        assertEquals(2000, media.bitrate)
        val wrapper = result.ads[1] as Wrapper
        assertEquals("http://localhost/next.xml", wrapper.vastAdTagUri)
        assertEquals(false, wrapper.followAdditionalWrappers)
        // The wrapper has no allowMultipleAds attribute, and the missing attribute reads as false.
        assertEquals(false, wrapper.allowMultipleAds)
    }

    @Test
    fun percentageSkipOffsetIsAShareOfTheDuration() {
        val quarter = vast.replace("skipoffset=\"00:00:05\"", "skipoffset=\"25%\"")
        val result = (VastParser.parse(xml.parseXml(quarter)) as OkResult).value as ParserResult
        // 25% of the 30.5 s duration gives 0.25 × 30.5 = 7.625 seconds.
        assertEquals(7.625, (result.ads[0] as InlineAd).creatives.single().linear!!.skipOffset!!, 0.0)
    }

    @Test
    fun unknownDeliveryFailsTheDocument() {
        val bad = vast.replace("delivery=\"streaming\"", "delivery=\"carrier-pigeon\"")
        // An unknown delivery value fails the whole parse with an ErrResult holding a VastError,
        // rather than dropping only the media file.
        val error = (VastParser.parse(xml.parseXml(bad)) as ErrResult).value as VastError
        assertEquals(LinearErrorCode.XmlParsingError, error.code)
        assertEquals(true, error.message.startsWith("Unknown deliveryType `carrier-pigeon`"))
    }
}
