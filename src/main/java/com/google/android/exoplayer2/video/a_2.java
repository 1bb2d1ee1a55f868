/*
 * A single Runnable type stands in for many small deferred tasks: the tag a picks one branch, and
 * b and c hold that branch's two operands. Most tags just pass both operands to a static method of
 * another class. The rest work inline: running a task and then scheduling the next, storing the
 * audio service and signalling a latch, swapping a stored value and notifying the player only on
 * change, registering for connectivity broadcasts, and classifying the active network. Operands
 * are cast per branch, so a tag paired with operands of the wrong types fails with
 * ClassCastException only when run executes.
 */
package com.google.android.exoplayer2.video;

import app.lifecycle3.ConditionLatch;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.LongSparseArray;

import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.v1.TraceMetric;
import com.npaw.analytics.video.VideoAdapter;

import activity.BackAwareActivity;
import activity.BackDispatcher;

import io.sentry.Breadcrumb;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SpanContext;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.Contexts;
import io.sentry.protocol.Request;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

import java.io.File;
import java.util.Collection;
import java.util.List;

import tasks.SourceOptionsContainer;

import config.TrackerConfig;

import timing.VrRendererHolder;
import timing.DateRangeMetadataSurrogate;
import timing.CastEvent;

import playback.PlayerCore;
import playback.DependencyCreator;
import playback.LazyVideoAdPlayer;

import callbacks.Action2;

import receiver.ConnectivityReceiver;

import audio.CarouselContent;

import state.SerializerModule;

public final class a_2 implements Runnable {
    /**
     * Branch selector: values 0 to 28 have their own case, and any other value runs the network
     * classification in the default branch.
     */
    public final int a;
    /**
     * Operands are stored untyped; the classes they need depend on a and are only checked when run
     * casts them.
     */
    public final Object b;
    public final Object c;

