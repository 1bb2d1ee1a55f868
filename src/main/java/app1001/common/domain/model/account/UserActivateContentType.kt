/*
 * Gives each content type a string key; AuthTokenManager's activate-content calls take this enum.
 */
package app1001.common.domain.model.account

enum class UserActivateContentType(val key: String) {
    TOD_KEY_USER_ACTIVATE_CONTENT("tod_user_activate_content"),
    OSN_KEY_USER_ACTIVATE_CONTENT("osn_user_activate_content"),
    YANGO_KEY_USER_ACTIVATE_CONTENT("yango_user_activate_content"),
    /**
     * Unlike the other three values, NONE has an empty key.
     */
    NONE("")

}
