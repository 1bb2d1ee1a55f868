/*
 * Fetches a wrapper's VAST tag, parses it, then resolves its ads with resolveVastAds using the
 * caller's timeout and scope. HTTP errors are returned unchanged.
 */
package ads.async

import androidx.dynamicanimation.animation.h_2
import app.http.HttpRequest
import app.match.MatchScheduleState
import app.vmap.VmapParser
import kotlinx.coroutines.CoroutineScope
import result.ErrResult
import result.OkResult
import result.Outcome
import vast.error.LinearErrorCode
import vast.error.VastError
import vast.url.buildWrapperUrl
import vast.xml.XmlParseException

suspend fun MatchScheduleState.loadVastWrapper(
  vastTagUrl: String,
  timeout: Long,
  scope: CoroutineScope
): Outcome {
  val initialUrl = (fetcher as h_2).buildWrapperUrl(vastTagUrl)
  return when (
    val httpResponse = HttpRequest(initialUrl, 5).send()
  ) {
    is OkResult -> {
      val parsedVast = try {
        (xmlParser as VmapParser).parseXml(httpResponse.value as String)
      } catch (xmlErr: XmlParseException) {
        val errorMessage = xmlErr.message ?: "XML parsing failed. The XML tree might be invalid."
        // This return leaves loadVastWrapper itself, so a malformed document never reaches
        // resolveVastAds and is reported as LinearErrorCode.XmlParsingError.
        return ErrResult(VastError(errorMessage, LinearErrorCode.XmlParsingError))
      }
      resolveVastAds(parsedVast, timeout, scope)
    }

    is ErrResult -> {
      httpResponse
    }
  }
}
