/*
 * Carries a fetched auth token string as a UserInterfaceElement, with equality and hashing based
 * only on that token.
 */
package app.player3

class BrightcoveAuthTokenFetched(
    val brightcoveAuthToken: String,
) : UserInterfaceElement {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrightcoveAuthTokenFetched) return false
        if (brightcoveAuthToken != other.brightcoveAuthToken) return false
        return true
    }

    /**
     * Uses the token's own hash, consistent with equals comparing only the token.
     */
    override fun hashCode(): Int {
        return brightcoveAuthToken.hashCode()
    }

    override fun toString(): String {
        return "BrightcoveAuthTokenFetched(brightcoveAuthToken=$brightcoveAuthToken)"
    }
}
