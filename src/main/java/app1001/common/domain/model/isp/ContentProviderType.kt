/*
 * Maps each content provider to its logo drawable, its watch-on label and the activation content
 * type it uses. None falls back to a placeholder icon and a generic watch-now label, so every
 * provider type has something to display.
 */
package app1001.common.domain.model.isp

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import app1001.common.domain.model.account.UserActivateContentType

import tv.app1001.android.R

enum class ContentProviderType(@DrawableRes val iconRes:Int, @StringRes val textRes:Int, val userActivateContentType: UserActivateContentType) {
    OSN(R.drawable.osn_logo, R.string.watchOnOsnPlus, UserActivateContentType.OSN_KEY_USER_ACTIVATE_CONTENT),
    YANGO(R.drawable.yango_logo, R.string.watchOnYangoPlay, UserActivateContentType.YANGO_KEY_USER_ACTIVATE_CONTENT),
    TOD(R.drawable.tod_logo, R.string.watchOnTod, UserActivateContentType.TOD_KEY_USER_ACTIVATE_CONTENT),
    None(R.drawable.icon_placeholder, R.string.watchNow, UserActivateContentType.NONE),
}
