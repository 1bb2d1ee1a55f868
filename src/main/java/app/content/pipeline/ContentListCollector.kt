/*
 * Adapts each raw list from upstream into one PagedContent page through the loader. Kind 0 casts
 * to List<Asset>, merges watch progress, and pages with filter 12, so a full page reports hasMore.
 * Any other kind pages the list unchanged with filter 4.
 */
package app.content.pipeline

import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/** Collector that maps the raw list to a [PagedContent] page. */
internal class ContentListCollector(
    private val upstream: FlowCollector<Any?>,
    private val source: ContainerItemLoader,
    private val kind: Int,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            when (kind) {
                0 -> {
                    @Suppress("UNCHECKED_CAST")
                    val raw = value as List<Asset>
                    val merged = source.mergeAssetProgress(raw)
                    // first() takes the single page that flowOf emits.
                    upstream.emit(source.toPagedFlow(merged, 12).first())
                }

                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val raw = value as List<Any?>
                    upstream.emit(source.toPagedFlow(raw, 4).first())
                }
            }
        }
}
