/*
 * Static graphics helpers for quiet closing, screen density, matrix scale, bitmap resizing and
 * path trimming. The scale and trim code take a float array, a PathMeasure and two scratch Paths
 * from four static caches through get(). They reset or fill those objects before each use rather
 * than relying on earlier contents.
 */
package animation;

import app.ui.compose3.ImaAdsComponentsImpl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

public abstract class PathDrawer {
    public static final float HALF_SQRT2 = (float) (Math.sqrt(2.0d) / 2.0d);
    public static final ImaAdsComponentsImpl pathCache = new ImaAdsComponentsImpl(2);
    public static final ImaAdsComponentsImpl tempPathCache = new ImaAdsComponentsImpl(3);
    public static final ImaAdsComponentsImpl measureCache = new ImaAdsComponentsImpl(1);
    public static final ImaAdsComponentsImpl pointsCache = new ImaAdsComponentsImpl(4);

    /**
     * Runtime exceptions from close() propagate unchanged; only checked exceptions are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getMatrixScale(Matrix matrix) {
        float[] points = (float[]) pointsCache.get();
        // The cached array still holds the previous call's mapped values, so it is cleared before
        // the new points are written.
        points[3] = 0.0f;
        points[2] = 0.0f;
        points[1] = 0.0f;
        points[0] = 0.0f;
        float halfSqrt2 = HALF_SQRT2;
        points[3] = halfSqrt2;
        points[2] = halfSqrt2;
        // Maps (0,0) and the unit-length diagonal (√2/2, √2/2), so translation cancels in the
        // difference. For a uniform scale of 2 the points become (0,0) and (1.414,1.414), and
        // hypot gives 2.
        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        // When resizing, the input bitmap is recycled, so callers must keep only the returned one.
        // A matching size returns the same object untouched.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        bitmap.recycle();
        return createScaledBitmap;
    }

    public static void trimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = (PathMeasure) measureCache.get();
        Path path2 = (Path) pathCache.get();
        Path path3 = (Path) tempPathCache.get();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // Leaves the path unchanged when start is 1 and end is 0, when the path is shorter than
        // one unit, or when end minus start is within 0.01 of 1.
        if ((start == 1.0f && end == 0.0f) || length < 1.0f || Math.abs((end - start) - 1.0f) < 0.01d) {
            return;
        }
        float startLength = length * start;
        float endLength = length * end;
        float min = Math.min(startLength, endLength);
        float max = Math.max(startLength, endLength);
        float offsetLength = length * offset;
        float from = min + offsetLength;
        float to = max + offsetLength;
        // The offset can push both ends past the length. With length 100, start 0.2, end 0.5 and
        // offset 0.9, the ends are 110 and 140, wrapped to 10 and 40.
        if (from >= length && to >= length) {
            from = PointMath.floorMod(from, length);
            to = PointMath.floorMod(to, length);
        }
        if (from < 0.0f) {
            from = PointMath.floorMod(from, length);
        }
        if (to < 0.0f) {
            to = PointMath.floorMod(to, length);
        }
        if (from == to) {
            path.reset();
            return;
        }
        if (from >= to) {
            from -= length;
        }
        path2.reset();
        pathMeasure.getSegment(from, to, path2, true);
        // getSegment clamps its range to [0, length], so a range crossing the end gets a second
        // piece. With length 100, from 90 and to 120, it keeps 90–100 and adds 0–20. With from -10
        // and to 20, it keeps 0–20 and adds 90–100.
        if (to > length) {
            path3.reset();
            pathMeasure.getSegment(0.0f, to % length, path3, true);
            path2.addPath(path3);
        } else if (from < 0.0f) {
            path3.reset();
            pathMeasure.getSegment(from + length, length, path3, true);
            path2.addPath(path3);
        }
        path.set(path2);
    }
}
