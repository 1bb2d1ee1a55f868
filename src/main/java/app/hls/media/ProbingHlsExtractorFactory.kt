/*
 * Chooses the extractor for an HLS segment. Without probing it defers to super.b. With probing it
 * ranks extractor types from the format, the response headers and the URI, followed by every entry
 * of D2.d_2.c. It then sniffs the data with each type in that order and keeps the first one that
 * detects it, or else the fallback type. The result is then adjusted: if its extractor is an h_2,
 * it is rebuilt with extractorFlags added.
 */
package app.hls.media

import D2.b_2
import Y2.l
import Y2.o_2
import android.net.Uri
import androidx.media3.common.Format
import java.io.EOFException
import app.util3.i_2
import q2.v_2
import s3.h_2
import x2.n_2

/**
 * HLS extractor factory that can probe segments with extractors ordered by the file types
 * inferred from the format, the response headers and the URI, followed by the default order.
 * Fragmented MP4 extractors get extra flags.
 */
internal class ProbingHlsExtractorFactory(
    private val shouldProbe: Boolean
) : D2.d_2() {

    /**
     * This value is combined with OR into the existing flags of any h_2 extractor, so the flags
     * already present are kept.
     */
    private val extractorFlags = 4

    override fun b(
        segmentDataUri: Uri,
        segmentFormat: Format,
        trackFormats: List<*>?,
        timestampAdjuster: v_2,
        responseHeaders: Map<*, *>,
        dataReader: l?,
        playerId: n_2
    ): b_2 {
        val chunkExtractor: b_2
        if (!shouldProbe) {
            chunkExtractor = super.b(
                segmentDataUri, segmentFormat, trackFormats,
                timestampAdjuster, responseHeaders, dataReader, playerId
            )
        } else {
            val typeFromFormat = i_2.i(segmentFormat.o)
            val typeFromHeaders = i_2.j(responseHeaders)
            val typeFromUri = i_2.k(segmentDataUri)

            // The list is filled through D2.d_2.a in this order: format, headers, URI, then the
            // defaults. The earlier a source is added, the earlier its type is tried.
            val priorityOrder = ArrayList<Int>()
            D2.d_2.a(typeFromFormat, priorityOrder)
            D2.d_2.a(typeFromHeaders, priorityOrder)
            D2.d_2.a(typeFromUri, priorityOrder)
            for (fallbackType in D2.d_2.c) {
                D2.d_2.a(fallbackType, priorityOrder)
            }

            // distinct keeps only the first position of a repeated type, so a type is never
            // sniffed twice.
            val orderedExtractorTypes = priorityOrder.distinct()
            // The fallback uses a different order from the probe list: format first, then URI,
            // then headers, and 11 when all three are -1.
            val fallbackExtractor = when {
                typeFromFormat != -1 -> typeFromFormat
                typeFromUri != -1 -> typeFromUri
                typeFromHeaders != -1 -> typeFromHeaders
                else -> 11
            }

            var probeResult: b_2? = null
            var fallback: o_2? = null
            // On the probing path dataReader must be non-null, or this line throws. f is reset
            // here so the first sniff starts at 0.
            dataReader!!.f = 0
            for (extractorType in orderedExtractorTypes) {
                val extractor: o_2 =
                    d(extractorType, segmentFormat, trackFormats, timestampAdjuster)!!
                // An EOFException counts as no match. The finally block resets f to 0, so every
                // extractor sniffs from the same start.
                val isDetected = try {
                    extractor.d(dataReader)
                } catch (e: EOFException) {
                    false
                } finally {
                    dataReader.f = 0
                }

                if (isDetected) {
                    probeResult = b_2(extractor, segmentFormat, timestampAdjuster)
                    break
                }
                // A fallback is recorded only when its type was actually tried and did not detect
                // the data.
                if (extractorType == fallbackExtractor) {
                    fallback = extractor
                }
            }
            // If nothing matched and the fallback type was never in the list, fallback is null and
            // `!!` throws.
            chunkExtractor = probeResult ?: b_2(fallback!!, segmentFormat, timestampAdjuster)
        }

        // Add the extractor flags to a fragmented MP4 extractor.
        val base = chunkExtractor.a
        // The h_2 is rebuilt with all other fields copied unchanged. For example, base.b = 1
        // becomes 1 or 4 = 5. The chunk extractor's b and c are carried over as well.
        if (base is h_2) {
            return b_2(
                h_2(
                    base.a,
                    extractorFlags or base.b,
                    base.k,
                    base.c,
                    base.d,
                    base.q
                ),
                chunkExtractor.b,
                chunkExtractor.c
            )
        }
        return chunkExtractor
    }

    /**
     * c delegates to b with identical arguments, so both entry points give the same extractor
     * choice.
     */
    override fun c(
        segmentDataUri: Uri,
        segmentFormat: Format,
        trackFormats: List<*>?,
        timestampAdjuster: v_2,
        responseHeaders: Map<*, *>,
        dataReader: l?,
        playerId: n_2
    ): b_2 = b(
        segmentDataUri, segmentFormat, trackFormats,
        timestampAdjuster, responseHeaders, dataReader, playerId
    )
}
