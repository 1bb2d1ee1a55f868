/*
 * Collects small stateless helpers used around playback, covering serialization, name joining,
 * source construction, navigation and text reading. They share no state, so they can be called in
 * any order.
 */
package app.player3

import android.os.Handler
import android.os.Looper
import eventbus.PlayerEventBus
import app.languages.LanguageEntries
import app.languages.LanguageMenu
import app.languages.LanguageSelectorScreen
import app.navigation.DefaultScreenTransitions
import app.navigation.Pack
import app.navigation.addScreen
import app.playback4.PlaybackSource
import com.bitmovin.player.api.source.SourceConfig
import java.io.Reader
import java.io.StringWriter
import java.util.UUID
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder

object SourceUtils {
    /**
     * Any decoder that is not a JsonDecoder raises IllegalStateException, so callers either get a
     * JsonDecoder or an exception.
     */
    public fun Decoder.asJsonDecoder(): JsonDecoder = this as? JsonDecoder
        ?: throw IllegalStateException(
            "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " + this::class
        )

    /**
     * Example: "".joinDotted("a") gives "a", while "x".joinDotted("a") gives "x.a".
     */
    public fun String.joinDotted(suffix: String): String =
        if (isEmpty()) suffix else "$this.$suffix"

    public fun createSource(sourceConfig: SourceConfig): PlaybackSource {
        // The random UUID suffix keeps ids distinct even when two sources share one url.
        val id = "${sourceConfig.url}-${UUID.randomUUID()}"
        // The bus posts through a Handler on the main looper.
        val eventBus = PlayerEventBus(Handler(Looper.getMainLooper()))
        val source = PlaybackSource(id, sourceConfig, eventBus)
        // The bus receives its player only after the source exists, because the source takes the
        // bus in its constructor.
        eventBus.player = source
        return source
    }

    fun Pack.registerLanguageSelector(
        menuName: LanguageMenu,
        entries: LanguageEntries,
    ) {
        // Adds the language selector screen with the default transitions, built from the given
        // menu and entries.
        addScreen(
            "language_selector",
            "language",
            transitions = DefaultScreenTransitions,
            content = LanguageSelectorScreen(menuName, entries),
        )
    }

    /**
     * Copies the Reader in DEFAULT_BUFFER_SIZE chunks until read returns a negative count; the
     * Reader is left open.
     */
    public fun Reader.readAll(): String {
        val sb = StringWriter()
        val buffer = CharArray(DEFAULT_BUFFER_SIZE)
        var bytesRead = this.read(buffer)
        while (bytesRead >= 0) {
            sb.write(buffer, 0, bytesRead)
            bytesRead = this.read(buffer)
        }
        return sb.toString()
    }
}
