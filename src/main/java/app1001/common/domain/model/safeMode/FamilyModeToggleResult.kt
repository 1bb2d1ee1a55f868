package app1001.common.domain.model.safeMode

/**
 *  Types of result we can get from the family mode switch interaction
 */
enum class FamilyModeToggleResult {

    /**
     *  Family mode got activated
     */
    ACTIVATED,

    /**
     *  Family mode got deactivated
     */
    DEACTIVATED,

    /**
     *  Family mode either failed to activate or deactivate
     */
    FAILED
}
