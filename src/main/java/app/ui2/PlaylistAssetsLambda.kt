/*
 * Acts as one of three lambdas, picked by kind, which the secondary constructors set. Each
 * constructor packs its arguments into the same generic fields, and invoke casts them back
 * according to kind. Kind 0 recomposes a pressable container and kind 1 recomposes a banner list,
 * both with the composer passed as the first argument. Kind 2 treats the first argument as a
 * request URL and fills in the query and path for a paged assets lookup.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.assets.AssetRequest
import app.banner.BannerList
import app.http.RequestUrl
import app.request.RequestSetup
import app.fragment.helpers.ComposerUtils
import app.shared.UrlPaths

/**
 * The constructor is private, so the field-to-argument mapping is fixed only by the three
 * secondary constructors below.
 */
class PlaylistAssetsLambda private constructor(
    private val kind: Int,
    private val onClick: Any?,
    private val onLongClick: Any?,
    private val isFocused: Boolean,
    private val banners: Int,
    private val listState: Int,
    private val locale: Any?,
) : Function2<Any, Any, Unit> {

    /**
     * Kind 2 mapping: the request goes into onClick, the playlist id into onLongClick, familySafe
     * into isFocused, page into banners, pageSize into listState, and locale into locale.
     */
    constructor(
        request: AssetRequest,
        playlistId: String,
        familySafe: Boolean,
        page: Int,
        pageSize: Int,
        locale: String,
    ) : this(2, request, playlistId, familySafe, page, pageSize, locale)

    /**
     * Kind 1 mapping: the items go into onClick, onSelect into onLongClick, index into banners,
     * changed into listState, and onDismiss into locale.
     */
    constructor(
        items: List<*>,
        isFocused: Boolean,
        onSelect: (Int) -> Unit,
        onDismiss: () -> Unit,
        index: Int,
        changed: Int,
    ) : this(1, items, onSelect, isFocused, index, changed, onDismiss)

    /**
     * Kind 0 mapping: the modifier goes into onLongClick, changed into banners, defaults into
     * listState, and the content lambda into locale.
     */
    constructor(
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        content: (Composer, Int) -> Unit,
        changed: Int,
        defaults: Int,
    ) : this(0, onClick, modifier, enabled, changed, defaults, content)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any, second: Any) {
        when (kind) {
            0 -> {
                // The stored changed flags have their lowest bit set before they are refreshed and
                // passed on.
                val changed = ComposerUtils.refreshChangedFlags(banners or 1)
                PressableContainer.Pressable(
                    onClick as () -> Unit,
                    onLongClick as Modifier,
                    isFocused,
                    locale as (Composer, Int) -> Unit,
                    first as Composer,
                    changed,
                    listState,
                )
            }
            1 -> {
                val changed = ComposerUtils.refreshChangedFlags(listState or 1)
                BannerList(
                    onClick as List<Any?>,
                    isFocused,
                    onLongClick as (Int) -> Unit,
                    locale as () -> Unit,
                    banners,
                    first as Composer,
                    changed,
                )
            }
            else -> {
                val receiver = first as RequestUrl
                with(receiver.parameters) {
                    // The dollar sign is escaped, so the parameter name contains a literal $eq
                    // filter operator.
                    append("filters[playlists][playlistId][\$eq]", onLongClick as String)
                    append("filters[familySafe][\$eq]", isFocused.toString())
                    append("pagination[page]", banners.toString())
                    append("pagination[pageSize]", listState.toString())
                    append("locale", locale as String)
                }
                // Path segments are appended after the query parameters, onto the same URL
                // builder.
                UrlPaths.appendSegments(receiver, "mika/api/assets")
                val defaults = RequestSetup.defaults
                RequestSetup.configure(onClick as AssetRequest)
            }
        }
    }
}
