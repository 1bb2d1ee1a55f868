/*
 * Turns one VAST ad payload into a VmapResult. It parses the payload, splits the ads by whether
 * they carry a wrapper, resolves the wrapper set first, and hands the inline set to a WrapperChain
 * that resolveAll and resolveRest then use. Wrapper failures are reported in the background while
 * resolution continues.
 */
package ads.async

import ads.model.VmapResult
import androidx.dynamicanimation.animation.h_2
import app.init.errorPath
import app.init.resolveWrappers
import app.input.resolveAll
import app.input.resolveRest
import app.match.MatchScheduleState
import app.parser.VastParser
import app.player.source.PlayerSource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import result.ErrResult
import result.OkResult
import result.Outcome
import vast.data.VastAdData
import vast.error.NoAdsError

suspend fun MatchScheduleState.resolveVast(
  vastAd: VastAdData,
  errorsRef: Ref.ObjectRef<List<Any>>,
  scope: CoroutineScope,
  timeout: Long
): Outcome {
  val parseOutcome = VastParser.parse(vastAd)
  val parsed = when (parseOutcome) {
    is OkResult -> {
      parseOutcome.value as ParserResult
    }

    is ErrResult -> {
      return parseOutcome
    }
  }
  // The parse errors are stored before the empty check, so the caller still sees them when
  // NoAdsError is returned.
  errorsRef.element = parsed.errors
  val rawAds = parsed.ads
  if (rawAds.isEmpty()) {
    return ErrResult(NoAdsError)
  }
  val wrapperAds = rawAds.filter { it.wrapper != null }
  val inlineAds = rawAds.filter { it.wrapper == null }
  val wrapperFetcher = h_2(wrapperAds, vastParser as VastParser)
  val initialResources = wrapperFetcher.resolveWrappers()
  val tracker =
    CastEvent(this.tracker as PlayerSource)
  val wrapperFailures = initialResources.filterIsInstance<WrapperFailure>()
  // Reporting is launched in the caller's scope and is not awaited, so the returned result never
  // waits on error tracking.
  scope.launch {
    wrapperFailures.forEach { f ->
      tracker.trackError(f.error, errorPath(f))
    }
  }
  val inlineFetcher =
    h_2(inlineAds, vastParser as VastParser)
  val wrapperChain = WrapperChain(
    inlineFetcher,
    tracker::trackError,
    timeout
  )
  return resolveAll(initialResources, wrapperChain)
    .let { resolveRest(it, wrapperChain) }
    .let { ads ->
      VmapResult(parsed.version, ads, wrapperChain)
    }
    .let {
      OkResult(it)
    }
}
