/*
 * Exposes VttPositionSerializer's shared INSTANCE as the serializer for VttPosition, reached
 * through VttPosition.Companion.
 */
package app.cue.settings;

import kotlinx.serialization.KSerializer;

import player.serializers.VttPositionSerializer;

public final class PositionSettingCompanion {
    public final KSerializer serializer() {
        return VttPositionSerializer.INSTANCE;
    }
}
