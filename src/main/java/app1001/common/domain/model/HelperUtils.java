/*
 * Gathers small static helpers that chain calls on their arguments: building strings, filling sets
 * and maps, logging warnings, integer arithmetic, releasing a resource and summing an encoded size
 * with extra byte counts. The class has no fields, so each call depends only on its arguments,
 * while StringBuilder, HashSet and HashMap arguments are changed in place.
 */
package app1001.common.domain.model;

import W.o_2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.internal.cast.zzxp;
import com.google.android.gms.internal.play_billing.zzfx;
import com.google.android.recaptcha.internal.zzki;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.npaw.shared.extensions.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class HelperUtils {
    /**
     * String.valueOf turns a null text into "null", so a null argument causes no exception:
     * addStringLength(3, "ab") gives 5 and addStringLength(3, null) gives 7.
     */
    public static int addStringLength(int length, String text) {
        return String.valueOf(text).length() + length;
    }

    /**
     * The set keeps one copy of repeated arguments, so passing the same string twice adds fewer
     * than four elements.
     */
    public static void addFourToSet(HashSet set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    public static void applyFlags(o_2 composerImpl, boolean first, boolean second, boolean third) {
        composerImpl.q(first);
        composerImpl.q(second);
        composerImpl.q(third);
    }

    /**
     * Returns the whole builder content, including anything it held before the call, and leaves
     * the four strings appended in the caller's builder.
     */
    public static String appendFourStrings(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static String appendIntAndChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The output order differs from the parameter order: prefix, first, middle, second; for
     * example (3, 4, "w=", "x") gives "w=3x4".
     */
    public static String buildInterleavedString(int first, int second, String prefix, String middle) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    public static StringBuilder buildStringWithLong(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * capacity only presizes the buffer; longer content still grows it, so a wrong guess costs
     * copying, not data.
     */
    public static StringBuilder buildFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static String concatWithBuilder(String prefix, StringBuilder builder) {
        return new StringBuilder(prefix).append((Object) builder).toString();
    }

    /**
     * Attaches a protobuf tag property to the descriptor, so tag 1 marks the field as protobuf
     * field number 1, then builds the descriptor.
     */
    public static FieldDescriptor withProtobufTag(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    // Closes or releases the resource; executors are shut down and awaited unless they are the common pool.
    public static void closeResource(AutoCloseable closeable) throws Exception {
        // A null argument matches none of the instanceof checks and ends in the
        // IllegalArgumentException at the bottom.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if (closeable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) closeable;
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = executorService.isTerminated();
            if (terminated) {
                return;
            }
            executorService.shutdown();
            boolean interrupted = false;
            while (!terminated) {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
                return;
            }
            return;
        }
        if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
            return;
        }
        if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The text comes before the number despite the parameter order: (8, 5, "id") gives "id5".
     */
    public static String concatWithNumber(int capacity, int number, String text) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    public static String concatThreeStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * Integer division truncates toward zero before doubling, so (7, 2, 1) gives 3 + 3 + 1 = 7,
     * not 8; a zero divisor throws ArithmeticException.
     */
    public static int divideAndDouble(int dividend, int divisor, int addend) {
        int quotient = dividend / divisor;
        return quotient + quotient + addend;
    }

    /**
     * Long arithmetic wraps on overflow without any error; (2, 3, 1, 10) gives (6 + 1) * 10 = 70.
     */
    public static long multiplyAddMultiply(long value, long multiplier, long offset, long scale) {
        return (value * multiplier + offset) * scale;
    }

    /**
     * Stores the finished list under the boxed key, replacing any list already there, and returns
     * a new list that starts with firstItem, so a caller can close one group and begin the next in
     * one call.
     */
    public static ArrayList putAndCreateList(int key, HashMap map, ArrayList list, int capacity, String firstItem) {
        map.put(Integer.valueOf(key), list);
        ArrayList newList = new ArrayList(capacity);
        newList.add(firstItem);
        return newList;
    }

    /**
     * If both keys are equal, the second value overwrites the first.
     */
    public static void putTwoEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, Integer.valueOf(firstValue));
        map.put(secondKey, Integer.valueOf(secondValue));
    }

    /**
     * Appends the object's simple class name to the caller's builder, which stays changed, and
     * logs the full builder text as a warning; a null object throws NullPointerException from
     * getClass.
     */
    public static void logClassName(Object object, StringBuilder builder, Logger logger) {
        builder.append(object.getClass().getSimpleName());
        logger.warn(builder.toString());
    }

    /**
     * The warning text is the message followed directly by the number, so message "retry " with
     * number 3 logs "retry 3".
     */
    public static void logWarning(int capacity, int number, String message, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(message).append(number).toString());
    }

    /**
     * A list of 3 with factor 4 and addend 2 gives 3 * 4 + 2 = 14.
     */
    public static int sizeTimesPlus(List list, int factor, int addend) {
        return list.size() * factor + addend;
    }

    public static int sumEncodedSizeA(int value, int first, int second) {
        return zzki.zzx(value) + first + second;
    }

    public static int sumEncodedSizeB(int value, int first, int second, int third) {
        return zzfx.zzy(value) + first + second + third;
    }

    public static int sumEncodedSizeW(int value, int first, int second) {
        return zzxp.zzw(value) + first + second;
    }

    public static int sumEncodedSizeY(int value, int first, int second) {
        return zzfx.zzy(value) + first + second;
    }

    /**
     * computeUInt32SizeNoTag counts the varint bytes of value read as unsigned: 300 takes 2 bytes,
     * so (300, 1, 1, 1) gives 5, and any negative value takes 5 bytes.
     */
    public static int sumProtoUInt32Size(int value, int first, int second, int third) {
        return com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third;
    }

    public static int sumUInt32Size(int value, int first, int second, int third) {
        return CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third;
    }
}
