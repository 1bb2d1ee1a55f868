package app.contentdetail.movie

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.action.MainViewModel
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 12 from the start: the movie page's share button hands the movie's title and link to the system chooser. */
class ShareStartTest : BackendAppTest() {
    @Test
    fun shareOpensTheChooserWithTheMovie() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1"))
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup().get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { shown("The Long Road") && viewModel.currentAsset.value?.id == "movie-1" }
        compose.onNodeWithContentDescription("share").performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        var started: Intent? = null
        compose.waitUntil(10_000) { started = generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; started != null }
        @Suppress("DEPRECATION")
        assertTrue((started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!).startsWith("The Long Road\nhttps://www.streaming.example/movie/movie-1"))
    }
}
