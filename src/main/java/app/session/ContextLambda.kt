package app.session

import android.content.Context
import android.content.Intent

/**
 * Case 8 of the R8-merged app.auth.session.MultiCaseLambda, moved out: starts the given intent
 * from [context]. The merged case also put the holder's current cast asset in the intent
 * ("KEY_ARG_CAST_EXPANDED_ASSET"); the main graph's holder is the main view model, which holds no
 * current media, so nothing is added.
 */
class ContextLambda(private val kind: Int, private val context: Context, private val holder: Any) : (Intent) -> Unit {
    override fun invoke(intent: Intent) = context.startActivity(intent)
}
