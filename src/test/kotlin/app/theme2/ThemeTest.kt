package app.theme2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app theme as the screens get it: ContentTabBar, LocalColors and page colour overrides. */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun settle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun appThemeProvidesThePaletteToMaterialAndToLocalColors() {
        var accent = Color.Unspecified
        var materialPrimary = Color.Unspecified
        var materialBackground = Color.Unspecified
        activity.setContent {
            ContentTabBar {
                accent = LocalColors.current.accent
                materialPrimary = MaterialTheme.colors.primary
                materialBackground = MaterialTheme.colors.background
            }
        }
        settle()
        assertEquals(AppColors.ACCENT, accent)
        assertEquals(AppColors.ACCENT, materialPrimary)
        assertEquals(AppColors.BACKGROUND, materialBackground)
    }

    @Test
    fun pageColorsOverrideTheTheme() {
        val page = mutableStateOf(mapOf("accent" to 0xFFFF0000.toInt()))
        val seen = mutableListOf<ColorPalette>()
        val accents = mutableListOf<Color>()
        activity.setContent {
            ContentTabBar {
                ProvideColors(LocalColors.current.withOverrides(page.value)) {
                    seen += LocalColors.current
                    accents += LocalColors.current.accent
                }
            }
        }
        settle()
        assertEquals(Color(0xFFFF0000), accents.last())
        assertEquals(AppColors.BACKGROUND, seen.last().background)
    }
}
