/*
 * Holds three static e0.b_2 instances, built once at class setup, each from a number, a composable
 * instance and false.
 */
package app.main;

public abstract class ComposableLambdas {
    public static final e0.b_2 primaryLambda = new e0.b_2(-1702159016, SnackBarComposable.snackBarHost, false);
    public static final e0.b_2 secondaryLambda = new e0.b_2(558421893, SnackBarComposable.scaffoldContent, false);
    public static final e0.b_2 tertiaryLambda = new e0.b_2(-1993290476, PlaceholderComposable.placeholderInstance, false);
}
