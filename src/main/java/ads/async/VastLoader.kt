/*
 * Fetches an ad tag over HTTP, parses the XML and reads it as VMAP. When VMAP fails only with a
 * schema error, the same parsed tree is resolved as plain VAST through wrapperLoader, with no
 * second fetch. loadVast runs this whole flow under one timeout, while loadDocument only fetches
 * and parses a single document. Both pass HTTP errors through unchanged and turn XML exceptions
 * into VastError values.
 */
package ads.async

import ads.model.VmapInfo
import androidx.dynamicanimation.animation.h_2
import app.http.HttpRequest
import app.match.MatchScheduleState
import app.player.source.PlayerSource
import app.vmap.VmapParseResult
import app.vmap.VmapParser
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withTimeoutOrNull
import result.ErrResult
import result.OkResult
import result.Outcome
import vast.error.AdResponseError
import vast.error.ErrorCode
import vast.error.LinearErrorCode
import vast.error.VastError
import vast.url.UrlBuilder
import vast.url.buildUrl
import vast.xml.XmlParseException

internal class VastLoader(
  private val vmapParser: VmapParser,
  private val urlBuilder: UrlBuilder,
  private val fetcher: h_2,
  private val tracker: PlayerSource,
  private val wrapperLoader: MatchScheduleState,
  private val xmlParser: VmapParser
) {
  /**
   * VMAP 문서를 로드하고, VMAP 스키마 오류인 경우 VAST 문서로 처리하여 결과를 반환합니다.
   */
  suspend fun loadVast(vastTagUrl: String, timeout: Long): Outcome {
    // SupervisorJob() is created without a parent, so jobs launched in this scope during
    // resolution are not children of the caller's job and are not cancelled when the timeout below
    // fires.
    val scope = CoroutineScope(coroutineContext + SupervisorJob())
    // A timeout gives null, which is mapped to AdResponseRetrievalError at the end. The early
    // returns inside the block all give non-null outcomes, so they pass through as they are.
    return withTimeoutOrNull(timeout) {
      val initialUrl = fetcher.buildUrl(vastTagUrl)
      val resp = HttpRequest(initialUrl, 5).send()
      val eventObserver = when (resp) {
        is OkResult -> resp.value as String
        is ErrResult -> return@withTimeoutOrNull resp
      }
      val parsedVastResult = try {
        xmlParser.parseXml(eventObserver)
      } catch (xmlErr: XmlParseException) {
        val msg = xmlErr.message ?: "XML parsing failed. The XML tree might be invalid."
        return@withTimeoutOrNull ErrResult(VastError(msg, ErrorCode.VmapParsingError))
      }
      val vmapResult = VmapParser.parseVmap(parsedVastResult).let { outcome ->
        if (outcome is OkResult) {
          val info = outcome.value as VmapParseResult
          OkResult(VmapInfo(info.version, info.ads))
        } else {
          outcome
        }
      }
      // A VMAP success returns at once. Any other error code is re-wrapped under the
      // VmapParsingError category, so only VmapSchemaError reaches the VAST path and becomes
      // finalOutcome.
      val finalOutcome = when (vmapResult) {
        is OkResult -> {
          return@withTimeoutOrNull vmapResult
        }

        is ErrResult -> {
          val errorCode = vmapResult.value as ErrorCode
          if (errorCode != ErrorCode.VmapSchemaError) {
            return@withTimeoutOrNull ErrResult(
              VastError(
                errorCode.message,
                ErrorCode.VmapParsingError
              )
            )
          }
          wrapperLoader.resolveVastAds(parsedVastResult, timeout, scope)
        }
      }
      finalOutcome
    } ?: ErrResult(AdResponseError(ErrorCode.AdResponseRetrievalError))
  }

  suspend fun loadDocument(url: String): Outcome {
    val targetUrl = fetcher.buildUrl(url)
    return when (val resp = HttpRequest(targetUrl, 5).send()) {
      is OkResult -> {
        try {
          // Unlike loadVast, a parse failure here is tagged LinearErrorCode.XmlParsingError, and
          // no timeout bounds the request.
          OkResult(xmlParser.parseXml(resp.value as String))
        } catch (err: XmlParseException) {
          ErrResult(
            VastError(
              err.message ?: "XML parsing failed. The XML tree might be invalid.",
              LinearErrorCode.XmlParsingError
            )
          )
        }
      }

      is ErrResult -> {
        resp
      }
    }
  }
}
