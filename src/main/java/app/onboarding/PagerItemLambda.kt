/*
 * Serves as item content for two list shapes: kind 0 draws the onboarding header for the page
 * whose index arrives in p1, and any other kind returns the resolved title text of the option item
 * at index p0.
 */
package app.onboarding

import androidx.compose.runtime.Composer
import app.settings.OptionItem
import app1001.ui.helpers.AppUtils2
import app.ui.text.textResource

/** Pager page content for [kind] 0, item label lookup otherwise. */
class PagerItemLambda(
    val items: List<Any?>,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

  override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
    0 -> {
      val pageIndex = (p1 as Number).toInt()
      val composer = p2 as Composer

      val pagerData = items[pageIndex] as OnBoardingPagerData
      AppUtils2.OnboardingHeader(pagerData, composer, 0)
      Unit
    }
    else -> {
      val itemIndex = (p0 as Number).toInt()
      val composer = p2 as Composer
      // Wraps the textResource call in its own replaceable group of the composition.
      composer.startReplaceGroup(-526348779)
      val text = textResource((items[itemIndex] as OptionItem).titleRes, 0, composer)
      composer.endReplaceGroup()
      text
    }
  }
}
