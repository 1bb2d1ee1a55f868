// Stand-in for the Bitmovin analytics collector API, which Maven does not serve; only what the
// app uses.
package com.bitmovin.analytics.enums;

import android.os.Parcel;
import android.os.Parcelable;

/** The player a collector reports for. */
public enum PlayerType implements Parcelable {
    BITMOVIN,
    EXOPLAYER,
    MEDIA3_EXOPLAYER;

    public static final Parcelable.Creator<PlayerType> CREATOR = new Parcelable.Creator<PlayerType>() {
        @Override
        public PlayerType createFromParcel(Parcel in) {
            return PlayerType.valueOf(in.readString());
        }

        @Override
        public PlayerType[] newArray(int size) {
            return new PlayerType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
