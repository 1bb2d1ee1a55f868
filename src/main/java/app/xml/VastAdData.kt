package app.xml

/**
 * One element of a parsed ad document: its name, attributes, trimmed text value and child elements.
 */
data class VastAdData(
    val name: String,
    val attributes: Set<VastAttribute>,
    val value: String,
    val children: List<VastAdData>,
)
