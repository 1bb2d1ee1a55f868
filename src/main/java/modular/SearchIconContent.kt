/*
 * Draws R.drawable.search through C_2.a on each run that is not skipped, and exposes one shared
 * instance for callers.
 */
package modular

import T.C_2
import androidx.compose.runtime.ComposerImpl as o_2
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import p0.r_2
import tv.app1001.android.R

/** Composable lambda drawing the search icon. */
class SearchIconContent(arity: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Skip when nothing changed and the composer allows skipping.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as o_2).y()) {
            (composer as o_2).O()
        } else {
            // The description argument is an empty string, and r_2.f is passed as the fourth
            // argument.
            C_2.a(db.a_2.H(R.drawable.search, 0, composer), "", null, r_2.f, composer, 3128, 4)
        }
        return Unit
    }

    /**
     * INSTANCE is created with arity 2, matching invoke's two parameters.
     */
    companion object {
        @JvmField
        val INSTANCE = SearchIconContent(2)
    }
}
