/*
 * Shader brush that paints a two-color linear gradient across the area being drawn, from the
 * top-left corner to the bottom-right corner.
 */
package app.subscription;

import android.graphics.Shader;

import app.settings2.SizeUtils;

import collections.ListUtils;

import graphics.ColorMath;
import graphics.ColorValue;
import graphics.ShaderBrush;

import ui.compose.util.ComposeUtilsKt;

public final class GradientBrush extends ShaderBrush {
    public final int mode;
    public final long startColor;
    public final long endColor;

    /**
     * Colors are packed long color values, each wrapped in a ColorValue when the shader is built.
     */
    public GradientBrush(long startColor, long endColor, int mode) {
        this.mode = mode;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Example: a 200 by 100 size runs the gradient from (0,0) to (200,100), with startColor at
     * stop 0 and endColor at stop 1. Both switch branches build this same shader, so mode does not
     * change the output.
     */
    @Override
    public final Shader createShader(long size) {
        switch (mode) {
            case 0:
                return ColorMath.linearGradient(ComposeUtilsKt.offset(0.0F, 0.0F), ComposeUtilsKt.offset(SizeUtils.width(size), SizeUtils.height(size)),
                        ListUtils.listOf(new ColorValue[]{new ColorValue(startColor), new ColorValue(endColor)}), ListUtils.listOf(new Float[]{0.0F, 1.0F}));
            default:
                return ColorMath.linearGradient(ComposeUtilsKt.offset(0.0F, 0.0F), ComposeUtilsKt.offset(SizeUtils.width(size), SizeUtils.height(size)),
                        ListUtils.listOf(new ColorValue[]{new ColorValue(startColor), new ColorValue(endColor)}), ListUtils.listOf(new Float[]{0.0F, 1.0F}));
        }
    }
}
