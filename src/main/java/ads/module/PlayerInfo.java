/*
 * Fieldless value type in which all instances are equal: equals accepts any PlayerInfo, hashCode
 * returns one constant for every instance, and toString prints a fixed text naming
 * PlayerType.BITMOVIN.
 */
package ads.module;

import android.os.Parcelable;

import com.bitmovin.analytics.enums.PlayerType;

public final class PlayerInfo {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayerInfo)) {
            return false;
        }
        Parcelable.Creator<PlayerType> creator = PlayerType.CREATOR;
        return true;
    }

    @Override
    public final int hashCode() {
        return PlayerType.BITMOVIN.hashCode() + 2011936206;
    }

    @Override
    public final String toString() {
        return "PlayerInfo(playerTech=Android:Exoplayer, playerType=" + PlayerType.BITMOVIN + ")";
    }
}
