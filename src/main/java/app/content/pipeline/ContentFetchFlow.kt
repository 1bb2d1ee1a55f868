/*
 * Wraps one repository fetch of an asset in the given language as a cold flow that emits a single
 * Result each time it is collected.
 */
package app.content.pipeline

import app1001.common.domain.model.MediaAsset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Fetches asset details and emits the result.
 */
fun ContentFetchFlow(
    holder: ContentGateway,
    assetId: String,
    mode: Int,
    language: String
): Flow<Result<MediaAsset>> = flow {
    emit(holder.contentRepository.fetch(assetId, language))
}
