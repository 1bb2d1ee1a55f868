/*
 * Builds, at class load, a table from DeviceStateRequirement ordinal to switch label for code that
 * switches over that enum.
 */
package app.media;

import android.os.Parcelable;

import com.bitmovin.player.api.offline.DeviceStateRequirement;

// Ordinal lookup table for switches over DeviceStateRequirement.
public abstract class DeviceStateRequirementSwitchMap {

    /**
     * Ordinals 0 to 4 map to labels 1 to 5, so ordinal 2 reads 3; any other slot keeps 0, which
     * sends a switch to its default branch.
     */
    public static final int[] deviceStateRequirementCases;

    static {
        int[] requirementCases = new int[DeviceStateRequirement.values().length];
        try {
            // Reading CREATOR is the step that may raise NoSuchFieldError; catching it skips only
            // this slot and leaves it 0.
            Parcelable.Creator<DeviceStateRequirement> creator = DeviceStateRequirement.CREATOR;
            requirementCases[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Parcelable.Creator<DeviceStateRequirement> creator = DeviceStateRequirement.CREATOR;
            requirementCases[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Parcelable.Creator<DeviceStateRequirement> creator = DeviceStateRequirement.CREATOR;
            requirementCases[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Parcelable.Creator<DeviceStateRequirement> creator = DeviceStateRequirement.CREATOR;
            requirementCases[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Parcelable.Creator<DeviceStateRequirement> creator = DeviceStateRequirement.CREATOR;
            requirementCases[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        deviceStateRequirementCases = requirementCases;
    }
}
