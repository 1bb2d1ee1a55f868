package ui.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.api.ApplicationState

public class StoreLinkAction(
    context: Context,
    state: MutableState<Any?>,
    mode: Int
): kotlin.jvm.functions.Function0<Unit> {
    private val context: Context =context
    private val state: MutableState<Any?> = state
    private val mode: Int = mode
    public override fun invoke() {
        // Modes 0 and 1 close the screen and reset the state; any other mode opens the store page.
        when(mode){
            0,1 -> {
                (context as? Activity)?.finish()
                state.value =false
            }
            else -> {
            val message = Intent(Intent.ACTION_VIEW)
        // This cast throws unless the state holds an ApplicationState at the moment of the click.
        message.data = Uri.parse ((state.value as ApplicationState).storeUrlAndroid)
        // The intent is restricted to the Play Store package; when that app is not installed,
        // the link is opened by any other app that can view it.
        message.setPackage("com.android.vending")
        try {
            context.startActivity(message)
        } catch (e: ActivityNotFoundException) {
            message.setPackage(null)
            try {
                context.startActivity(message)
            } catch (e2: ActivityNotFoundException) {
            }
        }
            }
        }
    }
}
