/*
 * Thin static wrappers, each forwarding to exactly one Android platform call: setting or clearing
 * a notification delegate, forcing WebView dark mode, binding a service with an executor, creating
 * hardware rendering objects, reading MediaFormat keys with fallback defaults, and reading raw
 * touch coordinates. No state is kept, so calls can be made in any order. Callers must make sure
 * the running platform provides each API used.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.HardwareRenderer;
import android.graphics.RenderNode;
import android.media.MediaFormat;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import java.util.concurrent.Executor;

public abstract class a_2 {

    /**
     * Makes the fixed package named here the notification delegate; v undoes this by passing null.
     */
    public static void n(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void v(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    public static void p(WebSettings webSettings) {
        // Value 2 is WebSettings.FORCE_DARK_ON, so the page is always rendered dark instead of
        // following the app theme.
        webSettings.setForceDark(2);
    }

    public static boolean s(Context context, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        // Parameters are reordered to the platform signature of intent, flags, executor and
        // connection, so callbacks to the connection run on the given executor.
        return context.bindService(intent, i, executor, serviceConnection);
    }

    public static HardwareRenderer j() {
        return new HardwareRenderer();
    }

    public static RenderNode k(String str) {
        return new RenderNode(str);
    }

    public static HardwareRenderer.FrameRenderRequest i(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        return frameRenderRequest.setWaitForPresent(true);
    }

    /**
     * A missing key yields 0 instead of throwing.
     */
    public static int d(MediaFormat mediaFormat, String str) {
        return mediaFormat.getInteger(str, 0);
    }

    public static float a(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    public static int z(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("rotation-degrees", 0);
    }

    public static long g(MediaFormat mediaFormat) {
        // Long.MAX_VALUE is the fallback when the key is absent, so callers can tell it apart from
        // a real offset.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static int w(MediaFormat mediaFormat) {
        // The readers from here on default to -1 when the key is absent, except encoder delay and
        // padding, which default to 0.
        return mediaFormat.getInteger("color-transfer", -1);
    }

    public static int x(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-range", -1);
    }

    public static int y(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-standard", -1);
    }

    public static int u(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }

    public static int D(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("caption-service-number", -1);
    }

    public static int A(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static int B(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static int C(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static int c(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    public static float b(MotionEvent motionEvent) {
        // Both coordinate readers use pointer index 0, giving the first pointer's position on the
        // screen rather than within the view.
        return motionEvent.getRawX(0);
    }

    public static float t(MotionEvent motionEvent) {
        return motionEvent.getRawY(0);
    }
}
