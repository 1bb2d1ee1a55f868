/*
 * Pipeline whose ordered phase list is chosen at construction from variant; isEnabled simply
 * reports the flag given to the constructor.
 */
package app.http;

import app.pipeline.Phase;
import app.pipeline.PhasePipeline;

public final class PipelinePhases extends PhasePipeline {
    public static final Phase BEFORE = new Phase("Before");
    public static final Phase STATE = new Phase("State");
    public static final Phase AFTER = new Phase("After");
    public static final Phase RECEIVE = new Phase("Receive");
    public static final Phase PARSE = new Phase("Parse");
    public static final Phase TRANSFORM = new Phase("Transform");
    /**
     * STATE_LATE and AFTER_LATE are separate Phase objects from STATE and AFTER despite sharing
     * their names, so the two lists hold different instances.
     */
    public static final Phase STATE_LATE = new Phase("State");
    public static final Phase AFTER_LATE = new Phase("After");

    /**
     * Kept for reference only; the phase list has already been picked from it. Example: variants 0
     * and 2 both get the three-phase list.
     */
    public final int variant;
    public final boolean enabled;

    public PipelinePhases(boolean enabled, int variant) {
        // variant 1 runs Receive..After, every other variant Before..After
        super(variant == 1
                ? new Phase[]{RECEIVE, PARSE, TRANSFORM, STATE_LATE, AFTER_LATE}
                : new Phase[]{BEFORE, STATE, AFTER});
        this.variant = variant;
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
