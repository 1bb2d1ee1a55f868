/*
 * Turns a parsed VAST element tree into a ParserResult holding the version, the ads and the
 * top-level error URLs, or into an XmlParsingError result. parse hands each Ad to parseAd. parseAd
 * reads the fields that InLine and Wrapper share, then builds either a full inline ad with
 * playable media or a wrapper that points at the next tag URI. parseCreative, parseLinear and
 * parseTracking supply the per-creative parts. A missing required element, an unknown enum value
 * or a bad number throws, and parse turns that into the error result, so one malformed ad fails
 * the whole document.
 */
package app.parser

import ads.async.ParserResult
import app.ads.vast.ListContent.Companion.parseClockTime as parseVastDuration
import app.xml.VastAdData as XmlNode
import app.xml.util.getAttribute
import app.xml.util.getChild
import ima.ImaCreativeData
import kotlin.time.DurationUnit
import result.ErrResult
import result.OkResult
import result.Outcome
import vast.error.LinearErrorCode
import vast.error.VastError
import vast.model.Ad
import vast.model.AdParameters
import vast.model.AdSystem
import vast.model.AdType
import vast.model.AdVerification as Verification
import vast.model.Advertiser
import vast.model.ClickThrough
import vast.model.ClickTracking
import vast.model.ClickTracking as CustomClick
import vast.model.ClosedCaptionFile
import vast.model.CompanionClickThrough as CompanionClickThroughEntry
import vast.model.DeliveryType
import vast.model.ExecutableResource
import vast.model.Impression
import vast.model.InlineAd as InLineAd
import vast.model.InlineCreative as InLineCreative
import vast.model.JavaScriptResource
import vast.model.Linear
import vast.model.MediaFile
import vast.model.Pricing
import vast.model.StaticResource as StaticResourceEntry
import vast.model.Tracking as TrackingEvent
import vast.model.TrackingEventType
import vast.model.UniversalAdId as UniversalAdIdEntry
import vast.model.VerificationTrackingEvent
import vast.model.VideoClicks
import vast.model.ViewableImpression
import vast.model.Wrapper as WrapperAd
import vast.model.WrapperCompanion as CompanionEntry
import vast.model.WrapperCreative
import vast.model.WrapperLinear as LinearEvents

/**
 * Reads a VAST document (the element tree of [app.vmap.VmapParser.parseXml]) into its ads.
 * The parse functions are moved unchanged out of the R8-merged app.support.util.PackageFeature
 * and app.common.DelegateHolder.
 */
object VastParser {
    /**
     * Only the first matching child is used; any later duplicates are ignored.
     */
    private fun XmlNode.childOrNull(name: String) = getChild(name).firstOrNull()
    /**
     * Used for required elements; its message names both the missing child and the parent, and it
     * becomes the VastError text in parse.
     */
    private fun XmlNode.child(name: String) = childOrNull(name) ?: throw NoSuchElementException("Child $name missing on ${this.name}")
    private fun XmlNode.children(name: String) = getChild(name)
    private fun XmlNode.attribute(name: String) = getAttribute(name)
    /**
     * Scans the attribute list and gives null when the attribute is absent, so every optional
     * attribute goes through this instead of attribute.
     */
    private fun XmlNode.attributeOrNull(name: String) = attributes.firstOrNull { it.name == name }?.value
    private val XmlNode.text get() = value

        /**
         * runCatching turns any throw from the parse functions into an ErrResult, and an exception
         * with no message becomes "Unknown error". A version such as "4.1" becomes 4.1, while a
         * non-numeric version fails the parse.
         */
        fun parse(root: XmlNode): Outcome {
            return runCatching {
                val version = root.attribute("version").toDouble()
                val errors = root.children("Error").map { it.value }
                val ads = root.children("Ad").map { parseAd(it) }

                // The lists are copied into ArrayLists for ParserResult.
                OkResult(
                    ParserResult(
                        version,
                        ArrayList(ads),
                        ArrayList(errors)
                    )
                )
            }.getOrElse { ex ->
                ErrResult(VastError(ex.message ?: "Unknown error", LinearErrorCode.XmlParsingError))
            }
        }

