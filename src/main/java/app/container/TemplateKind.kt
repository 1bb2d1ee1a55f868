package app.container

/** The section type a see-all page names, mapped to the grid's item type. */
enum class TemplateKind { CATEGORY, PORTRAIT, WIDE, RECOMMENDATIONS, CONTINUE_WATCHING }
