/*
 * Reached as ThresholdConfig.Companion, it returns the shared ThresholdConfigSerializer instance.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer serializer() {
        return ThresholdConfigSerializer.INSTANCE;
    }
}
