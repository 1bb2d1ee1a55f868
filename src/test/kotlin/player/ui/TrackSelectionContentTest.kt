/*
 * Renders TrackSelectionContent inside ContentTabBar in a Robolectric ComponentActivity, taps rows
 * by test tag and records each callback's argument in picked. Row tags count from 1 within each
 * section. Audio tag n gives index n-1 (option_2 gives 1, "ar"). Subtitle row 1 is "off" (-1), so
 * option_2 gives 0 ("fr"). Quality rows 1 and 2 are 1080p and 720p (option_2 gives 1), and Auto
 * follows them as row 3 (-1).
 */
package player.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.theme2.ContentTabBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The player's track sheet; "Subtitles off" and "Auto" hand back -1, the other rows their own index. */
@RunWith(RobolectricTestRunner::class)
class TrackSelectionContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun offAndAutoRowsSelectMinusOneAndLanguagesShowByName() {
        val picked = mutableListOf<String>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar {
                TrackSelectionContent({ picked += "close" }, listOf("en", "ar"), listOf("fr"), listOf("1080p", "720p"),
                    0, { picked += "audio $it" }, 0, { picked += "subtitle $it" }, -1, { picked += "quality $it" })
            }
        }
        // The audio code "en" is shown by its language name, not as the raw code.
        compose.onNodeWithText("English").assertExists()
        compose.onNodeWithTag("player_screen_audio_option_2").performClick()
        compose.onNodeWithTag("player_screen_subtitle_option_1").performClick()
        compose.onNodeWithTag("player_screen_subtitle_option_2").performClick()
        compose.onNodeWithTag("player_screen_quality_option_3").performClick()
        compose.onNodeWithTag("player_screen_quality_option_2").performClick()
        // The callbacks fire in tap order, one entry per tap, and the close callback is never
        // triggered.
        assertEquals(listOf("audio 1", "subtitle -1", "subtitle 0", "quality -1", "quality 1"), picked)
    }
}
