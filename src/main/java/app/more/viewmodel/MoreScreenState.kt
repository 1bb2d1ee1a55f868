package app.more.viewmodel

import app.api.TopLevelNavigationItem

/** The entries the more menu lists. */
class MoreScreenState(val items: List<TopLevelNavigationItem>)
