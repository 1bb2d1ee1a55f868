package app.constants

import android.media.UnsupportedSchemeException
import app.dispatch.AdType
import app.player6.DrmUuids
import pssh.PsshAdjuster
import java.util.UUID

/**
 * Media DRM that adjusts the request init data of the custom DRM scheme.
 */
class DrmInitDataAdjuster @Throws(UnsupportedSchemeException::class) constructor(uuid: UUID) : AdType(uuid) {

    /**
     * For the custom scheme the adjusted PSSH data is used; if the adjuster returns null, or the
     * UUID is another scheme, the base adjustment applies.
     */
    override fun adjustRequestInitData(uuid: UUID, data: ByteArray?): ByteArray =
        (if (DrmUuids.SCHEME_UUID == uuid) PsshAdjuster.adjustInitData(data, uuid) else null)
            ?: super.adjustRequestInitData(uuid, data)
}
