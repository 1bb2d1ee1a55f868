/*
 * Checks formatByteCount: values under 1024 print whole with B, while larger ones divide by 1024
 * per unit, keep one decimal and keep their sign, so 1536 gives 1.5 KB.
 */
package app.util4

import org.junit.Assert.assertEquals
import org.junit.Test

class ByteCountFormatTest {
    @Test
    fun downloadSizesUseBinaryUnitsWithOneDecimal() {
        assertEquals("-512 B", formatByteCount(-512))
        assertEquals("1.5 KB", formatByteCount(1536))
        assertEquals("1.0 MB", formatByteCount(1L shl 20))
        assertEquals("-1.0 GB", formatByteCount(-(1L shl 30)))
    }
}
