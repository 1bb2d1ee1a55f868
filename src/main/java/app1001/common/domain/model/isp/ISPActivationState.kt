/*
 * Holds activation flags, an optional external URL and dialog visibility keyed by
 * ContentProviderType.
 */
package app1001.common.domain.model.isp



data class ISPActivationState(
    val isActivationButtonLoading: Boolean = false,
    val isActivationError: Boolean = false,
    val externalUrl: String? = null,
    val showContentProviderDialog: Map<ContentProviderType, Boolean> =
        LinkedHashMap<ContentProviderType, Boolean>().apply {
            /**
             * Every entry starts as false, in enum declaration order.
             */
            ContentProviderType.entries.forEach { put(it, false) }
        },
)
