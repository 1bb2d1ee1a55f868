/*
 * Stores each configuration value in DataStore as UTF-8 JSON text, using the default Json
 * instance. JsonFlowSource carries the read and write logic. The four objects bind it to a
 * concrete type and the empty value for that type.
 */
package serializer

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Serializer of one configuration DataStore (DependencyProvider bindings 1-4): the value is stored as
 * its JSON; an unreadable file is a CorruptionException, which the store's corruption handler replaces
 * with the empty value.
 */
open class JsonFlowSource<T>(private val strategy: KSerializer<T>, override val defaultValue: T) : Serializer<T> {
    /**
     * readBytes loads the whole file into memory before it is decoded.
     */
    override suspend fun readFrom(input: InputStream): T =
        try {
            // Default Json rejects unknown keys, so a stored file with a field the current model
            // lacks fails here and is treated as corrupt.
            Json.decodeFromString(strategy, input.readBytes().decodeToString())
        } catch (e: SerializationException) {
            // Only SerializationException is wrapped; other exceptions, such as an IOException
            // from reading, pass through unchanged.
            throw CorruptionException("Unreadable stored value", e)
        }

    /**
     * Encoding to UTF-8 bytes mirrors decodeToString in readFrom, so a written value reads back.
     */
    override suspend fun writeTo(t: T, output: OutputStream) = output.write(Json.encodeToString(strategy, t).encodeToByteArray())
}

/**
 * DataStore also returns defaultValue while no file has been written yet.
 */
object LocaleFlowSource : JsonFlowSource<ApplicationConfiguration>(ApplicationConfiguration.serializer(), ApplicationConfiguration.EMPTY)

object CastFlowSource : JsonFlowSource<MikaConfigurationResponse>(MikaConfigurationResponse.serializer(), MikaConfigurationResponse.EMPTY)

object PremiumFlowSource : JsonFlowSource<Map<String, String>>(MapSerializer(String.serializer(), String.serializer()), emptyMap())

object DownloadFlowSource : JsonFlowSource<Branding>(Branding.serializer(), Branding.EMPTY)
