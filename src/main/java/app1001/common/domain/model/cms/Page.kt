/*
 * Serializable page model where every field has a default, so a bare Page() is valid and serves as
 * the shared EMPTY value. The nested Template enum turns a template key string into a layout kind.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class Page constructor(
    val id: String = "",
    val title: String = "",
    val template: Template = Template.EMPTY,
    val contentText: String = "",
    val navigationMenus: List<TopNavigationMenu> = emptyList(),
    val containerList: List<Container> = emptyList(),
    val colorsMap: Map<String, Int> = emptyMap(),
    val entitledPage: EntitledPage? = null,
    val isContentDiscovery: Boolean = false
) {

    enum class Template {
        MODULAR, FILTER, MY_CONTENT, SEARCH, SHOW_DETAIL, MOVIE_DETAIL, PROGRAM_DETAIL, PROFILE, CATEGORY, VIEW_ALL, SIGN_IN, DOWNLOADS,
        MORE, MORE_SETTINGS, PLAYER, LANGUAGE_SELECTOR, TERMS_AND_COND, HELP, SUBSCRIPTION, EMPTY;

        companion object {
            /**
             * Matches the key exactly and case-sensitively, and any unlisted key falls back to
             * EMPTY. For example, "search" gives SEARCH, while "Search" gives EMPTY.
             */
            fun get(template: String): Template = when (template) {
                "modular-ui" -> MODULAR
                "filter" -> FILTER
                "my-content" -> MY_CONTENT
                "search" -> SEARCH
                "show-detail" -> SHOW_DETAIL
                "movie-detail" -> MOVIE_DETAIL
                "program-detail" -> PROGRAM_DETAIL
                "profile" -> PROFILE
                "category" -> CATEGORY
                "view-all" -> VIEW_ALL
                "sign-in" -> SIGN_IN
                "downloads" -> DOWNLOADS
                "more" -> MORE
                "more-section" -> MORE_SETTINGS
                "language-selector" -> LANGUAGE_SELECTOR
                "terms" -> TERMS_AND_COND
                "help" -> HELP
                "subscription" -> SUBSCRIPTION
                else -> EMPTY
            }
        }
    }

    companion object {
        /**
         * Built once from all defaults, so any Page() equals it under data class equality.
         */
        val EMPTY: Page = Page()
    }
}
