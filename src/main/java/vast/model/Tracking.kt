package vast.model

/** A Tracking element: its event, URL and, for progress events, the offset text. */
data class Tracking(val type: TrackingEventType, val url: String, val offset: String?)

/** The event attribute values of VAST Tracking elements. */
enum class TrackingEventType(val value: String) {
    Mute("mute"), Unmute("unmute"), Pause("pause"), Resume("resume"), Rewind("rewind"), Skip("skip"),
    PlayerExpand("playerExpand"), PlayerCollapse("playerCollapse"), NotUsed("notUsed"), Loaded("loaded"),
    Start("start"), FirstQuartile("firstQuartile"), Midpoint("midpoint"), ThirdQuartile("thirdQuartile"),
    Complete("complete"), OtherAdInteraction("otherAdInteraction"), Progress("progress"),
    CloseLinear("closeLinear"), CreativeView("creativeView"), AcceptInvitation("acceptInvitation"),
    AdExpand("adExpand"), AdCollapse("adCollapse"),
}
