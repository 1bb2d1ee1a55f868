package app.replay;

/**
 * Final subclass of i0.r_2 that adds nothing.
 */
public final class ViewModelBase extends i0.r_2 {
}
