/*
 * Turns an in-memory input into a fetch result chosen by kind: 0 wraps a Bitmap in a
 * BitmapDrawable, 1 copies a ByteBuffer into a buffer-backed CastChannel source, and any other
 * kind returns a Drawable, rasterizing vector ones first. Every branch tags its result
 * DataSource.MEMORY.
 */
package app.image.fetch;

import app.image.request.AdPlayerOwner;
import app.image.source.CastChannel;
import app.image.source.DataSource;
import app.image.util.DateTimeUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.vectordrawable.graphics.drawable.p;

import app.config.defaults.SharedPrefsInitializer;
import app.lifecycle3.ImageUtils;

import Vg.i_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ResultFetcher implements Fetcher {
    /**
     * Selects the fetch branch; input must have the type that branch casts to, or fetch throws
     * ClassCastException.
     */
    public final int kind;
    public final Object input;
    public final AdPlayerOwner options;

    public ResultFetcher(Object obj, AdPlayerOwner adPlayerOwner, int i) {
        this.kind = i;
        this.input = obj;
        this.options = adPlayerOwner;
    }

    @Override
    public final Object fetch(kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                Resources resources = this.options.context.getResources();
                Bitmap bitmap = (Bitmap) this.input;
                // The boolean is false here, whereas the drawable branch passes whether it
                // rasterized the input.
                return new TrackerConfig(new BitmapDrawable(resources, bitmap), false, DataSource.MEMORY);
            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) this.input;
                i_2 buffer;
                try {
                    buffer = new i_2();
                    buffer.write(byteBuffer);
                } finally {
                    // Rewind the input whether or not the copy succeeded.
                    ((Buffer) byteBuffer).position(0);
                }
                // No MIME type is given for byte buffer results.
                return new VrRendererHolder(new CastChannel(buffer, new SharedPrefsInitializer(this.options.context, 5), null), null, DataSource.MEMORY);
            default:
                Drawable drawable = (Drawable) this.input;
                AdPlayerOwner adPlayerOwner = this.options;
                Bitmap.Config config = ImageUtils.hardwareConfig;
                boolean z = false;
                // Both VectorDrawable and the imported androidx p class count as vectors; any
                // other Drawable, such as a BitmapDrawable, is returned unchanged.
                if ((drawable instanceof VectorDrawable) || (drawable instanceof p)) {
                    z = true;
                }
                // Vector drawables are rasterized to a bitmap.
                if (z) {
                    // Rasterizing uses the options' bitmap config, target size, scale and
                    // allowInexactSize flag.
                    drawable = new BitmapDrawable(adPlayerOwner.context.getResources(), DateTimeUtils.toBitmap(drawable, adPlayerOwner.config, adPlayerOwner.size, adPlayerOwner.scale, adPlayerOwner.allowInexactSize));
                }
                return new TrackerConfig(drawable, z, DataSource.MEMORY);
        }
    }
}
