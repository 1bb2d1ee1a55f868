package app.safemode.event

/** A family-mode toggle's effect (popup, return route) has been shown: the pending effect is cleared. */
data object ToggleEffectConsumed
