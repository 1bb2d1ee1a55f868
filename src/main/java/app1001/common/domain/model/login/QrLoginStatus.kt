package app1001.common.domain.model.login

import strings.StringUtils2

enum class QrLoginStatus {
    PENDING,
    APPROVED,
    CONSUMED,
    EXPIRED,
    UNKNOWN;

    companion object {
        fun from(value: String?): QrLoginStatus {
            // Any value no entry matches, including null, maps to UNKNOWN, so parsing never
            // throws.
            return entries.firstOrNull { StringUtils2.namesMatch(it.name, value) } ?: UNKNOWN
        }
    }
}
