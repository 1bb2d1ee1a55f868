/*
 * Shows the onboarding pages in a horizontal pager, with each page drawn from the view model's
 * state. A page shows an image, a title and a description, then a main button, a sign-in link and
 * a skip link. The main button's action is built from the page's plan flag, a coroutine scope, the
 * finish callback and the pager state.
 */
package app.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import tv.app1001.android.R

/** The onboarding pages ("on_boarding"): a pager of pages, continue scrolls to the next, skip or start watching ends it. */
@Composable
fun OnBoardingScreen(onSignIn: () -> Unit, onFinished: () -> Unit, viewModel: OnboardingViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    val pages = (state as OnBoardingViewState).pages
    // The count comes from the page list, so a state with no pages gives an empty pager and the
    // page lambda below never runs.
    val pager = rememberPagerState { pages.size }
    val scope = rememberCoroutineScope()
    HorizontalPager(pager) { index ->
    val page = pages[index]
    Column(Modifier.padding(24.dp)) {
        AsyncImage(page.imageRes, null, Modifier.fillMaxWidth().height(240.dp))
        Text(stringResource(page.title))
        Text(stringResource(page.description))
        Button(PagerNextAction(page.showChoosePlan, scope, {}, "", onFinished, pager)) {
            // A page with showChoosePlan labels the main button "start watching"; every other page
            // labels it "continue".
            Text(stringResource(if (page.showChoosePlan) R.string.startWatching else R.string.continueButton))
        }
        TextButton(onSignIn) { Text(stringResource(R.string.goToSignIn)) }
        TextButton(onFinished) { Text(stringResource(R.string.skipIntroText)) }
    }
    }
}
