package app.details2

data class ActionsViewState(
    val actions: List<ActionUiModel>
) {
    companion object {
        /**
         * Shared starting value for actionsStateMutable, so the actions list begins empty rather
         * than null.
         */
        val EMPTY: ActionsViewState = ActionsViewState(actions = emptyList())
    }
}
