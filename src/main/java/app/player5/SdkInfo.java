package app.player5;

import kotlin.Lazy;
import viewmodel.Defaults;

/**
 * Holds the SDK version name and forces default state to load with this class.
 */
public abstract class SdkInfo {
    @Deprecated
    public static final String VERSION_NAME = "3.127.0";

    static {
        // Reading the defaults makes sure they are initialized along with this class.
        Lazy defaultState = Defaults.defaultState;
    }
}
