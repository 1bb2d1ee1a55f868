/*
 * Static one-call wrappers over newer platform APIs: the SDK extension level, process exit
 * history, MediaParser input reads, and the pieces for loading a resources table from an in-memory
 * file.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.app.ActivityManager;
import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.media.MediaParser;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

public abstract class b_2 {

    public static void u() {
    }

    public static int a() {
        // Queries the extension version for SDK level 30.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static List s(ActivityManager activityManager) {
        // A null package, pid 0 and a maximum of 0 ask for every recorded exit reason of the
        // calling app's own package.
        return activityManager.getHistoricalProcessExitReasons((String) null, 0, 0);
    }

    public static MediaParser.InputReader k(Object obj) {
        // Unchecked cast, so an object of any other type throws ClassCastException here.
        return (MediaParser.InputReader) obj;
    }

    public static int c(MediaParser.InputReader inputReader, byte[] bArr, int i, int i2) throws IOException {
        return inputReader.read(bArr, i, i2);
    }

    public static ResourcesLoader g() {
        return new ResourcesLoader();
    }

    public static ResourcesProvider h(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        return ResourcesProvider.loadFromTable(parcelFileDescriptor, null);
    }

    public static FileDescriptor p() throws ErrnoException {
        // Creates an anonymous in-memory file with no flags, and the returned descriptor is left
        // to the caller.
        return Os.memfd_create("temp.arsc", 0);
    }
}
