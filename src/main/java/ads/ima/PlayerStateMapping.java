package ads.ima;

import states.PlayerState;

/** Ordinal lookup table for switch statements over {@link PlayerState}. */
public abstract class PlayerStateMapping {
    /**
     * Only ordinal 5 is mapped, to case 1; every other state reaches the default branch.
     */
    public static final int[] $SwitchMap$states$PlayerState;

    static {
        int[] is = new int[PlayerState.values().length];
        try {
            PlayerState state = PlayerState.Initial;
            // Hard-coded ordinal must be updated if PlayerState is reordered.
            is[5] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$states$PlayerState = is;
    }
}
