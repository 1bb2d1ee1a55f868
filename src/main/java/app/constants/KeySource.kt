package app.constants

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import ads.module.AdModuleIdentifier
import app.dispatch.AdConfig
import app.dispatch.CastChannel
import app.dispatch.PlayerBridge
import clearkey.ClearKeyJson
import com.bitmovin.player.api.drm.ClearKeyConfig
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import serializers.SerializerHolder
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.UUID

/**
 * Holds one string whose meaning depends on the constructor: a ClearKey response template
 * (type 0), a plain value (type 1), a master key alias (type 2), a random id or nothing
 * (given type), or a user agent (type 5).
 */
class KeySource : PlayerBridge, AdModuleIdentifier {
    private val content: String?
    private val type: Int

    /**
     * The template keeps the placeholder in every key entry until a key request supplies the real
     * key id.
     */
    constructor(clearKeyConfig: ClearKeyConfig) {
        type = 0
        content = buildJsonObject {
            put("type", "temporary")
            putJsonArray("keys") {
                for (entry in clearKeyConfig.f) {
                    add(ClearKeyJson.entryToJson(entry, "{{BIT-PLACEHOLDER}}"))
                }
            }
        }.toString()
    }

    constructor(currentFragment: Int) {
        // The given number becomes the type; type 4 has no content, every other type gets a fresh
        // random UUID.
        type = currentFragment
        content = when (currentFragment) {
            4 -> null
            else -> UUID.randomUUID().toString()
        }
    }

    constructor(assetId: String?) {
        content = assetId
        type = 1
    }

    constructor(
        applicationInfo: ApplicationInfo?,
        packageInfo: PackageInfo?,
        customUserAgent: String?
    ) {
        type = 5
        // The app label is used only when it is not a resource id, otherwise Unknown; a missing
        // version name shows as "?".
        content = customUserAgent ?: run {
            val appName =
                if (applicationInfo != null && applicationInfo.labelRes == 0) applicationInfo.nonLocalizedLabel.toString()
                else "Unknown"
            val versionName = packageInfo?.versionName ?: "?"
            "$appName/$versionName (Linux;Android ${Build.VERSION.RELEASE})"
        }
    }

    /**
     * @param keyAlias The alias of the master key.
     */
    constructor(keyAlias: String?, keyGenParameterSpec: Any?) {
        // Only the alias is kept; the spec is checked but not stored.
        type = 2
        content = keyAlias
        // Fails for anything that is not a key spec
        keyGenParameterSpec as KeyGenParameterSpec?
    }

    override fun executeProvisionRequest(uuid: UUID, request: CastChannel): ByteArray {
        // This source answers key requests only; provisioning is not supported.
        throw UnsupportedOperationException()
    }

    override fun executeKeyRequest(
        uuid: UUID,
        request: AdConfig
    ): ByteArray {
        // Throws if the request data is not valid JSON or kids is not an array; an empty kids
        // array throws on index 0.
        val element = SerializerHolder.json.parseToJsonElement(
            String(request.data, Charsets.UTF_8)
        )
        // The first requested key id replaces the placeholder in the template
        var audioLanguage: String =
            if (element is JsonObject && element.containsKey("kids")) {
                (element["kids"] as JsonArray)[0].jsonPrimitive.content
            } else ""

        // Throws NullPointerException for a source built with type 4, whose content is null. With
        // no kids the placeholder becomes empty.
        return content!!.replace(
            "{{BIT-PLACEHOLDER}}",
            audioLanguage,
            false
        )
            .toByteArray(Charsets.UTF_8)

    }


    /**
     * The id is the stored string whatever the type, and null for type 4.
     */
    override fun getModuleId(): String? {
        return content
    }

    override fun toString(): String {
        return when (type) {
            1 -> "<$content>"
            // Reports whether the alias currently exists in the Android key store.
            2 -> "MasterKey{" +
                    "keyAlias=" + content +
                    ", isKeyStoreBacked=" + keyStoreBacked(content) +
                    "}"
            else -> super.toString()
        }
    }

    private fun keyStoreBacked(alias: String?): Boolean {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The Android key store takes no load parameters, so null is passed.
            keyStore.load(null)
            return keyStore.containsAlias(alias)
        } catch (e: KeyStoreException) {
            // Treated as not backed by the key store
        } catch (e: CertificateException) {
            // Treated as not backed by the key store
        } catch (e: NoSuchAlgorithmException) {
            // Treated as not backed by the key store
        } catch (e: IOException) {
            // Treated as not backed by the key store
        }
        // Any key store failure reads as not backed.
        return false
    }
}
