package app.favorites

import app1001.common.domain.model.cms.Container
import app.mycontent.MyContentState

// Resolves the item type from the modules' templates, falling back to portrait.
class ItemTypeResolver(private val state: MyContentState) : () -> Container.ItemType {
    override fun invoke(): Container.ItemType {
        val types = state.modules.map { it.template.itemType }
        // Null from this call falls through to portrait, including when there are no modules.
        val common = types.firstOrNull()
        return common ?: Container.ItemType.Portrait
    }
}
