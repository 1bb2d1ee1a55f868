/*
 * Viewability record: optional id plus string lists for viewable, not viewable and undetermined.
 */
package vast.model

data class ViewableImpression(
    val id: String?,
    val viewables: List<String>,
    val notViewables: List<String>,
    val viewUndetermineds: List<String>,
)
