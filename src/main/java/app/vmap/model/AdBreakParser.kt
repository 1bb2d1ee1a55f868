/*
 * Turns a vmap:AdBreak node into an AdBreak. Optional attributes go through attributeOrNull, while
 * timeOffset, event and templateType use getAttribute. Child lists are flattened, and only the
 * first vmap:AdSource is read, through parseSource.
 */
package app.vmap.model

import app.ads.vast.AdBreak
import app.ads.vast.AdSource
import app.ads.vast.AdTagUri
import app.ads.vast.AdTemplate
import app.ads.vast.CustomAdData
import app.ads.vast.Extension
import app.ads.vast.ListContent
import app.ads.vast.Tracking
import app.xml.VastAdData
import app.xml.util.getAttribute
import app.xml.util.getChild

/**
 * Reads one vmap:AdBreak element. A missing timeOffset or a malformed value throws, which the VMAP
 * parser reports as a parsing error.
 */
object AdBreakParser {
    fun parse(adBreak: VastAdData): AdBreak {
        // breakType is a comma list: "linear, ,nonlinear" gives [linear, nonlinear], and a missing
        // attribute gives an empty list.
        val breakTypes = adBreak.attributeOrNull("breakType")
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
        // Every vmap:Tracking under every vmap:TrackingEvents is kept in document order, each
        // paired with its event attribute and the element text.
        val trackingEvents = adBreak.getChild("vmap:TrackingEvents")
            .flatMap { it.getChild("vmap:Tracking") }
            .map { Tracking(it.getAttribute("event"), it.value) }
        // Extensions keep only each element's text; their attributes are dropped.
        val extensions = adBreak.getChild("vmap:Extensions")
            .flatMap { it.getChild("vmap:Extension") }
            .map { Extension(it.value) }
        // timeOffset is read by ListContent.parse and repeatAfter as a clock time. Any AdSource
        // after the first is ignored.
        return AdBreak(
            timeOffset = ListContent.parse(adBreak.getAttribute("timeOffset")),
            allowedBreakTypes = ArrayList<Any>(breakTypes),
            breakId = adBreak.attributeOrNull("breakId"),
            repeatOffset = adBreak.attributeOrNull("repeatAfter")?.let { ListContent.parseClockTime(it) },
            source = adBreak.getChild("vmap:AdSource").firstOrNull()?.let(::parseSource),
            trackingEvents = trackingEvents,
            extensions = ArrayList(extensions),
        )
    }

    /**
     * allowMultipleAds defaults to false but followRedirects stays null when absent;
     * toBooleanStrict throws on anything other than exactly "true" or "false".
     */
    private fun parseSource(source: VastAdData): AdSource {
        // The inline ad is the first child named VAST of the first vmap:VASTAdData; its other
        // children are skipped.
        return AdSource(
            id = source.attributeOrNull("id"),
            allowMultipleAds = source.attributeOrNull("allowMultipleAds")?.toBooleanStrict() ?: false,
            followRedirects = source.attributeOrNull("followRedirects")?.toBooleanStrict(),
            vastAdData = source.getChild("vmap:VASTAdData").firstOrNull()?.children?.firstOrNull { it.name == "VAST" },
            adTagUri = source.getChild("vmap:AdTagURI").firstOrNull()?.let {
                // templateType goes through AdTemplate.from, and the element text is kept as the
                // tag URI.
                AdTagUri(AdTemplate.from(it.getAttribute("templateType")), it.value)
            },
            customAdData = source.getChild("vmap:CustomAdData").firstOrNull()?.let {
                CustomAdData(AdTemplate.from(it.getAttribute("templateType")), it.value)
            },
        )
    }

    /**
     * Matches the full attribute name exactly and returns the first match's value, or null when
     * none matches.
     */
    private fun VastAdData.attributeOrNull(name: String): String? = attributes.firstOrNull { it.name == name }?.value
}
