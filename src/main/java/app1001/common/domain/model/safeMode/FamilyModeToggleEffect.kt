/*
 * Pairs a family mode toggle outcome with an optional route, null by default.
 */
package app1001.common.domain.model.safeMode

data class FamilyModeToggleEffect(val result: FamilyModeToggleResult, val returnRoute: String? = null)
