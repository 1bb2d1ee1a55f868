/*
 * Pairs a ListContent qualifier with an isForWarningOnly flag that is false unless given.
 */
package prironia

data class NullabilityQualifierWithMigrationStatus(
	val qualifier: ListContent,
	val isForWarningOnly: Boolean = false
)
