/*
 * Checks that a Localization decodes from JSON with its layout direction and string map, and that
 * a direction is encoded in lower case.
 */
package app1001.common.domain.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class LocalizationTest {
    @Test
    fun downloadedLocalizationKeepsItsDirectionAndStrings() {
        val text = """{"layoutDirection":"RTL","strings":{"home":"الرئيسية"}}"""
        val localization = Json.decodeFromString<Localization>(text)
        assertEquals(Localization(Directionality.RTL, mapOf("home" to "الرئيسية")), localization)
        assertEquals(""""rtl"""", Json.encodeToString(Directionality, Directionality.RTL))
    }

    @Test
    fun directionLookupIsLenientButDecodingIsStrict() {
        assertEquals(Directionality.RTL, getDirectionalityType("Rtl"))
        // getDirectionalityType matches ignoring case and falls back to LTR for an unknown value,
        // while the serializer rejects that same value with IllegalArgumentException.
        assertEquals(Directionality.LTR, getDirectionalityType("auto"))
        assertThrows(IllegalArgumentException::class.java) { Json.decodeFromString<Localization>("""{"layoutDirection":"auto","strings":{}}""") }
    }
}
