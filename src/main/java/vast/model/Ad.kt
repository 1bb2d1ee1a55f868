package vast.model

/** One ad of a VAST response, inline or wrapper; ads with a sequence belong to a pod. */
interface Ad {
    val sequence: Int?
}