        /**
         * Builds the parts that inline and wrapper creatives share. The Linear element is not read
         * here; it goes through parseLinear in parseAd.
         */
        fun parseCreative(creative: XmlNode): ImaCreativeData {
            val creativeId = creative.attributeOrNull("id")
            // Three spellings are tried in this order, and the first one present wins.
            val adId = creative.attributeOrNull("adId")
                ?: creative.attributeOrNull("AdID")
                ?: creative.attributeOrNull("adID")
            // A non-integer sequence throws and fails the whole parse.
            val sequence = creative.attributeOrNull("sequence")?.toInt()
            // idRegistry is required; the id comes from the idValue attribute, else from the
            // element text.
            val universalAdIds = creative.children("UniversalAdId").map { universalAdId ->
                UniversalAdIdEntry(
                    universalAdId.attribute("idRegistry"),
                    universalAdId.attributeOrNull("idValue") ?: universalAdId.text
                )
            }
            // A creative without CompanionAds gets an empty list, not null.
            val companionAds = creative.childOrNull("CompanionAds")?.children("Companion")?.map { companion ->
                val trackingEvents = companion.childOrNull("TrackingEvents")?.children("Tracking")
                    ?.mapNotNull(::parseTracking) ?: emptyList()
                val staticResources = companion.children("StaticResource").map { staticResource ->
                    StaticResourceEntry(staticResource.attribute("creativeType"), staticResource.text)
                }
                val companionClickThrough = companion.childOrNull("CompanionClickThrough")?.let { cct ->
                    CompanionClickThroughEntry(cct.text, cct.attributeOrNull("id"))
                }
                // width and height are required whole numbers. The other numeric attributes below
                // are optional but go through toInt too, so a fractional value such as a pxratio
                // of "1.5" throws.
                val width = companion.attribute("width").toInt()
                val height = companion.attribute("height").toInt()
                val id = companion.attributeOrNull("id")
                val assetHeight = companion.attributeOrNull("assetHeight")?.toInt()
                val assetWidth = companion.attributeOrNull("assetWidth")?.toInt()
                val expandedWidth = companion.attributeOrNull("expandedWidth")?.toInt()
                val expandedHeight = companion.attributeOrNull("expandedHeight")?.toInt()
                val apiFramework = companion.attributeOrNull("apiFramework")
                val adSlotId = companion.attributeOrNull("adSlotID")
                val pxRatio = companion.attributeOrNull("pxratio")?.toInt()
                CompanionEntry(
                    width, height, id, assetWidth, assetHeight, expandedWidth, expandedHeight,
                    apiFramework, adSlotId, pxRatio, trackingEvents, staticResources, companionClickThrough
                )
            } ?: emptyList()
            return ImaCreativeData(creativeId, adId, sequence, universalAdIds, companionAds)
        }

        /**
         * The event attribute must equal an entry's value exactly. When no entry matches, this
         * returns null, and every caller drops it with mapNotNull.
         */
        fun parseTracking(tracking: XmlNode): TrackingEvent? {
            val eventType = TrackingEventType.entries.firstOrNull { it.value == tracking.attribute("event") }
                ?: return null
            return TrackingEvent(eventType, tracking.text, tracking.attributeOrNull("offset"))
        }

        /**
         * Reads only the tracking and click parts of a Linear; duration, media and skip offset are
         * read in parseAd, since wrappers have none of these.
         */
        fun parseLinear(linear: XmlNode): LinearEvents {
            val trackingEvents = linear.childOrNull("TrackingEvents")?.children("Tracking")
                ?.mapNotNull(::parseTracking) ?: emptyList()
            // With no VideoClicks the result is null. Only the first ClickThrough is kept, but
            // every ClickTracking and CustomClick is kept.
            val videoClicks = linear.childOrNull("VideoClicks")?.let { clicks ->
                VideoClicks(
                    clicks.childOrNull("ClickThrough")?.let { clickThrough ->
                        ClickThrough(clickThrough.attributeOrNull("id"), clickThrough.text)
                    },
                    clicks.children("ClickTracking").map { clickTracking ->
                        ClickTracking(clickTracking.attributeOrNull("id"), clickTracking.text)
                    },
                    clicks.children("CustomClick").map { customClick ->
                        CustomClick(customClick.attributeOrNull("id"), customClick.text)
                    },
                )
            }
            return LinearEvents(trackingEvents, videoClicks)
        }

