/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconUnlabeledLarge with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class CreditKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    899359064,
                    CloseIconContent.CloseIconUnlabeledLarge,
                    false
            );

}
