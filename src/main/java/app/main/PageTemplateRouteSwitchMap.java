/*
 * Maps ten page templates, MODULAR through DOWNLOADS, to case numbers 1 to 10 in the order listed,
 * for a switch over page templates. Any template not listed keeps 0, so it matches no case.
 */
package app.main;

import app1001.common.domain.model.cms.Page;

public abstract class PageTemplateRouteSwitchMap {
    public static final int[] $SwitchMap$app1001$common$domain$model$cms$Page$Template;

    static {
        // The array is sized from values(), so every ordinal is a valid index. For example, the
        // slot at SEARCH's ordinal gets 3, and a switch on SEARCH jumps to case 3.
        int[] mapping = new int[Page.Template.values().length];
        // Each entry is wrapped on its own, so a template missing at run time only skips that
        // entry.
        try {
            mapping[Page.Template.MODULAR.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.MY_CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.SEARCH.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.PROFILE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.LANGUAGE_SELECTOR.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.TERMS_AND_COND.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.HELP.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.SIGN_IN.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.MORE_SETTINGS.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.DOWNLOADS.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app1001$common$domain$model$cms$Page$Template = mapping;
    }
}
