/*
 * Decodes one navigation menu entry into a NavMenu and decodes its nested "page" object with
 * PageSerializer. That page's own menu items come back through this serializer, so menus and pages
 * nest recursively. Each field is read under runCatching, so bad input yields defaults rather than
 * an exception. Encoding throws.
 */
package app.elbedor.serial

import app.cms.model.NavMenu
import app.cms.model.CmsPage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.subscription.serialization.asJsonDecoder

object MenuSerializer: KSerializer<NavMenu> {
    override fun deserialize(decoder: Decoder): NavMenu {
        val menuObj = decoder.asJsonDecoder().decodeJsonElement().jsonObject

        // The icon label is lowercased, so "Home" and "HOME" both become "home".
        val icon = runCatching { menuObj.getValue("viaIconLabel").jsonPrimitive.content.lowercase() }.getOrDefault("")
        val name = runCatching { menuObj.getValue("displayText").jsonPrimitive.content }.getOrDefault("")
        // A missing or undecodable page falls back to CmsPage.EMPTY, which also drives the
        // authentication default below.
        val page = runCatching {
            Json.decodeFromJsonElement(PageSerializer, menuObj.getValue("page").jsonObject)
        }.getOrDefault(CmsPage.EMPTY)

        val hiddenWhenUserAuthenticated = runCatching {
            menuObj.getValue("hiddenWhenAuth").jsonPrimitive.boolean
        }.getOrDefault(false)
        // The all-lowercase key is tried before the camelCase one. If neither is present, or the
        // value is not a boolean, the error is caught and the template-based default applies.
        val requireAuthentication = runCatching {
            (menuObj["requireauthentication"] ?:  menuObj["requireAuthentication"])
                ?.jsonPrimitive?.boolean ?: error("requireAuthentication is missing")
        }.getOrDefault(
            // without the flag, only the page templates at these positions require authentication
            page.template.ordinal in listOf(2, 11, 17)
        )
        return NavMenu(
            name, icon, page, hiddenWhenUserAuthenticated, requireAuthentication
        )
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "custom.elbedor.menu",
        builderAction = DescriptorBuilder.menuSchema
    )

    override fun serialize(encoder: Encoder, value: NavMenu) {
        throw IllegalStateException("Serialization is not supported")
    }
}
