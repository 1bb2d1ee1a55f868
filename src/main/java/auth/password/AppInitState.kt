package auth.password

/** A sign-in screen's state; every such state tells whether it shows an error. */
interface AppInitState {
    val isError: Boolean
}
