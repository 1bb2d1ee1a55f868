package app.content.pipeline

import app1001.common.domain.model.Show
import app.password.CreatePasswordState
import auth.password.ResetPasswordState

/** Small filter helper used where presentation only needs to derive UI state from hydrated domain data. */
class ShowFilterFunction {
    fun filterShow(
        watchedShow: Show,
        watchlistFlags: Boolean,
    ): Show = watchedShow.copy(isFavorite = watchlistFlags)

    fun filterCreatePassword(
        state: CreatePasswordState,
        password: Boolean,
    ): Boolean = state.passwordTextFieldValue.text.length > 0 && !password && !state.isLoading
    fun filterResetPassword(
        state: ResetPasswordState,
        resetPassword: Boolean,
    ): Boolean = state.passwordTextFieldValue.text.length > 0 && !resetPassword && !state.isError
}
