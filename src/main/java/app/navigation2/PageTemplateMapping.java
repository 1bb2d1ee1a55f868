/*
 * Builds, once at class load, a table indexed by Page.Template ordinal that gives the case numbers
 * 1 to 11 used when switching over templates. Each entry is set in its own try block, so a
 * constant missing at run time (NoSuchFieldError) drops only that entry. Any constant not listed
 * keeps 0.
 */
package app.navigation2;

import app1001.common.domain.model.cms.Page;

// Maps each Page.Template constant to the case index used when switching over it.
public abstract class PageTemplateMapping {
    public static final int[] $SwitchMap$app1001$common$domain$model$cms$Page$Template;

    static {
        // Sizing the table to values().length makes every ordinal a valid index. Unset slots stay
        // 0, which matches no case.
        int[] map = new int[Page.Template.values().length];
        try {
            map[Page.Template.MODULAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, a switch on MY_CONTENT reads map[MY_CONTENT.ordinal()] and gets 2.
            map[Page.Template.MY_CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.SEARCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.PROFILE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.SIGN_IN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.LANGUAGE_SELECTOR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.TERMS_AND_COND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.HELP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.DOWNLOADS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.MORE_SETTINGS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[Page.Template.SUBSCRIPTION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        // The field is published only after every entry is filled.
        $SwitchMap$app1001$common$domain$model$cms$Page$Template = map;
    }
}
