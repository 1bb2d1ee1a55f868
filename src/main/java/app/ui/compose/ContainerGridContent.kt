/*
 * Renders a category's items as an asset grid, or a full-size localized no-content message when
 * there are no items and nothing is loading.
 */
package app.ui.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.banner.AssetGrid
import app.container.CategoryDataState
import app.theme2.LocalColors
import androidx.compose.ui.res.stringResource
import app.theme2.LocalAppTextStyles
import app1001.common.domain.model.cms.Container
import tv.app1001.android.R

@Composable
fun ContainerGridContent(
    categoryState: CategoryDataState,
    onLoadMore: () -> Unit,
    isInMyList: Boolean,
    columns: Int,
    doLoadMore: Boolean,
    onItemClick: (Any?) -> Unit,
    paddingValues: PaddingValues
) {
    // Both conditions are needed: an empty list that is still loading shows the grid with
    // isRefreshing true, so the message appears only after loading finishes with nothing.
    if (categoryState.items.isEmpty() && !categoryState.isLoading) {
        val message = stringResource(R.string.categoryNoContentText)
        Text(
            text = message,
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 32.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            color = LocalColors.current.colorOnBackground,
            fontSize = 24.sp,
            style = LocalAppTextStyles.current.getTypography().body1
        )
    } else {
        // The grid's template takes its item type from the category state's template; page-end
        // requests reach onLoadMore only when doLoadMore is true, so with false nothing more is
        // loaded at the end.
        AssetGrid(
            title = "",
            isRefreshing = categoryState.isLoading,
            items = categoryState.items,
            template = Container.Template.Grid(categoryState.template.itemType),
            contentPadding = paddingValues,
            onItemClick = onItemClick,
            onLoadNextPage = { if (doLoadMore) onLoadMore() },
            shouldShowTitles = false, userPlanId = 0, forSubscribed = false
        )
    }
}
