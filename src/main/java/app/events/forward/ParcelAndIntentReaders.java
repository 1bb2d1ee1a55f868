/*
 * Collects thin static wrappers around Android and player-library calls that take a Class argument
 * or build newer framework objects. Each wrapper returns what the framework returns, with no
 * caching and no shared state. The flag factories build zero-valued flag objects, and those can be
 * passed straight to requireActivityInfo. The typed Parcel and Intent overloads, LineBreakConfig,
 * ComponentInfoFlags and EditorBoundsInfo are absent on older Android releases. Callers must
 * therefore check the SDK level before using any of these helpers.
 */
package app.events.forward;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;

import androidx.media3.exoplayer.offline.DownloadRequest;

import com.bitmovin.player.api.drm.DrmConfig;
import com.bitmovin.player.api.media.TrackType;
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack;
import com.bitmovin.player.api.offline.ResourceIdentifierCallback;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.core.offline.j_2;
import com.bitmovin.player.offline.OfflineContent;

public abstract class ParcelAndIntentReaders {

    //region Component / Package info flags
    public static android.content.pm.PackageManager.ComponentInfoFlags createComponentInfoFlags() {
        // A value of 0 requests no extra component details, so the lookup returns only the default
        // ActivityInfo fields.
        return android.content.pm.PackageManager.ComponentInfoFlags.of(0L);
    }

    public static android.content.pm.PackageManager.PackageInfoFlags createPackageInfoFlags() {
        // Zero flags means no optional package data is requested.
        return android.content.pm.PackageManager.PackageInfoFlags.of(0L);
    }
    //endregion

    //region LineBreakConfig
    public static android.graphics.text.LineBreakConfig.Builder createLineBreakConfigBuilder() {
        return new android.graphics.text.LineBreakConfig.Builder();
    }

    public static void applyLineBreakConfig(
            android.text.StaticLayout.Builder builder,
            android.graphics.text.LineBreakConfig config
    ) {
        // Replaces any line-break settings the builder already holds; the builder is changed in
        // place and nothing is returned.
        builder.setLineBreakConfig(config);
    }
    //endregion

    //region BoringLayout
    public static BoringLayout.Metrics createBoringMetrics(
            CharSequence source,
            TextPaint paint,
            TextDirectionHeuristic textDir
    ) {
        // The true argument turns on fallback line spacing, and the null Metrics argument lets the
        // framework allocate a new one. The result is null when the text cannot be laid out as a
        // single boring line, so callers must check for null before calling createBoringLayout.
        return BoringLayout.isBoring(source, paint, textDir, true, null);
    }

    public static BoringLayout createBoringLayout(
            CharSequence str,
            TextPaint paint,
            int outerWidth,
            Layout.Alignment align,
            BoringLayout.Metrics metrics,
            boolean includePad,
            TextUtils.TruncateAt ellipsize,
            int ellipsizedWidth
    ) {
        // A spacing multiplier of 1.0 and an extra spacing of 0 keep the font's natural line
        // height. The final true enables fallback line spacing, matching the measurement made in
        // createBoringMetrics.
        return new BoringLayout(
                str,
                paint,
                outerWidth,
                align,
                1.0f,
                0.0f,
                metrics,
                includePad,
                ellipsize,
                ellipsizedWidth,
                true
        );
    }
    //endregion

    //region EditorBoundsInfo
    public static EditorBoundsInfo.Builder createEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }
    //endregion

    //region Parcel readers by class
    public static Object readDrmConfig(Parcel in, ClassLoader loader) {
        // This reader and the ones below use the typed readParcelable overload, which checks the
        // stored class against the given one. Reads must follow the order in which the parcel was
        // written, or later fields come back misaligned.
        return in.readParcelable(loader, DrmConfig.class);
    }

    public static Object readThumbnailTrack(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, ThumbnailTrack.class);
    }

    public static Object readParcelUuid(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, ParcelUuid.class);
    }

    public static Object readCoreParcelable(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, j_2.class);
    }

    public static Object readSourceConfig(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, SourceConfig.class);
    }

    public static Object readTrackType(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, TrackType.class);
    }

    public static Object readResourceIdentifierCallback(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, ResourceIdentifierCallback.class);
    }
    //endregion

    //region Intent extras
    public static Object getDownloadRequestExtra(Intent intent) {
        // Returns null when the intent has no extra under this key. The key string must match the
        // one the sender used.
        return intent.getParcelableExtra("download_request", DownloadRequest.class);
    }

    public static Object getOfflineContentExtra(Intent intent) {
        // Returns null when the extra is missing, as for download_request; callers cast the Object
        // result to OfflineContent themselves.
        return intent.getParcelableExtra("offline_content", OfflineContent.class);
    }
    //endregion

    //region ActivityInfo lookup
    public static void requireActivityInfo(
            PackageManager pm,
            ComponentName componentName,
            android.content.pm.PackageManager.ComponentInfoFlags flags
    ) throws PackageManager.NameNotFoundException {
        // The returned ActivityInfo is dropped; the call serves only to throw
        // NameNotFoundException when the component is not installed.
        pm.getActivityInfo(componentName, flags);
    }
    //endregion
}
