/*
 * Creates the J2.i_2 helper once per owner and caches it in owner.selectionHelper, so every later
 * call returns that same instance.
 */
package app.offline.download

class TrackSelectionLoader(
    private val owner: DownloadHelperHolder,
    private val rendererCapabilities: n2.w_2,
    private val options: D2.p?,
    private val trackSelectorParameters: S2.k_2,
    private val listener: ProfileInstallCallback,
) {
    fun run(): J2.i_2 {
        val existing = owner.selectionHelper
        if (existing != null) {
            return existing
        }

        val helper = J2.i_2(rendererCapabilities, options, trackSelectorParameters, listener)
        // The helper is cached before setup, so a repeated call never builds a second one.
        owner.selectionHelper = helper
        q2.b_2.i(helper.g == null)
        helper.g = owner
        // With options, helper.h is built from them; without options, C2.h_2 is posted to helper.e
        // instead.
        if (options != null) {
            helper.h = J2.h_2(options, helper)
        } else {
            helper.e.post(C2.h_2(helper, owner))
        }
        return helper
    }
}
