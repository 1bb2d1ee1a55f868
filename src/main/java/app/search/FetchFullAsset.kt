/*
 * Search action that carries one asset as its only payload.
 */
package app.search

import app1001.common.domain.model.Asset

internal data class FetchFullAsset(val asset: Asset) : SearchAction
