/*
 * Builds RoundedShape instances from corner sizes given in the order top start, top end, bottom
 * start, bottom end, as fromSizes names them.
 */
package app.ui.shape;

public abstract class DpValues {

    public static final RoundedShape fiftyPercent;

    static {
        // One 50 percent size serves all four corners of the shared shape.
        PercentCornerSize percentSize =
                new PercentCornerSize(50);
        fiftyPercent = new RoundedShape(
                percentSize,
                percentSize,
                percentSize,
                percentSize
        );
    }

    public static final RoundedShape allCorners(float size) {
        AbsoluteCornerSize absoluteSize =
                new AbsoluteCornerSize(size);
        return new RoundedShape(
                absoluteSize,
                absoluteSize,
                absoluteSize,
                absoluteSize
        );
    }

    public static RoundedShape fromSizes(float topStart, float topEnd) {
        CornerSize topStartSize = new AbsoluteCornerSize(topStart);
        CornerSize topEndSize = new AbsoluteCornerSize(topEnd);
        // The bottom corners get new zero-size AbsoluteCornerSize objects, not CornerSizes.zero;
        // fromSizes(12, 8), for example, rounds only the top corners, by 12 and 8.
        CornerSize bottomStartSize = new AbsoluteCornerSize(0);
        CornerSize bottomEndSize = new AbsoluteCornerSize(0);
        return new RoundedShape(topStartSize, topEndSize, bottomStartSize, bottomEndSize);
    }

}
