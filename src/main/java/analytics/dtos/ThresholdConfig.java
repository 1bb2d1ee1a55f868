/*
 * Immutable, kotlinx-serializable settings: a priority, a duration window in milliseconds and four
 * optional float scale and offset values. The mask constructor fills any field whose bit is clear
 * with 0 or null. The plain constructor stores values as given. Companion exposes the serializer.
 */
package analytics.dtos;

import kotlinx.serialization.Serializable;

@Serializable
public final class ThresholdConfig {
    public static final ConfigCompanion Companion = new ConfigCompanion();
    public final int priority;
    public final long minDurationMs;
    public final long maxDurationMs;
    public final Float scaleX;
    public final Float scaleY;
    public final Float offsetX;
    public final Float offsetY;

    // Deserialization constructor: each bit of seenMask marks a field that was present.
    public ThresholdConfig(int seenMask, int priority, long minDurationMs, long maxDurationMs, Float scaleX, Float scaleY, Float offsetX, Float offsetY) {
        // Bits 1, 2, 4, 8, 16, 32 and 64 follow field order; for example, seenMask 5 keeps
        // priority and maxDurationMs, zeroes minDurationMs and nulls all four floats.
        this.priority = (seenMask & 1) == 0 ? 0 : priority;
        if ((seenMask & 2) == 0) {
            this.minDurationMs = 0L;
        } else {
            this.minDurationMs = minDurationMs;
        }
        if ((seenMask & 4) == 0) {
            this.maxDurationMs = 0L;
        } else {
            this.maxDurationMs = maxDurationMs;
        }
        if ((seenMask & 8) == 0) {
            this.scaleX = null;
        } else {
            this.scaleX = scaleX;
        }
        if ((seenMask & 16) == 0) {
            this.scaleY = null;
        } else {
            this.scaleY = scaleY;
        }
        if ((seenMask & 32) == 0) {
            this.offsetX = null;
        } else {
            this.offsetX = offsetX;
        }
        if ((seenMask & 64) == 0) {
            this.offsetY = null;
        } else {
            this.offsetY = offsetY;
        }
    }

    /**
     * Takes every value as passed, including null for any of the four optional floats.
     */
    public ThresholdConfig(int priority, long minDurationMs, long maxDurationMs, Float scaleX, Float scaleY, Float offsetX, Float offsetY) {
        this.priority = priority;
        this.minDurationMs = minDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