    public a_2(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cases 0 to 23 do nothing beyond the casts, passing b then c to the matching static
        // method, except case 14, where b is the File and c the strategy.
        switch (this.a) {
            case 0:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) this.b, (VideoSize) this.c);
                return;
            case 1:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) this.b, (String) this.c);
                return;
            case 2:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.b, (Exception) this.c);
                return;
            case 3:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.b, (SurfaceTexture) this.c);
                return;
            case 4:
                RemovalListeners.a((RemovalListener) this.b, (RemovalNotification) this.c);
                return;
            case 5:
                UserMetadata.b((UserMetadata) this.b, (List) this.c);
                return;
            case 6:
                DeviceCacheManager.a((DeviceCacheManager) this.b, (Context) this.c);
                return;
            case 7:
                AppStartTrace.a((AppStartTrace) this.b, (TraceMetric.Builder) this.c);
                return;
            case 8:
                VideoAdapter.a((VideoAdapter) this.b, (Action2) this.c);
                return;
            case 9:
                BackAwareActivity._access$addObserverForBackInvoker((BackAwareActivity) this.b, (BackDispatcher) this.c);
                return;
            case 10:
                SentryFrameMetricsCollector.a((SentryFrameMetricsCollector) this.b, (ILogger) this.c);
                return;
            case 11:
                NdkScopeObserver.e((NdkScopeObserver) this.b, (SpanContext) this.c);
                return;
            case 12:
                NdkScopeObserver.d((NdkScopeObserver) this.b, (Breadcrumb) this.c);
                return;
            case 13:
                NdkScopeObserver.a((NdkScopeObserver) this.b, (User) this.c);
                return;
            case 14:
                BufferCaptureStrategy.c((File) this.b, (BufferCaptureStrategy) this.c);
                return;
            case 15:
                PersistingScopeObserver.f((PersistingScopeObserver) this.b, (SentryId) this.c);
                return;
            case 16:
                PersistingScopeObserver.m((PersistingScopeObserver) this.b, (Contexts) this.c);
                return;
            case 17:
                PersistingScopeObserver.h((PersistingScopeObserver) this.b, (String) this.c);
                return;
            case 18:
                PersistingScopeObserver.c((PersistingScopeObserver) this.b, (User) this.c);
                return;
            case 19:
                PersistingScopeObserver.k((PersistingScopeObserver) this.b, (SentryLevel) this.c);
                return;
            case 20:
                PersistingScopeObserver.l((PersistingScopeObserver) this.b, (Runnable) this.c);
                return;
            case 21:
                PersistingScopeObserver.i((PersistingScopeObserver) this.b, (Request) this.c);
                return;
            case 22:
                PersistingScopeObserver.d((PersistingScopeObserver) this.b, (Collection) this.c);
                return;
            case 23:
                PersistingScopeObserver.n((PersistingScopeObserver) this.b, (Breadcrumb) this.c);
                return;
            case 24:
                SourceOptionsContainer sourceOptionsContainer = (SourceOptionsContainer) this.b;
                Runnable runnable = (Runnable) this.c;
                // getClass throws NullPointerException on a null container before the task runs,
                // so in that case scheduleNext is never reached.
                sourceOptionsContainer.getClass();
                // The finally block calls scheduleNext whether the task returns or throws, so a
                // failing task does not stop the chain, while its exception still propagates out
                // of run.
                try {
                    runnable.run();
                    return;
                } finally {
                    sourceOptionsContainer.scheduleNext();
                }
            case 25:
                CarouselContent.processSparseArray((TrackerConfig) this.b, (LongSparseArray) this.c);
                return;
            case 26:
                // The static field is assigned before tryOpen is called on the latch, and this
                // order is kept.
                CarouselContent.audioManager = (AudioManager) ((Context) this.b).getSystemService("audio");
                ((ConditionLatch) this.c).tryOpen();
                return;
            case 27:
                SerializerModule serializerModule = (SerializerModule) this.b;
                Object obj = this.c;
                serializerModule.getClass();
                // The new value always replaces the old one, but the player is told only when the
                // two differ. The old value must be non-null for equals, and both must be Integers
                // for the casts below. For example, going from 0 to 0 ends here, while going from
                // 0 to 3 sends the messages below with 3.
                Object obj2 = serializerModule.value;
                serializerModule.value = obj;
                if (!obj2.equals(obj)) {
                    DependencyCreator dependencyCreator = (DependencyCreator) serializerModule.listener;
                    dependencyCreator.getClass();
                    int intValue = ((Integer) obj2).intValue();
                    int intValue2 = ((Integer) obj).intValue();
                    PlayerCore player = dependencyCreator.player;
                    // Checks the calling thread before any renderer message is queued.
                    player.verifyApplicationThread();
                    // The same message kind 10 carrying the new value goes to renderer targets 1
                    // and 2, and then event 21 reports it to the player listeners.
                    player.sendRendererMessage(1, 10, Integer.valueOf(intValue2));
                    player.sendRendererMessage(2, 10, Integer.valueOf(intValue2));
                    LazyVideoAdPlayer lazyVideoAdPlayer = new LazyVideoAdPlayer(intValue2);
                    player.listeners.sendEvent(21, lazyVideoAdPlayer);
                    return;
                }
                return;
            case 28:
                DateRangeMetadataSurrogate dateRangeMetadataSurrogate = (DateRangeMetadataSurrogate) this.b;
                dateRangeMetadataSurrogate.getClass();
                // Listens for the connectivity-change broadcast with a receiver bound back to this
                // surrogate.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ((Context) this.c).registerReceiver(new ConnectivityReceiver(dateRangeMetadataSurrogate, 8), intentFilter);
                return;
            default:
                // Default branch: b is a receiver whose target is the surrogate to update, and c
                // is the context used to look up system services.
                ConnectivityReceiver connectivityReceiver = (ConnectivityReceiver) this.b;
                DateRangeMetadataSurrogate dateRangeMetadataSurrogate2 = (DateRangeMetadataSurrogate) connectivityReceiver.target;
                dateRangeMetadataSurrogate2.getClass();
                Context context = (Context) this.c;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Maps the active connection to a network type; stays 0 when it cannot be read.
                int networkType = 0;
                // In this labelled block, a SecurityException from reading the active network
                // breaks out and skips classification, leaving networkType at 0. A missing
                // ConnectivityManager also leaves 0.
                resolve:
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo;
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        break resolve;
                    }
                    // A null or disconnected network gives 1; otherwise the result depends on the
                    // connection type.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // Types 0, 4 and 5 are refined by subtype. Type 1 gives 2, 6 gives 5, 9
                        // gives 7, and any other type gives 8.
                        switch (activeNetworkInfo.getType()) {
                            case 0:
                            case 4:
                            case 5:
                                // Subtype mapping, for example: 1 or 2 gives 3, 13 gives 5, 18
                                // gives 2, and an unlisted subtype such as 16 gives 6.
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    case 20:
                                        // Subtype 20 gives 9 only from SDK 29 on; on older SDKs
                                        // networkType keeps its initial 0.
                                        if (CastEvent.SDK_INT >= 29) {
                                            networkType = 9;
                                        }
                                        break;
                                    default:
                                        networkType = 6;
                                        break;
                                }
                                break;
                            case 1:
                                networkType = 2;
                                break;
                            case 6:
                                networkType = 5;
                                break;
                            case 9:
                                networkType = 7;
                                break;
                            default:
                                networkType = 8;
                                break;
                        }
                    } else {
                        networkType = 1;
                    }
                }
                // From SDK 31, a result of 5 is not reported here: a telephony callback is
                // registered on the surrogate's executor and then at once unregistered. Only if
                // that throws a RuntimeException is 5 reported as a fallback. Every other result
                // is reported directly.
                if (CastEvent.SDK_INT >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // A null TelephonyManager makes getClass throw NullPointerException, which
                        // the catch below turns into the fallback report of 5.
                        telephonyManager.getClass();
                        VrRendererHolder vrRendererHolder = new VrRendererHolder(dateRangeMetadataSurrogate2);
                        telephonyManager.registerTelephonyCallback(dateRangeMetadataSurrogate2.executor, vrRendererHolder);
                        telephonyManager.unregisterTelephonyCallback(vrRendererHolder);
                    } catch (RuntimeException e2) {
                        dateRangeMetadataSurrogate2.updateNetworkType(5);
                    }
                } else {
                    dateRangeMetadataSurrogate2.updateNetworkType(networkType);
                }
                return;
        }
    }
}
