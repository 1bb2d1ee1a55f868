package app.flow4;

import Ue.s0_2;

/**
 * Source of a stream; each call to open returns the s0_2 to collect from.
 */
public interface FlowSource {
    s0_2 open();
}
