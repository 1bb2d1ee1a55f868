/*
 * Eight plain constants naming application states, with no fields or behavior.
 */
package app1001.common.domain.model.cms

enum class ApplicationStatus {
    NO_OP,
    ACTIVE,
    MAINTENANCE,
    GEOBLOCKED,
    ERROR,
    SIDELOADED,
    OFFLINE,
    VPN_CONNECTED
}
