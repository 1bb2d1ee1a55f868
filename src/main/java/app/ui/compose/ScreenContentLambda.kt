/*
 * Composable adapters that pass their parameters straight through to CategoryContent and
 * AccountSection without reading or changing them.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import app.account.AccountSection
import app.container.CategoryDataState
import app.ui.CategoryContent
import app1001.common.domain.model.AuthState

@Composable
fun ScreenContentLambda(
    title: String,
    topBar: @Composable () -> Unit,
    categoryState: CategoryDataState,
    isInMyList: Boolean,
    onLoadMore: () -> Unit,
    onBack: () -> Unit,
    onItemClick: (Any?) -> Unit,
    columns: Int,
    doLoadMore: Boolean
) {
    // Arguments are positional, so swapping two of the same type, such as the lambdas, would
    // compile but wire callbacks wrongly.
    CategoryContent(
        title,
        topBar,
        categoryState,
        isInMyList,
        onLoadMore,
        onBack,
        onItemClick,
        columns,
        doLoadMore
    )
}

@Composable
fun AccountSectionLambda(
    isLoggedIn: Boolean,
    onSignIn: () -> Unit,
    onSignUp: () -> Unit,
    onSignOut: () -> Unit,
    authState: AuthState,
    selectedIndex: Int,
    isExpanded: Boolean,
    title: String,
    subtitle: String
) {
    // Same positional pass-through; title and subtitle are both strings, so their order matters.
    AccountSection(
        isLoggedIn,
        onSignIn,
        onSignUp,
        onSignOut,
        authState,
        selectedIndex,
        isExpanded,
        title,
        subtitle
    )
}
