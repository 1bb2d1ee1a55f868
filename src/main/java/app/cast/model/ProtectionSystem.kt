package app.cast.model

import kotlinx.serialization.KSerializer

/**
 * Content protection system named in the receiver's DRM configuration; encoded by its enum name.
 */
enum class ProtectionSystem {
    widevine,
    playready,
    clearkey;

    companion object {
        fun serializer(): KSerializer<ProtectionSystem> = ProtectionSystemsSupplier()
    }
}
