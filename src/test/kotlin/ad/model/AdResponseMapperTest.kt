/*
 * Parses VAST XML through VmapParser and VastParser, maps the first inline ad together with the
 * wrapper that follows it through AdResponseMapper, and checks the resulting ad's chosen media
 * file, timings, click-through and tracking pixels. A DefaultBandwidthMeter seeded with an initial
 * estimate decides which file is chosen. An EventEmitter on the main looper carries the click
 * event, so the looper must be idled before that event can be seen.
 */
package ad.model

import ad.bundle.AdBundle
import ad.tracking.ClickEvent
import ad.tracking.ErrorEvent
import ad.tracking.Fraction
import ad.tracking.EventHub
import ad.tracking.ImpressionEvent
import ad.tracking.ProgressEvent
import ad.tracking.StartEvent
import ad.tracking.Time
import ads.async.ParserResult
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.test.core.app.ApplicationProvider
import app.parser.VastParser
import app.vmap.VmapParser
import com.bitmovin.player.api.event.PlayerEvent
import eventbus.EventEmitter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.OkResult
import vast.model.InlineAd
import vast.model.Wrapper

/** A parsed VAST inline ad and its wrapper become the linear ad the ad player plays. */
@RunWith(RobolectricTestRunner::class)
class AdResponseMapperTest {
    /**
     * Builds one 1280x720 MediaFile element whose bitrate attribute is kbps, so the three HLS
     * files below are 500, 3000 and 1500.
     */
    private fun file(delivery: String, type: String, kbps: Int, url: String) =
        "<MediaFile delivery=\"$delivery\" type=\"$type\" width=\"1280\" height=\"720\" bitrate=\"$kbps\">$url</MediaFile>"

    /**
     * One inline ad holds two impressions (one of them about:blank), an error URL, a 5 s skip
     * offset, a progress tracker at 10 s and five media files. A wrapper follows it, adding an
     * impression and a start tracker.
     */
    private val vast = "<VAST version=\"3.0\"><Ad id=\"a\"><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>" +
        "<Impression id=\"i\">http://localhost/imp</Impression><Impression>about:blank</Impression>" +
        "<Error>http://localhost/err</Error><Creatives><Creative><Linear skipoffset=\"00:00:05\">" +
        "<Duration>00:00:20</Duration><TrackingEvents>" +
        "<Tracking event=\"progress\" offset=\"00:00:10\">http://localhost/p10</Tracking></TrackingEvents>" +
        "<VideoClicks><ClickThrough>http://localhost/landing</ClickThrough></VideoClicks><MediaFiles>" +
        file("streaming", "application/x-mpegURL", 500, "http://localhost/500.m3u8") +
        file("streaming", "application/x-mpegURL", 3000, "http://localhost/3000.m3u8") +
        file("streaming", "application/x-mpegURL", 1500, "http://localhost/1500.m3u8") +
        file("progressive", "video/mp4", 1800, "http://localhost/1800.mp4") +
        file("streaming", "application/javascript", 1900, "http://localhost/vpaid.js") +
        "</MediaFiles></Linear></Creative></Creatives></InLine></Ad>" +
        "<Ad><Wrapper><AdSystem>w</AdSystem><Impression>http://localhost/wimp</Impression>" +
        "<VASTAdTagURI>http://localhost/a.xml</VASTAdTagURI><Creatives><Creative><Linear><TrackingEvents>" +
        "<Tracking event=\"start\">http://localhost/wstart</Tracking></TrackingEvents></Linear></Creative></Creatives>" +
        "</Wrapper></Ad></VAST>"

