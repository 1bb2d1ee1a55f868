/*
 * Answers one lookup on the captured list per kind: its size, its first attached entry or null, or
 * a value taken from its first element.
 */
package app.onboarding

/** Lookups on [pages] selected by [kind]. */
class PagerLookupAction(
    val pages: List<Any?>,
    val kind: Int,
) : () -> Any? {

  override fun invoke(): Any? = when (kind) {
    0 -> pages.size
    1 -> pages.firstOrNull { (it as F0.T_2).b.isAttached } as F0.T_2?
    2 -> pages[2] as Int
    3 -> (pages[0] as Cd.x_2).c()
    else -> (pages[0] as Cd.x_2).c()
  }
}
