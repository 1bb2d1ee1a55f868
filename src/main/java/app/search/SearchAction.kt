package app.search

/**
 * Actions the search screen submits to [SearchViewModel].
 */
internal interface SearchAction
