/*
 * Tests two pieces of theme code. withOverrides replaces colors of a color set by key from a map
 * of ARGB ints. StatusBarColorSetter passes bar colors and icon darkness to a SystemUiController.
 * Here the controller is a reflection proxy that only records arguments, so the icon flags can be
 * compared as a plain map.
 */
package app.theme2

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.lang.reflect.Proxy

class ThemeColorsTest {
    @Test
    fun remoteColorOverridesReplaceOnlyTheKeyedColors() {
        val branded = defaultColors.withOverrides(mapOf("accent" to 0xFFFF0000.toInt(), "Background" to 0xFF00FF00.toInt()))
        assertEquals(Color.Red, branded.accent)
        // The capitalised "Background" key changes nothing, and background keeps its default.
        assertEquals(AppColors.BACKGROUND, branded.background)
        assertEquals(AppColors.ALTERNATIVE_BACKGROUND, branded.alternativeBackground)
        // An empty map gives back the very same instance.
        assertSame(defaultColors, defaultColors.withOverrides(emptyMap()))
    }

    /** Records, per setter name, the darkIcons flag each system-bar setter got. */
    private fun barIcons(statusBarColor: Color, navigationBarColor: Color, statusBarDarkIcons: Boolean = true): Map<String, Any?> {
        val calls = mutableMapOf<String, Any?>()
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SystemUiController::class.java)) { _, method, args ->
            when {
                // startsWith is used because Color is a Kotlin value class, so the JVM names of
                // these setters carry a mangled suffix. args[1] is the darkIcons argument, after
                // the color.
                method.name.startsWith("setStatusBarColor") -> calls["status"] = args[1]
                method.name.startsWith("setNavigationBarColor") -> {
                    calls["navigation"] = args[1]
                    // Only the navigation setter takes a contrast-enforced flag, at index 2.
                    calls["contrastEnforced"] = args[2]
                }
            }
            // The recorded setters return Unit, so null satisfies the proxy for them.
            null
        } as SystemUiController
        StatusBarColorSetter(controller, statusBarColor, navigationBarColor, 0.5f, statusBarDarkIcons, true).invoke()
        return calls
    }

    @Test
    fun barIconsTurnDarkOnlyOverTheirOwnLightBar() {
        // The transparent status bar gets light icons even though statusBarDarkIcons defaults to
        // true, while the white navigation bar gets dark ones. Contrast enforcement is reported
        // off in both calls.
        assertEquals(mapOf("status" to false, "navigation" to true, "contrastEnforced" to false), barIcons(Color.Transparent, Color.White))
        assertEquals(mapOf("status" to true, "navigation" to false, "contrastEnforced" to false), barIcons(Color.White, AppColors.ALTERNATIVE_BACKGROUND))
        // statusBarDarkIcons = false wins over a white status bar.
        assertEquals(false, barIcons(Color.White, Color.White, statusBarDarkIcons = false)["status"])
    }
}
