package player.serializers

import android.net.Uri
import android.os.Parcel
import com.bitmovin.player.api.decoder.DecoderConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecoderConfigSerializersTest {
    @Test
    fun decoderConfigTravelsAsAnEmptyObjectAndRefusesFields() {
        assertEquals("{}", Json.encodeToString(DecoderConfigSerializer, DecoderConfig()))
        assertEquals(DecoderConfig(), Json.decodeFromString(DecoderConfigSerializer, "{}"))
        assertThrows(SerializationException::class.java) { Json.decodeFromString(DecoderConfigSerializer, """{"priority":1}""") }
        val uri = Json.decodeFromString(UriSerializer, Json.encodeToString(UriSerializer, Uri.parse("https://cdn.invalid/a.m3u8?t=1")))
        assertEquals("t=1", uri.query)
    }

    @Test
    fun parcelledDecoderConfigComesBackButAStoredProviderIsRefused() {
        val parcel = Parcel.obtain()
        DecoderConfig().writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(DecoderConfig(), DecoderConfig.CREATOR.createFromParcel(parcel))
        parcel.setDataPosition(0)
        parcel.writeParcelable(Uri.parse("content://provider"), 0)
        parcel.setDataPosition(0)
        assertThrows(ClassCastException::class.java) { DecoderConfig.CREATOR.createFromParcel(parcel) }
        parcel.recycle()
    }
}
