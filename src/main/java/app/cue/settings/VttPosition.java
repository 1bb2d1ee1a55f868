/*
 * Abstract base of PositionValue and AutoPositionValue, serialized as a whole by
 * VttPositionSerializer instead of field by field.
 */
package app.cue.settings;

import kotlinx.serialization.Serializable;

import player.serializers.VttPositionSerializer;

@Serializable(with = VttPositionSerializer.class)
public abstract class VttPosition {
    public static final PositionSettingCompanion Companion = new PositionSettingCompanion();
}
