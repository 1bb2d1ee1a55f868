/*
 * Turns off downloading over mobile data, then hides that dialog using a compare-and-set retry
 * loop on uiState.
 */
package app.show.detail

suspend fun resetUiStateContinuation(detailsViewModel: DetailsViewModel) {
    detailsViewModel.downloadRepository.setDownloadOverMobileData(false)
    val state = detailsViewModel.uiState
    while (true) {
        val oldValue = state.value
        if (state.compareAndSet(oldValue, oldValue.copy(isDownloadOverMobileDataDialogVisible = false))) break
    }
}
