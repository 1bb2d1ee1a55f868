/*
 * Creates two shared V0_2 holders, one built with MissingProviderError.COLORS and one with
 * MissingProviderError.TEXT_STYLES. ContentTabsDefaults.syncColors passes its palette to
 * LocalAppColors.a.
 */
package app.theme2;

import W.V0_2;

public abstract class LocalColors {
    public static final V0_2 LocalAppColors;
    public static final V0_2 LocalAppTextStyles;

    static {
        MissingProviderError colorsDefault = MissingProviderError.COLORS;
        LocalAppColors = new V0_2(colorsDefault);
        MissingProviderError textStylesDefault = MissingProviderError.TEXT_STYLES;
        LocalAppTextStyles = new V0_2(textStylesDefault);
    }
}
