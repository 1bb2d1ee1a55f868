/*
 * Value held in DetailsViewModel's viewState; changes replace it through copy, never mutation.
 */
package app.details2

data class BaseDetailsViewState(
    val isLoggedIn: Boolean,
    val ispNamesList: List<String>,
    val isInsideIraq: Boolean,
)
