/*
 * Abstract base of LineValue and AutoLineValue, serialized as a whole by VttLineSerializer instead
 * of field by field.
 */
package app.cue.settings;

import kotlinx.serialization.Serializable;

import player.serializers.VttLineSerializer;

@Serializable(with = VttLineSerializer.class)
public abstract class VttLine {
    public static final LineSettingCompanion Companion = new LineSettingCompanion();
}
