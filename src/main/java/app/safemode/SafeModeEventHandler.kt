package app.safemode

/** Takes the safe-mode events of the main screen (FamilyModeEffectHandler sends [app.safemode.event.ToggleEffectConsumed]). */
fun interface SafeModeEventHandler {
    operator fun invoke(event: Any)
}