    @Test
    fun vastAdBecomesLinearAd() {
        // The casts assume parsing succeeded; the ads keep document order, so index 0 is the
        // inline ad and index 1 is the wrapper.
        val ads = ((VastParser.parse(VmapParser(0).parseXml(vast)) as OkResult).value as ParserResult).ads
        val emitter = EventEmitter(Handler(Looper.getMainLooper()))
        val clicks = mutableListOf<Any>()
        // Records AdClicked events so that the click-through at the end can be checked.
        emitter.subscribe(PlayerEvent.AdClicked::class) { clicks.add(it) }
        // 2.5 Mbit/s allows files up to 2 Mbit/s.
        val meter = DefaultBandwidthMeter.Builder(ApplicationProvider.getApplicationContext())
            .setInitialBitrateEstimate(2_500_000L).build()
        val ad = AdResponseMapper(AdEventRefs(EventHub(), emitter), meter)
            .toAd(AdBundle(ads[0] as InlineAd, listOf(ads[1] as Wrapper)))

        // Allowed up to 2 Mbit/s, the HLS file at 3000 kbps is too high and the one at 1500 kbps
        // is the highest that fits. Neither the 1800 kbps MP4 nor the 1900 kbps JavaScript file is
        // chosen, though both fit.
        assertEquals("http://localhost/1500.m3u8", ad.mediaFileUrl)
        // HH:MM:SS values come out as seconds: 00:00:20 becomes 20.0 and the skip offset 00:00:05
        // becomes 5.0.
        assertEquals(20.0, ad.duration, 0.0)
        assertEquals(5.0, ad.skippableAfter!!, 0.0)
        assertEquals("http://localhost/landing", ad.clickThroughUrl)
        // Expected order: the wrapper's start, then the inline progress at Time(10.0), then the
        // impressions with the inline one before the wrapper one, then the error. The about:blank
        // impression is absent, and a missing id stays null.
        assertEquals(
            listOf(
                StartEvent("http://localhost/wstart"),
                ProgressEvent("http://localhost/p10", Time(10.0)),
                ImpressionEvent("http://localhost/imp", "i"),
                ImpressionEvent("http://localhost/wimp", null),
                ErrorEvent("http://localhost/err"),
            ),
            ad.trackingPixel,
        )
        // Opening the click-through emits AdClicked through the emitter's main-looper handler, so
        // the looper is idled before the listener's list is read.
        ad.onClickThroughUrlOpened()
        shadowOf(Looper.getMainLooper()).idle()
        // single() also requires that exactly one click was emitted.
        assertEquals("http://localhost/landing", (clicks.single() as PlayerEvent.AdClicked).clickThroughUrl)
    }

    @Test
    fun progressiveFallbackLowestFileAndWrapperClicks() {
        // Only progressive MP4s at 4000 and 3000 kbps, a percentage progress offset, and a wrapper
        // whose only content is click tracking.
        val inline = "<VAST version=\"3.0\"><Ad><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle><Creatives><Creative>" +
            "<Linear><Duration>00:00:10</Duration><TrackingEvents>" +
            "<Tracking event=\"progress\" offset=\"25%\">http://localhost/q</Tracking></TrackingEvents><MediaFiles>" +
            file("progressive", "video/mp4", 4000, "http://localhost/4000.mp4") +
            file("progressive", "video/mp4", 3000, "http://localhost/3000.mp4") +
            "</MediaFiles></Linear></Creative></Creatives></InLine></Ad>" +
            "<Ad><Wrapper><AdSystem>w</AdSystem><VASTAdTagURI>http://localhost/a.xml</VASTAdTagURI><Creatives><Creative>" +
            "<Linear><VideoClicks><ClickTracking id=\"c\">http://localhost/click</ClickTracking></VideoClicks></Linear>" +
            "</Creative></Creatives></Wrapper></Ad></VAST>"
        val ads = ((VastParser.parse(VmapParser(0).parseXml(inline)) as OkResult).value as ParserResult).ads
        // A 1 Mbit/s estimate allows 0.8 Mbit/s, by the same ratio as 2.5 to 2 in the first test,
        // so neither MP4 fits. The 25% offset comes out as Fraction(0.25).
        val meter = DefaultBandwidthMeter.Builder(ApplicationProvider.getApplicationContext())
            .setInitialBitrateEstimate(1_000_000L).build()
        val ad = AdResponseMapper(AdEventRefs(EventHub(), EventEmitter(Handler(Looper.getMainLooper()))), meter)
            .toAd(AdBundle(ads[0] as InlineAd, listOf(ads[1] as Wrapper)))
        // No streaming file: progressive ones are used; none fits 0.8 Mbit/s, so the lowest plays.
        assertEquals("http://localhost/3000.mp4", ad.mediaFileUrl)
        // The inline ad has no clicks; the wrapper's click tracking is used.
        assertEquals(
            listOf(ProgressEvent("http://localhost/q", Fraction(0.25)), ClickEvent("http://localhost/click", "c")),
            ad.trackingPixel,
        )
    }
}
