package app.elbedor.serial

import app.cms.model.AssetItem
import app.cms.model.CmsContainer
import app.cms.model.ContainerTemplate
import app.cms.model.NavMenu
import app.cms.model.PageTemplate
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

/**
 * Holds the schema building logic of the CMS serializers.
 * The [kind] passed to the constructor selects which descriptor's elements are added.
 */
class DescriptorBuilder(private val kind: Int) : Function1<ClassSerialDescriptorBuilder, Unit> {

    /**
     * Element names and order here make up each descriptor's schema; the deserializers read raw
     * JSON objects by their own keys and never consult these elements.
     */
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // An unknown kind adds no elements and yields an empty class descriptor rather than
        // failing.
        when (kind) {
            PAGE -> {
                builder.element<String>("id")
                builder.element<String>("title")
                builder.element<PageTemplate>("template")
                builder.element<List<NavMenu>>("menuItems")
                builder.element<List<CmsContainer>>("containerList")
                builder.element<Map<String, Int>>("colorsMap")
            }
            // The page element gets a descriptor of its own name only: the page descriptor names
            // NavMenu, so taking CmsPage's here would build each while the other is half built.
            MENU -> {
                builder.element<String>("title")
                builder.element<String>("icon")
                builder.element("page", buildClassSerialDescriptor("custom.elbedor.page"))
                builder.element<Boolean>("hiddenWhenUserAuthenticated")
                builder.element<Boolean>("requireAuthentication")
            }
            ASSET_ITEM -> {
                builder.element<String>("type")
                builder.element<String>("id")
                builder.element<String>("title")
                builder.element<String>("imageUrl")
            }
            CONTAINER -> {
                builder.element<String>("id")
                builder.element<String>("documentId")
                builder.element<String>("title")
                builder.element<ContainerTemplate>("template")
                builder.element<Boolean>("isViewAll")
                builder.element<List<AssetItem>>("items")
                builder.element<String>("query")
                builder.element<String>("recommendationId")
                builder.element<Boolean>("isLive")
            }
        }
    }

    /**
     * Each kind value only selects a branch in invoke; the numbers carry no other meaning and must
     * stay distinct.
     */
    companion object {
        // The specific "kind" of descriptor this builder creates.
        private const val PAGE = 3
        private const val MENU = 2
        private const val ASSET_ITEM = 1
        private const val CONTAINER = 0

        // Public, safe access to the different builder singletons.
        val pageSchema: Function1<ClassSerialDescriptorBuilder, Unit> = DescriptorBuilder(PAGE)
        /**
         * Each schema is a single shared instance, created once with the companion, and reused by
         * every descriptor built from it.
         */
        val menuSchema: Function1<ClassSerialDescriptorBuilder, Unit> = DescriptorBuilder(MENU)
        val assetItemSchema: Function1<ClassSerialDescriptorBuilder, Unit> = DescriptorBuilder(ASSET_ITEM)
        val containerSchema: Function1<ClassSerialDescriptorBuilder, Unit> = DescriptorBuilder(CONTAINER)
    }
}
