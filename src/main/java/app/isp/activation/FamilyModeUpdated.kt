package app.isp.activation

/**
 * Emitted by [FamilyModeController.effectsFlow] when family mode was switched, or found on at
 * activation.
 */
data object FamilyModeUpdated
