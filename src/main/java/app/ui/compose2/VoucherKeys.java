/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconUnlabeledTinted.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class VoucherKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -652242808,
                    CloseIconContent.CloseIconUnlabeledTinted,
                    false
            );

}
