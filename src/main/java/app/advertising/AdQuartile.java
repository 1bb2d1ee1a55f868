/*
 * Three playback progress marks, each carrying its fraction: 0.25, 0.5 and 0.75.
 */
package app.advertising;

public enum AdQuartile {
    FirstQuartile(0.25d),
    MidPoint(0.5d),
    ThirdQuartile(0.75d);

    public final double fraction;

    AdQuartile(double fraction) {
        this.fraction = fraction;
    }
}
