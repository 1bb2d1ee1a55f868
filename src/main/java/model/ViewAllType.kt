package model

/** The kind of a see-all listing, carried by name in the view-all route; PageContainerViewModel reads the first three, CATEGORY (the route's default: an ordinary container) gets its query's pages. */
enum class ViewAllType { CONTINUE_WATCHING, CONTENT_DISCOVERY, RECOMMENDATIONS, CATEGORY }
