package ads.ima

import android.util.Xml
import app.vmap.VmapParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.StringWriter

/** A VAST tree read by the tree's XML converter is written back (as the IMA ads response) and reads the same again. */
@RunWith(RobolectricTestRunner::class)
class XmlWriterTest {
    @Test
    fun vastTreeIsWrittenBackUnchanged() {
        val parser = VmapParser(0)
        val vast = "<VAST version=\"4.0\"><Ad id=\"a1\" sequence=\"1\"><InLine><AdSystem>s</AdSystem>" +
            "<Impression id=\"i\">http://localhost/imp</Impression><Creatives/></InLine></Ad></VAST>"
        val tree = parser.parseXml(vast)
        val out = StringWriter()
        val serializer = Xml.newSerializer().apply { setOutput(out) }
        XmlWriter.writeElement(tree, serializer)
        serializer.flush()
        assertEquals(tree, parser.parseXml(out.toString()))
    }
}
