/*
 * Maps container type ordinals to case numbers for a switch over container types: InternalLink 1,
 * ExternalLink 2, NonClickable 3. Ordinals of any other constant stay 0.
 */
package app.main;

import app1001.common.domain.model.cms.Container;

public abstract class ContainerTypeSwitchMap {
    public static final int[] $SwitchMap$app1001$common$domain$model$cms$Container$ContainerType;

    static {
        int[] mapping = new int[Container.ContainerType.values().length];
        // Each constant sits in its own try, so a constant missing at run time is skipped rather
        // than failing class setup.
        try {
            mapping[Container.ContainerType.InternalLink.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Container.ContainerType.ExternalLink.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Container.ContainerType.NonClickable.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app1001$common$domain$model$cms$Container$ContainerType = mapping;
    }
}
