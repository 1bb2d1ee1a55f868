package model

/** The kind of a see-all listing, carried by name in the view-all route; PageContainerViewModel reads these (others: its default). */
enum class ViewAllType { CONTINUE_WATCHING, CONTENT_DISCOVERY, RECOMMENDATIONS }
