package app.xml

/**
 * One attribute of a [VastAdData] element.
 */
data class VastAttribute(
    val name: String,
    val value: String,
)
