/*
 * Enumerates the three tab kinds for content details.
 */
package app1001.common.domain.model

enum class ContentDetailsTabType {
    EPISODES,
    TRAILER_AND_MORE,
    TRAILER,
}
