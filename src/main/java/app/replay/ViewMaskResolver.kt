/*
 * Hands out a snapshot renderer for a view, reusing the one cached under its view id while it is
 * fresh and building a new one otherwise. Freshness depends on the cached renderer's mode, its age
 * and whether the pre-draw tracker on the view's tree observer has marked the view as changed. A
 * new renderer draws into the shared bitmap pool and masks according to the view's tag, its type
 * and the privacy mask level.
 */
package app.replay

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import collection.IntLruCache
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.config.PrivacyConfig
import privacy.isSensitiveView
import tracking.ViewTreeListenerRegistry

/**
 * Resolves the masked snapshot renderer of a view.
 *
 * @param privacyConfig - [PrivacyConfig] of the app
 *
 */
internal class ViewMaskResolver(
    private var privacyConfig: PrivacyConfig,
    private val appContext: AppContext,
) {
    private val viewCache = IntLruCache(1000)

    val bitmapPool: Lazy<BitmapPool> = lazy(ApplicationConfigurationDataSource.BITMAP_POOL)

    private val listenerRegistry = ViewTreeListenerRegistry(2)

    private val settings by lazy(ApplicationConfigurationDataSource.SETTINGS)

    internal fun resolveMaskedView(view: View, viewId: Int, tag: String?): ViewSnapshotRenderer {
        val cached = viewCache[viewId] as? ViewSnapshotRenderer

        // One pre-draw tracker per view tree observer, dropped when the view detaches
        val observerHash = view.viewTreeObserver.hashCode()
        val listeners = listenerRegistry.listeners
        var tracker = listeners[observerHash]
        // Only the first view seen on a tree observer creates a tracker, and later views in that
        // tree share it. Its listener is added on attach, or at once if the view is already
        // attached; on detach it is removed and its registry entry dropped, so a later call
        // creates a new tracker.
        if (tracker == null) {
            val newTracker = DirtyViewTracker(view)
            view.doOnAttach { it.viewTreeObserver.addOnPreDrawListener(newTracker) }
            view.doOnDetach {
                it.viewTreeObserver.removeOnPreDrawListener(newTracker)
                listenerRegistry.listeners.remove(observerHash)
            }
            listeners[observerHash] = newTracker
            tracker = newTracker
        }
        // Reads and clears this view's changed mark in one step; the THROTTLED branch below puts
        // it back when the cached renderer is reused.
        val wasDirty = tracker.dirtyViewIds.remove(view.hashCode())

        if (cached != null) {
            // Reuse the cached renderer unless its view changed or it is stale
            val useCached = when (cached.renderMode) {
                // Reused when unchanged, or when changed but no older than refreshIntervalMillis:
                // with a 500 ms interval, an age of 300 ms reuses and an age of 700 ms rebuilds.
                RenderMode.THROTTLED ->
                    !wasDirty || System.currentTimeMillis() - cached.timestamp <= cached.refreshIntervalMillis

                RenderMode.ON_CHANGE -> !wasDirty

                // These ignore changes and rebuild once the renderer is more than 1000 ms old.
                RenderMode.PERIODIC, RenderMode.ALWAYS ->
                    System.currentTimeMillis() - cached.timestamp <= 1000L

                else -> true
            }
            if (useCached) {
                // Keeps the change pending so a rebuild happens once the interval has passed.
                if (wasDirty && cached.renderMode == RenderMode.THROTTLED) {
                    tracker.dirtyViewIds.add(view.hashCode())
                }
                return cached
            }
        }

        val shouldMask = shouldMask(view, tag)
        val maskedView =
            ViewSnapshotRenderer(
                view = view,
                logger = appContext,
                bitmapPool = bitmapPool.value,
                allowAutoMasking = shouldMask,
                timestamp = System.currentTimeMillis(),
            )
        // The new renderer replaces the stale one under the same viewId.
        viewCache.put(viewId, maskedView)

        return maskedView
    }

    /**
     * The amp-unmask tag comes first, then amp-mask forces masking. Otherwise each level adds to
     * the one before: LIGHT masks sensitive views, MEDIUM adds EditText, CONSERVATIVE adds any
     * TextView, and with no level set nothing is masked.
     */
    private fun shouldMask(fragmentView: View, tag: String?): Boolean {
        return when {
            tag == "amp-unmask" -> false
            else -> tag == "amp-mask" || when (privacyConfig.maskLevel) {
                MaskLevel.LIGHT ->
                    isSensitiveView(fragmentView)

                MaskLevel.MEDIUM ->
                    isSensitiveView(fragmentView) ||
                        fragmentView is EditText

                MaskLevel.CONSERVATIVE ->
                    isSensitiveView(fragmentView) ||
                        isSensitiveView(fragmentView) ||
                        fragmentView is EditText ||
                        fragmentView is TextView

                null -> false
            }
        }
    }
}
