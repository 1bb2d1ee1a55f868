package app.playback4;

// Ordinal lookup table for switch statements over ModeType.
public abstract class EnumSwitchMap {
    /**
     * Only slot 0 maps to case 1, so any other ModeType value takes the default branch.
     */
    public static final int[] $SwitchMap$app$playback4$ModeType;

    static {
        int[] is = new int[ModeType.values().length];
        try {
            ModeType[] values = ModeType.values();
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$playback4$ModeType = is;
    }
}
