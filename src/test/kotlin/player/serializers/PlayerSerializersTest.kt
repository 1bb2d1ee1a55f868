package player.serializers

import com.bitmovin.player.api.BandwidthEstimationMode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PlayerSerializersTest {
    private val json = Json

    @Test
    fun durationChangedEventRoundTripsThroughJson() {
        val text = json.encodeToString(DurationChangedEventSerializer, SourceEvent.DurationChanged(from = 10.0, to = 42.5))
        assertEquals("""{"from":10.0,"to":42.5}""", text)
        val back = json.decodeFromString(DurationChangedEventSerializer, text)
        assertEquals(10.0 to 42.5, back.from to back.to)
    }

    @Test
    fun requiredFieldsMissingFromTheInputAreRejected() {
        assertThrows(MissingFieldException::class.java) { json.decodeFromString(DurationChangedEventSerializer, """{"from":1.0}""") }
        assertThrows(MissingFieldException::class.java) { json.decodeFromString(TimeShiftSerializer, """{"target":1.0}""") }
        assertThrows(MissingFieldException::class.java) { json.decodeFromString(HttpHeaderSerializer, """{"name":"a"}""") }
    }

    @Test
    fun httpHeaderKeepsAnExplicitNull() {
        val header = HttpHeader("Authorization", null)
        val text = json.encodeToString(HttpHeaderSerializer, header)
        assertEquals("""{"name":"Authorization","value":null}""", text)
        assertEquals(header, json.decodeFromString(HttpHeaderSerializer, text))
    }

    @Test
    fun optionalFieldsAtTheirDefaultAreLeftOutAndRestoredOnRead() {
        assertEquals("{}", json.encodeToString(SlidingPercentileSerializer, BandwidthEstimationMode.SlidingPercentile(5, 0.7)))
        assertEquals(BandwidthEstimationMode.SlidingPercentile(5, 0.7), json.decodeFromString(SlidingPercentileSerializer, "{}"))
        assertEquals("""{"percentile":0.9}""", json.encodeToString(SlidingPercentileSerializer, BandwidthEstimationMode.SlidingPercentile(5, 0.9)))
        assertEquals(0.9, json.decodeFromString(ExponentialWeightedAverageSerializer, "{}").smoothingFactor, 0.0)
    }

    @Test
    fun errorCodeIsWrittenAsItsCodeStringAndCannotBeRead() {
        val code = SourceErrorCode.entries.first()
        assertEquals("\"${code.code}\"", json.encodeToString(ErrorCodeSerializer, code))
        assertThrows(NotImplementedError::class.java) { json.decodeFromString(ErrorCodeSerializer, "\"x\"") }
    }
}
