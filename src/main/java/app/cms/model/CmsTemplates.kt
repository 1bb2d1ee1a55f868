package app.cms.model

import kotlinx.serialization.Serializable

/** The CMS asset kinds the asset decoder knows ("series" is SHOW). */
@Serializable
enum class CmsAssetType { MOVIE, SHOW, EPISODE, SEASON, CATEGORY }

/** CMS page templates; the order is the one the menu decoder's authentication default reads. */
@Serializable
enum class PageTemplate {
    MODULAR, FILTER, MY_CONTENT, SEARCH, SHOW_DETAIL, MOVIE_DETAIL, PROGRAM_DETAIL, PROFILE, CATEGORY, VIEW_ALL, SIGN_IN,
    DOWNLOADS, MORE, MORE_SETTINGS, LANGUAGE_SELECTOR, TERMS_AND_COND, HELP, SUBSCRIPTION, EMPTY;

    companion object {
        /** The CMS template key, as app1001's Page.Template.get reads it; unknown keys give EMPTY. */
        fun toPageTemplate(key: String): PageTemplate =
            app1001.common.domain.model.cms.Page.Template.get(key).name.let { n -> entries.firstOrNull { it.name == n } ?: EMPTY }
    }
}

/** CMS container templates, keyed by their kebab-case names (a "-view-all" suffix marks the view-all form). */
@Serializable
enum class ContainerTemplate {
    HERO, SLIDING_SHOW_HERO, CONTINUE_WATCHING, VERTICAL, HORIZONTAL, ROUND, CATEGORY, SHOW_HISTORY,
    GRID_VERTICAL, GRID_HORIZONTAL, GRID_INFINITE_VERTICAL, GRID_INFINITE_HORIZONTAL;

    companion object {
        /** Unknown keys give HORIZONTAL, the plain carousel. */
        fun fromPageTemplateKey(key: String): ContainerTemplate = key.removeSuffix("-view-all").let { k ->
            entries.firstOrNull { it.name.lowercase().replace('_', '-') == k } ?: HORIZONTAL
        }
    }
}
