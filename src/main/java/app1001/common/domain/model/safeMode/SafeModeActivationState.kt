/*
 * Holds the safe mode activation screen's flags as one immutable value; every flag starts false
 * and no toggle effect is pending until one is set.
 */
package app1001.common.domain.model.safeMode

/**
 * As a data class, copy can change single flags while keeping the rest unchanged.
 */
data class SafeModeActivationState(
    val showAwarenessBottomSheet: Boolean = false,
    val isActivationError: Boolean = false,
    val activateSafeMode: Boolean = false,
    val showSafeModeSwitch: Boolean = false,
    val showSafeModeWarningDialog: Boolean = false,
    val isFamilyModeAwarenessSeen: Boolean = false,
    val pendingToggleEffect: FamilyModeToggleEffect? = null,
    val isLoading: Boolean = false,
    val isPinLoading: Boolean = false,
    val isPinOnlyLoading: Boolean = false,
    val isPinOnlySafeMode: Boolean = false,
)
