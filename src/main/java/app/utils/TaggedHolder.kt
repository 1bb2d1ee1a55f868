package app.utils

// Moved out, unchanged, of the R8-merged app.core2.TaggedHolder: the holder the graph builds as
// TaggedHolder(value, kind) (kind 21 holds the ConfigRepository the view models read).
open class TaggedHolder {

    // Selects which role this instance plays; each constructor sets its own value.
    val kind: Int
    var payload: Any? = null

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        payload = value
    }
}
