/*
 * Packs several unrelated zero-argument callbacks into one function object and picks the body by
 * kind on each call. Each branch casts first and second to the types it expects, so kind must
 * match the captured values. Kinds 0 to 4 return Unit, kind 5 returns a Boolean, and any other
 * kind returns a list.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.analytics4.AnalyticsHub
import app.api.PlayerViewState
import app.otp.OtpEventHandler
import app.otp.validation.OnValidateOTPCode
import app.player3.LoadingState
import app.player3.SyncPlayerForLiveState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.otp.OtpTrackingAction

/** Callback bodies selected by [kind]. */
class PagerCallbackAction(
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
    val kind: Int,
) : () -> Any? {

  /**
   * Stores reader and message as first and second with kind 6, which invoke handles in its
   * list-loading branch.
   */
  constructor(reader: we.r_2, flag: Boolean, message: ee.G_2) : this(reader, message, flag, 6)

  constructor(flag: Boolean, first: Any?, second: Any?, kind: Int) : this(first, second, flag, kind)

  override fun invoke(): Any? = when (kind) {
    0 -> {
      (first as (String, Boolean) -> Unit).invoke(second as String, flag)
      Unit
    }
    1 -> {
      if (flag) {
        val store = first as X3.e_2
        store.a.b(second as String)
      }
      Unit
    }
    2 -> {
      L3.n_2.f(first as L3.n_2, second as L3.l, flag)
      Unit
    }
    3 -> {
      if (flag) {
        val drawerState = first as Q.B0_2
        // The close coroutine is launched in the given scope only when the check against Closed
        // returns true.
        if (drawerState.a.d.invoke(Q.C0_2.Closed) as Boolean) {
          val closeBlock = Q.r0_2(drawerState, null)
          (second as CoroutineScope).launch(block = closeBlock as suspend CoroutineScope.() -> Unit)
        }
      }
      Unit
    }
    4 -> {
      if (flag) {
        // Tracking happens only when flag is set, but the validation event is sent either way.
        app.util3.AnalyticsHolder.get().track(OtpTrackingAction.VALIDATE)
      }
      (first as OtpEventHandler).invoke(OnValidateOTPCode(second as String))
      Unit
    }
    5 -> {
      val showLoading: Boolean
      // Loading shows only when flag is false and playback has neither errored nor completed;
      // buffering then gives true at once, so buffering with no error shows loading.
      if (!flag) {
        val playerState = first as MutableState<PlayerViewState>
        if (!playerState.value.hasError && !playerState.value.isCompleted) {
          if (!playerState.value.isBuffering) {
            val loadState = second as MutableState<*>
            showLoading = loadState.value == LoadingState || loadState.value == SyncPlayerForLiveState
          } else {
            showLoading = true
          }
        } else {
          showLoading = false
        }
      } else {
        showLoading = false
      }
      showLoading
    }
    else -> {
      val reader = first as we.r_2
      val target = reader.a(reader.a.c as Ld.k_2)
      val items: List<Any?>?
      if (target != null) {
        val context = reader.a
        val message = second as ee.G_2
        // The flag picks which of the two loaders supplies the items.
        items = if (flag) {
          (context.d as we.i_2).e.v0(target, message).toList()
        } else {
          (context.d as we.i_2).e.o(target, message).toList()
        }
      } else {
        items = null
      }
      // A null target yields an empty list, never null.
      items ?: emptyList<Any?>()
    }
  }
}
