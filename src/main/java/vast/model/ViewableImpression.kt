package vast.model

/**
 * Three URL lists that an empty list can leave unused.
 */
data class ViewableImpression(
    val id: String?,
    val viewables: ArrayList<String>,
    val notViewables: ArrayList<String>,
    val viewUndetermineds: ArrayList<String>,
)
