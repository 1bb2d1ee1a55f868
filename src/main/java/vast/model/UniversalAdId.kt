package vast.model

/** A creative's UniversalAdId: the registry and the id value. */
data class UniversalAdId(val idRegistry: String, val value: String)
