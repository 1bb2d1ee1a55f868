/*
 * Static point and float helpers. addPoints returns a new PointF and does not change either input.
 */
package animation;

import android.graphics.PointF;

import util.HashUtils;

public abstract class PointMath {
    public static final PointF tempPoint = new PointF();

    public static PointF addPoints(PointF point1, PointF point2) {
        return new PointF(point1.x + point2.x, point1.y + point2.y);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float lerp(float start, float end, float progress) {
        return HashUtils.scaleDiffAdd(end, start, progress, start);
    }

    /**
     * Floored modulus after casting both arguments to int, so fractions are dropped and the result
     * takes the divisor's sign. floorMod(-10, 100) has quotient 0, adjusted to -1, giving 90. A
     * divisor with magnitude below 1 truncates to 0 and throws ArithmeticException.
     */
    public static int floorMod(float num1, float num2) {
        int dividend = (int) num1;
        int divisor = (int) num2;
        int quotient = dividend / divisor;
        return dividend - (divisor * (((dividend ^ divisor) < 0) && (dividend % divisor != 0) ? quotient - 1 : quotient));
    }
}
