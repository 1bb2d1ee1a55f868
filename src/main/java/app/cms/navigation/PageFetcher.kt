/*
 * Decodes the element from repository.updateAccount for this page name and language with
 * PageSerializer, then maps it to a domain Page.
 */
package app.cms.navigation

import extensions.runCatchingWithLog
import json.JsonFormat
import app.elbedor.serial.PageSerializer
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.CoroutineScope

class PageFetcher(
    private val scope: CoroutineScope,
    private val repository: ConfigRepository,
    private val pageName: String,
    private val language: String,
) {
    suspend fun fetch(): Result<Page> = runCatchingWithLog {
        JsonFormat.decodeFromJsonElement(
            PageSerializer,
            repository.updateAccount(pageName, language)
        )
    }.mapCatching {
        // mapCatching turns a throw from mapPage into a failed Result, just as a decoding throw
        // is.
        repository.pageToDomainMapper.mapPage(it)
    }
}
