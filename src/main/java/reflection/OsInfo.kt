/*
 * Holds the lowercased os.name system property, read once on first use, or an empty string if it
 * is unset.
 */
package reflection

object OsInfo {
    val osName: String = System.getProperty("os.name", "").lowercase()
}
