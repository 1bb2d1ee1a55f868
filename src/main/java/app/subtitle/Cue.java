/*
 * Holds one subtitle cue as final fields: a start time, text or a bitmap image, and its alignment,
 * spacing, background, outline, shadow, style and position values, all set by the single
 * constructor.
 */
package app.subtitle;

import android.graphics.Bitmap;
import android.text.Layout;

public final class Cue {
    public final double startTime;
    public final String name;

    /**
     * Marked transient, so serializers that honor the modifier leave the text out.
     */
    public final transient CharSequence text;
    public final String label;
    public final Bitmap image;
    public final Layout.Alignment alignment;
    public final ApplicationConfigurationDataSource background;
    public final float lineSpacing;
    public final float outlineWidth;
    public final float shadowRadius;

    public final Action2 position;
    public final PlayerStore textStyle;
    public final PlayerStore outlineStyle;

    /**
     * Parameters run in a different order from the fields, with the three floats separated by
     * object arguments, so callers must follow this list rather than the field order.
     */
    public Cue(double startTime, String name, CharSequence text, String label, Bitmap image,
               Layout.Alignment alignment, float lineSpacing, ApplicationConfigurationDataSource background,
               PlayerStore textStyle, float outlineWidth, PlayerStore outlineStyle,
               float shadowRadius, Action2 position) {
        this.startTime = startTime;
        this.name = name;
        this.text = text;
        this.label = label;
        this.image = image;
        this.alignment = alignment;
        this.lineSpacing = lineSpacing;
        this.background = background;
        this.textStyle = textStyle;
        this.outlineWidth = outlineWidth;
        this.outlineStyle = outlineStyle;
        this.shadowRadius = shadowRadius;
        this.position = position;
    }
}
