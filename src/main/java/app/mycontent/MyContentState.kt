package app.mycontent

import app1001.common.domain.model.cms.Container

/** The my-content page: its containers (watchlist, continue watching, ...) holding the user's items. */
data class MyContentState(val modules: List<Container> = emptyList(), val isLoading: Boolean = true)
