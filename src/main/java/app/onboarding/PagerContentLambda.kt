/*
 * Wraps several composable bodies in one Function2 over the Composer and the changed bits, and
 * picks the body by kind. Most kinds pass the single captured value to one screen or component,
 * with index carrying the caller's changed flags. Kinds 1 to 3 are item content for interval-based
 * lists: they find the interval that holds index and call its content with an index local to that
 * interval.
 */
package app.onboarding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.controls.PackageFeature
import app.player4.MainScreen
import app.player4.PackageFeatureScreen
import app.ui.compose2.PlanDetails
import app.ui.compose2.PlanInfo
import app.ui.compose2.ProviderActionButton
import app.ui.compose2.ProviderStep
import app1001.ui.helpers.AppUtils2
import app.ui.providers.ProviderInfo
import app.ui2.MainViewModel
import mobile.feature.player.brightcove.BitmovinPlayerActivity

/**
 * Composable content bodies selected by [kind]. [index] is the item index for the
 * lazy list, grid and pager bodies and the captured changed flags for the others.
 */
class PagerContentLambda(
    val captured: Any?,
    val index: Int,
    val kind: Int,
) : Function2<Composer, Int, Unit> {

  /**
   * Captures text with kind 6, so invoke renders ProviderActionButton with index and text; the
   * third argument is not used.
   */
  constructor(index: Int, text: String, ignored: Int) : this(text, index, 6)

  override fun invoke(composer: Composer, changed: Int) {
    when (kind) {
      0 -> {
        // OR-ing 1 sets the lowest bit, which the Compose runtime treats as forcing the callee to
        // run.
        val changedFlag = updateChangedFlags(index or 1)
        val pagerData = captured as OnBoardingPagerData
        AppUtils2.OnboardingHeader(pagerData, composer, changedFlag)
      }
      1 -> {
        // When the low two bits equal 2 the parameters are unchanged, so the body is skipped
        // unless the lowest bit forces it to run.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          val provider = captured as E.n_2
          val interval = provider.b.a.g(index)
          // An interval that starts at 10, with index 13, gives local index 3.
          val localIndex = index - interval.a
          val content = (interval.c as E.h_2).c
          content.invoke(provider.c, localIndex, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      2 -> {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          val provider = captured as F.j_2
          val interval = provider.b.b.g(index)
          val localIndex = index - interval.a
          (interval.c as F.g_2).d.invoke(F.k_2.a, localIndex, composer, 6)
        } else {
          composer.skipToGroupEnd()
        }
      }
      3 -> {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          val provider = captured as H.v_2
          val interval = provider.b.a.g(index)
          val localIndex = index - interval.a
          val content = interval.c as H.n_2
          content.b.invoke(H.z_2.a, localIndex, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      4 -> {
        val changedFlag = updateChangedFlags(index or 1)
        ProviderStep(captured as ProviderInfo, composer, changedFlag)
      }
      5 -> {
        val changedFlag = updateChangedFlags(index or 1)
        PlanDetails(captured as PlanInfo, composer, changedFlag)
      }
      6 -> {
        // Here index is a real argument, so only the force bit goes into the changed flags.
        val changedFlag = updateChangedFlags(1)
        ProviderActionButton(index, captured as String, composer, changedFlag)
      }
      7 -> {
        val changedFlag = updateChangedFlags(index or 1)
        BitmovinPlayerActivity.PlayerContent(captured as BitmovinPlayerActivity, composer, changedFlag)
      }
      8 -> {
        val changedFlag = updateChangedFlags(index or 1)
        MainScreen(captured as MainViewModel, composer, changedFlag)
      }
      else -> {
        val changedFlag = updateChangedFlags(index or 1)
        PackageFeatureScreen(captured as PackageFeature, composer, changedFlag)
      }
    }
  }
}
