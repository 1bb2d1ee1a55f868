package vast.model

/** Pricing of an ad: its model and currency attributes and the price text. */
data class Pricing(val model: String, val currency: String, val value: String)
