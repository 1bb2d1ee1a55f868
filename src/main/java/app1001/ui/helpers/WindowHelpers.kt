package app1001.ui.helpers

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Lays the content out behind the system bars and clears their colours when [makeTransparent] is
 * set; otherwise the content stays inside the bars.
 */
fun Window.configureWindow(makeTransparent: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(this, !makeTransparent)
    if (makeTransparent) {
        statusBarColor = Color.TRANSPARENT
        navigationBarColor = Color.TRANSPARENT
    }
}
