/*
 * Converts NavMenu to and from a six-element structure. serialize writes the elements in index
 * order and leaves out any that hold the value deserialize starts from, so an omitted element
 * decodes back to the same value. deserialize reads the elements in whatever order the decoder
 * reports them, records each index it sees in a bitmask and rejects input that lacks the page. The
 * descriptor's element order, the indices passed to each encode and decode call, and
 * childSerializers must stay aligned.
 */
package app.cms.model

import ef.KSerializer
import ef.UnknownFieldException
import gf.SerialDescriptor
import hf.Decoder
import hf.Encoder
import descriptor.BooleanSerializer
import descriptor.GeneratedSerializer
import descriptor.PluginGeneratedSerialDescriptor
import descriptor.StringSerializer
import descriptor.c0_2

object NavMenuSerializer :
    GeneratedSerializer<NavMenu> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app1001.common.data.control.model.NavMenu", this, 6).also {
            it.addElement("title", true)
            it.addElement("icon", true)
            // The second argument marks an element as optional, and page is the only required one,
            // which matches the presence check after decoding.
            it.addElement("page", false)
            it.addElement("hiddenWhenUserAuthenticated", true)
            it.addElement("requireAuthentication", true)
            it.addElement("visibleInBottomBar", true)
        }

    override fun serialize(encoder: Encoder, value: NavMenu) {
        val fd = descriptor
        val composite = encoder.beginStructure(fd)
        // Each element other than page is written only if composite.h(fd) returns true or the
        // value differs from its decode default: an empty string, false for
        // hiddenWhenUserAuthenticated, and true for the last two flags.
        if (composite.h(fd) || value.title.isNotEmpty()) {
            composite.encodeStringElement(fd, 0, value.title)
        }
        if (composite.h(fd) || value.icon.isNotEmpty()) {
            composite.encodeStringElement(fd, 1, value.icon)
        }
        // page is written every time because decoding fails without it.
        composite.encodeSerializableElement(
            fd, 2, PageSerializer, value.page
        )
        if (composite.h(fd) || value.hiddenWhenUserAuthenticated != false) {
            composite.encodeBooleanElement(fd, 3, value.hiddenWhenUserAuthenticated)
        }
        if (composite.h(fd) || value.requireAuthentication != true) {
            composite.encodeBooleanElement(fd, 4, value.requireAuthentication)
        }
        if (composite.h(fd) || value.visibleInBottomBar != true) {
            composite.encodeBooleanElement(fd, 5, value.visibleInBottomBar)
        }
        composite.endStructure(fd)
    }

    override fun deserialize(decoder: Decoder): NavMenu {
        val fd = descriptor
        val composite = decoder.beginStructure(fd)
        var field = composite.decodeElementIndex(fd)
        // isRead keeps one bit per element index, and bit n is set once element n is decoded; for
        // example, reading title and page gives 0x01 or 0x04 = 0x05.
        var isRead = 0
        // These starting values are kept for any element absent from the input, so
        // requireAuthentication and visibleInBottomBar default to true here.
        var title0 = ""
        var icon1 = ""
        var page2: Page = Page.EMPTY
        var hiddenWhenUserAuthenticated3 = false
        var requireAuthentication4 = true
        var visibleInBottomBar5 = true
        // decodeElementIndex returns -1 when the structure has no more elements, and an index
        // outside 0..5 throws UnknownFieldException.
        while (field != -1) {
            when (field) {
                0 -> {
                    title0 = composite.decodeStringElement(fd, 0)
                    isRead = isRead or 0x00000001
                }

                1 -> {
                    icon1 = composite.decodeStringElement(fd, 1)
                    isRead = isRead or 0x00000002
                }

                2 -> {
                    page2 = composite.decodeSerializableElement(
                        descriptor = fd,
                        index = 2,
                        deserializer = PageSerializer,
                        previousValue = page2
                    ) as Page
                    isRead = isRead or 0x00000004
                }

                3 -> {
                    hiddenWhenUserAuthenticated3 = composite.decodeBooleanElement(fd, 3)
                    isRead = isRead or 0x00000008
                }

                4 -> {
                    requireAuthentication4 = composite.decodeBooleanElement(fd, 4)
                    isRead = isRead or 0x00000010
                }

                5 -> {
                    visibleInBottomBar5 = composite.decodeBooleanElement(fd, 5)
                    isRead = isRead or 0x00000020
                }

                else -> throw UnknownFieldException(field)
            }
            field = composite.decodeElementIndex(fd)
        }
        composite.endStructure(fd)
        // "page" has no default and must be present
        if ((isRead and 0x00000004) != 0x00000004) {
            c0_2.throwMissingFieldException(isRead, 0x00000004, fd)
        }
        return NavMenu(title0, icon1, page2, hiddenWhenUserAuthenticated3, requireAuthentication4, visibleInBottomBar5)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return c0_2.EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Listed in element-index order: two strings, the page serializer, then three booleans.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        PageSerializer,
        BooleanSerializer,
        BooleanSerializer,
        BooleanSerializer,
    )
}
