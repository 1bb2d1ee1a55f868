/*
 * Pairs an AssetManager with a scope holder; ThumbnailFetcher opens bundled assets through its
 * asset field.
 */
package media.thumbnail

import android.content.res.AssetManager
import viewmodel.LayoutHolder as CoroutineScopeHolder

internal class AssetLoaderContext(val asset: AssetManager,
                                  val coroutineScope: CoroutineScopeHolder)