        /**
         * An ad must contain InLine or Wrapper. When both are present, InLine wins and the Wrapper
         * is ignored; when neither is present, child throws.
         */
        fun parseAd(node: XmlNode): Ad {
            val inLine = node.childOrNull("InLine")
            // The shared fields below are read from whichever of the two elements was chosen.
            val creative = inLine ?: node.child("Wrapper")

            val adId = node.attributeOrNull("id")
            val conditionalAd = node.attributeOrNull("conditionalAd")?.let { parseBooleanFlag(it) }
            val sequence = node.attributeOrNull("sequence")?.toInt()
            // An unknown adType throws with the list of accepted values instead of becoming null.
            val adType = node.attributeOrNull("adType")?.let { adType ->
                AdType.entries.firstOrNull { it.value == adType } ?: error(
                    "Unknown adType `$adType`. Expected one of: `${AdType.entries.joinToString { it.value }}`."
                )
            }
            // AdSystem is required for both kinds of ad.
            val adSystem = creative.child("AdSystem").let { adSystem ->
                AdSystem(adSystem.text, adSystem.attributeOrNull("version"))
            }
            val impressions = creative.children("Impression").map { impression ->
                Impression(impression.text, impression.attributeOrNull("id"))
            }
            val errors = creative.children("Error").map { error -> error.text }
            // When Pricing is present, its model and currency attributes are both required.
            val pricing = creative.childOrNull("Pricing")?.let { pricing ->
                Pricing(pricing.attribute("model"), pricing.attribute("currency"), pricing.text)
            }
            val viewableImpression = creative.childOrNull("ViewableImpression")?.let { viewable ->
                ViewableImpression(
                    viewable.attributeOrNull("id"),
                    viewable.children("Viewable").map { it.text },
                    viewable.children("NotViewable").map { it.text },
                    viewable.children("ViewUndetermined").map { it.text }
                )
            }
            val adVerifications = creative.childOrNull("AdVerifications")?.children("Verification")?.map { verification ->
                Verification(
                    verification.attribute("vendor"),
                    verification.children("JavaScriptResource").map { javaScript ->
                        val apiFramework = javaScript.attribute("apiFramework")
                        // toBoolean is true only for "true" in any case, so "1" gives false here,
                        // unlike parseBooleanFlag.
                        val browserOptional = javaScript.attributeOrNull("browserOptional")?.toBoolean()
                        JavaScriptResource(browserOptional, apiFramework, javaScript.text)
                    },
                    verification.children("ExecutableResource").map { executable ->
                        ExecutableResource(executable.attribute("apiFramework"), executable.attribute("type"), executable.text)
                    },
                    verification.childOrNull("TrackingEvents")?.children("Tracking")?.map { tracking ->
                        VerificationTrackingEvent(tracking.attribute("event"), tracking.text)
                    } ?: emptyList(),
                    verification.children("VerificationParameters").map { it.text }
                )
            } ?: emptyList()
            // xmlEncoded is read with toBoolean as well, so only "true" in any case counts as
            // true.
            val adParameters = creative.childOrNull("AdParameters")?.let { adParameters ->
                val xmlEncoded = adParameters.attributeOrNull("xmlEncoded")?.toBoolean()
                AdParameters(metadata = adParameters.text, xmlEncoded = xmlEncoded)
            }

            if (inLine != null) {
                // An inline ad must have a Creatives element, but it may contain no Creative
                // elements.
                val creatives = inLine.child("Creatives").children("Creative").map { creativeNode ->
                    val imaCreative = parseCreative(creativeNode)
                    val linear = creativeNode.childOrNull("Linear")?.let { linearNode ->
                        val linearEvents = parseLinear(linearNode)
                        // Duration is required on every inline Linear and is stored as fractional
                        // seconds.
                        val duration = parseVastDuration(linearNode.child("Duration").text)
                            .toDouble(DurationUnit.SECONDS)
                        // MediaFiles is required, and each file needs a delivery that matches a
                        // DeliveryType value; otherwise the parse fails.
                        val mediaFiles = linearNode.child("MediaFiles").children("MediaFile").map { mediaFile ->
                            val url = mediaFile.text
                            val delivery = mediaFile.attribute("delivery")
                            val deliveryType = DeliveryType.entries.firstOrNull { it.value == delivery } ?: error(
                                "Unknown deliveryType `$delivery`. Expected one of: `${DeliveryType.entries.joinToString { it.value }}`."
                            )
                            val type = mediaFile.attribute("type")
                            val width = mediaFile.attribute("width").toInt()
                            val height = mediaFile.attribute("height").toInt()
                            val bitrate = mediaFile.attributeOrNull("bitrate")?.toInt()
                            val minBitrate = mediaFile.attributeOrNull("minBitrate")?.toInt()
                            val maxBitrate = mediaFile.attributeOrNull("maxBitrate")?.toInt()
                            val scalable = mediaFile.attributeOrNull("scalable")?.let { parseBooleanFlag(it) }
                            val maintainAspectRatio =
                                mediaFile.attributeOrNull("maintainAspectRatio")?.let { parseBooleanFlag(it) }
                            val mediaType = mediaFile.attributeOrNull("mediaType")
                            val codec = mediaFile.attributeOrNull("codec")
                            // fileSize is read as a Long, so sizes larger than an Int still parse.
                            val fileSize = mediaFile.attributeOrNull("fileSize")?.toLong()
                            val apiFramework = mediaFile.attributeOrNull("apiFramework")
                            MediaFile(
                                url, deliveryType, type, width, height, bitrate, minBitrate, maxBitrate,
                                scalable, maintainAspectRatio, mediaType, codec, fileSize, apiFramework
                            )
                        }
                        // Captions sit inside MediaFiles; when they are absent, the result is an
                        // empty list.
                        val closedCaptionFiles = linearNode.child("MediaFiles").childOrNull("ClosedCaptionFiles")
                            ?.children("ClosedCaptionFile")?.map { captionFile ->
                                ClosedCaptionFile(
                                    captionFile.text,
                                    captionFile.attributeOrNull("type"),
                                    captionFile.attributeOrNull("language")
                                )
                            } ?: emptyList()
                        // skipoffset is either a duration or a percentage of the Linear duration.
                        // Both are converted to seconds.
                        val skipOffset = linearNode.attributeOrNull("skipoffset")?.let {
                            // For a 30.0 second Linear, "25%" gives 30.0 × 25 / 100 = 7.5. Spaces
                            // before the percent sign are trimmed, so "25 %" gives the same
                            // result.
                            if (it.endsWith("%")) duration * it.removeSuffix("%").trim().toDouble() / 100
                            else parseVastDuration(it).toDouble(DurationUnit.SECONDS)
                        }
                        Linear(
                            duration,
                            mediaFiles,
                            closedCaptionFiles,
                            linearEvents.trackingEvents,
                            skipOffset,
                            linearEvents.videoClicks
                        )
                    }
                    // A creative with no Linear, such as a companion-only creative, gets a null
                    // linear.
                    InLineCreative(
                        imaCreative.id,
                        imaCreative.adId,
                        imaCreative.sequence,
                        linear,
                        imaCreative.universalAdIds,
                        imaCreative.companionAds
                    )
                }
                // AdTitle is required for inline ads.
                val adTitle = inLine.child("AdTitle").text
                val description = inLine.childOrNull("Description")?.text
                val adServingId = inLine.childOrNull("AdServingId")?.text
                val advertiser = inLine.childOrNull("Advertiser")?.let { advertiser ->
                    Advertiser(advertiser.attributeOrNull("id"), advertiser.text)
                }
                // Expires must be a whole number; any other text throws.
                val expires = inLine.childOrNull("Expires")?.text?.let { expire -> Integer.parseInt(expire) }
                return InLineAd(
                    adId, conditionalAd, sequence, adSystem, errors, pricing, impressions, creatives,
                    adTitle, description, adType, viewableImpression, adVerifications, adServingId,
                    advertiser, expires, adParameters
                )
            }

            // This point is reached only when InLine was absent, so this node is the same one that
            // creative already holds.
            val wrapper = node.child("Wrapper")
            // Unlike InLine, Creatives is optional here, and wrapper linears carry only tracking
            // and clicks.
            val wrapperCreatives = wrapper.childOrNull("Creatives")?.children("Creative")?.map { creativeNode ->
                val imaCreative = parseCreative(creativeNode)
                val linear = creativeNode.childOrNull("Linear")?.let(::parseLinear)
                WrapperCreative(
                    imaCreative.id,
                    imaCreative.adId,
                    imaCreative.sequence,
                    linear,
                    imaCreative.universalAdIds,
                    imaCreative.companionAds
                )
            } ?: emptyList()
            // The tag URI is required; it is the address of the next VAST document in the chain.
            val adTagUri = wrapper.child("VASTAdTagURI").text
            // When the attributes are absent, followAdditionalWrappers defaults to true,
            // allowMultipleAds defaults to false and fallbackOnNoAd stays null.
            val followAdditionalWrappers =
                wrapper.attributeOrNull("followAdditionalWrappers")?.let { parseBooleanFlag(it) } ?: true
            val allowMultipleAds = wrapper.attributeOrNull("allowMultipleAds")?.let { parseBooleanFlag(it) } ?: false
            val fallbackOnNoAd = wrapper.attributeOrNull("fallbackOnNoAd")?.let { parseBooleanFlag(it) }
            return WrapperAd(
                adId, conditionalAd, sequence, adSystem, impressions, errors, pricing, wrapperCreatives,
                adTagUri, followAdditionalWrappers, allowMultipleAds, fallbackOnNoAd, adType,
                viewableImpression, adVerifications, adParameters
            )
        }

        /**
         * Exact "true" or "false" parse as such. Any other text is true unless it is exactly "0",
         * so "1" gives true and "0" gives false.
         */
        fun parseBooleanFlag(string: String): Boolean =
            string.toBooleanStrictOrNull() ?: (string != "0")
}
