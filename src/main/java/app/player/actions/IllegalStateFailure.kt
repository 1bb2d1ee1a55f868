package app.player.actions

/** Thrown by the state store for a missing or a second registration of a state. */
class IllegalStateFailure(message: String) : IllegalStateException(message) {
    constructor(state: NamedState, name: String?) : this("${state::class.simpleName} with ID $name is already registered.")
}
