/*
 * Converts Page to and from a seven-element structure in which every element is optional. Both
 * directions use Page.EMPTY as the reference: serialize skips elements equal to it, and
 * deserialize starts from its values, so anything omitted comes back as the empty value. String
 * elements use the built-in string calls. template, menuItems, containerList and colorsMap go
 * through Page.serializers, looked up by the same index as the element. No element is required, so
 * an empty structure decodes to values equal to Page.EMPTY.
 */
package app.cms.model

import ef.KSerializer
import ef.UnknownFieldException
import gf.SerialDescriptor
import hf.Decoder
import hf.Encoder
import descriptor.GeneratedSerializer
import descriptor.PluginGeneratedSerialDescriptor
import descriptor.StringSerializer
import descriptor.c0_2

object PageSerializer :
    GeneratedSerializer<Page> {
    /**
     * The element order here fixes the indices used by serialize, deserialize and
     * childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app1001.common.data.control.model.Page", this, 7).also {
            it.addElement("id", true)
            it.addElement("title", true)
            it.addElement("template", true)
            it.addElement("contentText", true)
            it.addElement("menuItems", true)
            it.addElement("containerList", true)
            it.addElement("colorsMap", true)
        }

    override fun serialize(encoder: Encoder, value: Page) {
        val fd = descriptor
        val composite = encoder.beginStructure(fd)
        // Comparisons use equals, so lists and maps count as default whenever they are empty,
        // whatever their concrete class. For example, a page with id "home" and everything else
        // empty writes only element 0 unless composite.h(fd) returns true.
        val default = Page.EMPTY
        if (composite.h(fd) || value.id != default.id) {
            composite.encodeStringElement(fd, 0, value.id)
        }
        if (composite.h(fd) || value.title != default.title) {
            composite.encodeStringElement(fd, 1, value.title)
        }
        if (composite.h(fd) || value.template != default.template) {
            // Each non-string element takes its serializer from Page.serializers at the element's
            // own index.
            composite.encodeSerializableElement(
                fd, 2, Page.serializers[2] as KSerializer<AdPlayerOwner>, value.template
            )
        }
        if (composite.h(fd) || value.contentText != default.contentText) {
            composite.encodeStringElement(fd, 3, value.contentText)
        }
        if (composite.h(fd) || value.menuItems != default.menuItems) {
            composite.encodeSerializableElement(
                fd, 4, Page.serializers[4] as KSerializer<List<NavMenu>>, value.menuItems
            )
        }
        if (composite.h(fd) || value.containerList != default.containerList) {
            composite.encodeSerializableElement(
                fd, 5, Page.serializers[5] as KSerializer<List<ResourceHandle>>, value.containerList
            )
        }
        if (composite.h(fd) || value.colorsMap != default.colorsMap) {
            composite.encodeSerializableElement(
                fd, 6, Page.serializers[6] as KSerializer<Map<String, Int>>, value.colorsMap
            )
        }
        composite.endStructure(fd)
    }

    override fun deserialize(decoder: Decoder): Page {
        val fd = descriptor
        val composite = decoder.beginStructure(fd)
        // Fetched once so each non-string branch below indexes the same array; entries 2, 4, 5 and
        // 6 must be non-null, or the !! throws.
        val serializers = Page.serializers
        val default = Page.EMPTY
        // Each variable starts at the matching EMPTY field, so an element absent from the input
        // keeps that value.
        var id0 = default.id
        var title1 = default.title
        var template2: AdPlayerOwner = default.template
        var contentText3 = default.contentText
        var menuItems4: List<NavMenu> = default.menuItems
        var containerList5: List<ResourceHandle> = default.containerList
        var colorsMap6: Map<String, Int> = default.colorsMap
        var field = composite.decodeElementIndex(fd)
        var isRead = 0
        // The loop ends when decodeElementIndex returns -1, and any index outside 0..6 throws
        // UnknownFieldException.
        while (field != -1) {
            when (field) {
                0 -> {
                    id0 = composite.decodeStringElement(fd, 0)
                    isRead = isRead or 0x00000001
                }

                1 -> {
                    title1 = composite.decodeStringElement(fd, 1)
                    isRead = isRead or 0x00000002
                }

                2 -> {
                    template2 = composite.decodeSerializableElement(
                        descriptor = fd,
                        index = 2,
                        deserializer = serializers[2]!!,
                        previousValue = template2
                    ) as AdPlayerOwner
                    isRead = isRead or 0x00000004
                }

                3 -> {
                    contentText3 = composite.decodeStringElement(fd, 3)
                    isRead = isRead or 0x00000008
                }

                4 -> {
                    menuItems4 = composite.decodeSerializableElement(
                        descriptor = fd,
                        index = 4,
                        deserializer = serializers[4]!!,
                        previousValue = menuItems4
                    ) as List<NavMenu>
                    isRead = isRead or 0x00000010
                }

                5 -> {
                    containerList5 = composite.decodeSerializableElement(
                        descriptor = fd,
                        index = 5,
                        deserializer = serializers[5]!!,
                        previousValue = containerList5
                    ) as List<ResourceHandle>
                    isRead = isRead or 0x00000020
                }

                6 -> {
                    colorsMap6 = composite.decodeSerializableElement(
                        descriptor = fd,
                        index = 6,
                        deserializer = serializers[6]!!,
                        previousValue = colorsMap6
                    ) as Map<String, Int>
                    isRead = isRead or 0x00000040
                }

                else -> throw UnknownFieldException(field)
            }
            field = composite.decodeElementIndex(fd)
        }
        composite.endStructure(fd)
        // Unlike the NavMenu serializer, no element is checked for presence before the result is
        // built.
        return Page(id0,title1,template2,contentText3,menuItems4,containerList5,colorsMap6)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return c0_2.EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Uses the same index order as the descriptor: strings at 0, 1 and 3, and Page.serializers
     * entries at 2, 4, 5 and 6.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = Page.serializers
        return arrayOf(
            StringSerializer,
            StringSerializer,
            serializers[2]!!,
            StringSerializer,
            serializers[4]!!,
            serializers[5]!!,
            serializers[6]!!,
        )
    }
}
