/*
 * Maps five page templates to case numbers for a switch: MY_CONTENT 1, PROFILE 2,
 * LANGUAGE_SELECTOR 3, TERMS_AND_COND 4, HELP 5. This numbering differs from
 * PageTemplateRouteSwitchMap, where PROFILE is 4.
 */
package app.main;

import app1001.common.domain.model.cms.Page;

public abstract class PageTemplateSwitchMap {
    public static final int[] $SwitchMap$app1001$common$domain$model$cms$Page$Template;

    static {
        int[] mapping = new int[Page.Template.values().length];
        try {
            mapping[Page.Template.MY_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.PROFILE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.LANGUAGE_SELECTOR.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.TERMS_AND_COND.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Page.Template.HELP.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        // Templates such as MODULAR or SEARCH are left 0 here, so a switch using this map matches
        // no case for them.
        $SwitchMap$app1001$common$domain$model$cms$Page$Template = mapping;
    }
}
