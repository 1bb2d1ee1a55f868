/*
 * Exposes VttLineSerializer's shared instance as the serializer for VttLine, reached through
 * VttLine.Companion.
 */
package app.cue.settings;

import kotlinx.serialization.KSerializer;

import player.serializers.VttLineSerializer;

public final class LineSettingCompanion {
    public final KSerializer serializer() {
        return VttLineSerializer.instance;
    }
}
