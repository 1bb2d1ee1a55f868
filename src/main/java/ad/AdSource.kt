package ad

/** Where the ads of a scheduled ad item come from; [tag] is the ad tag URL or the source's type name. */
abstract class AdSource(open val tag: String)
