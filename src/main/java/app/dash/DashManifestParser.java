/*
 * Extends the A2.e_2 manifest parser so that each nested element inherits an
 * availabilityTimeOffset from its enclosing one, and swaps several parse results for the app's own
 * subclasses. l gives every load a fresh timeOffsetTracker. n, x, z, C, D and E push a level
 * before calling super and prune it after. C, D, E and q store on the current level the offset
 * read from the element, or the inherited one. The other overrides handle one DRM scheme,
 * normalize key IDs and send notices to logger.
 */
package app.dash;

import A2.j_2;
import A2.k_2;
import A2.l;
import A2.m_2;
import A2.n_2;
import A2.o_2;
import A2.p;
import A2.r_2;
import A2.s_2;
import A2.u_2;

import app.player6.DrmUuids;

import deficiencies.NoticeCallback;

import app.errors.SourceErrorCode;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util3.D_2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import timing.w_2;

public final class DashManifestParser extends A2.e_2 {

    /**
     * Group lengths of the textual UUID form; f turns them into hyphen positions 8, 13, 18 and 23.
     */
    public static final int[] UUID_GROUP_SIZES = {8, 4, 4, 4, 12};

    public final NoticeCallback logger;
    /**
     * Reads and writes go to its deepest level; l replaces it at each load, so levels from an
     * earlier load never carry over.
     */
    public NestedBitSet timeOffsetTracker;

    public DashManifestParser(NoticeCallback logger) {
        NestedBitSet timeOffsetStack=new NestedBitSet(0);
        this.timeOffsetTracker = timeOffsetStack;
        this.logger = logger;
    }

    /**
     * Converts the attribute from seconds to microseconds, truncating toward zero, so "1.5" gives
     * 1500000. An absent attribute returns fallbackUs; a non-numeric one makes Double.parseDouble
     * throw NumberFormatException.
     */
    public static long parseAvailabilityTimeOffset(XmlPullParser parser, long fallbackUs) {
        String attributeValue = parser.getAttributeValue(null, "availabilityTimeOffset");
        long offsetUs;
        if (attributeValue == null) {
            offsetUs = -9223372036854775807L;
        } else {
            offsetUs = (long) (Double.parseDouble(attributeValue) * 1E06);
        }
        if (offsetUs == -9223372036854775807L) {
            return fallbackUs;
        }
        return offsetUs;
    }

    /**
     * Both spellings of the forced subtitle role map to 1 << 20; anything else, null included,
     * goes to the superclass.
     */
    @Override
    public final int A(String type) {
        return type != null &&
            (type.equals("forced_subtitle") || type.equals("forced-subtitle"))
            ? 1 << 20 : super.A(type);
    }

    /**
     * The pushed level starts with the enclosing offset, which is the fallback when this element
     * has no attribute; the prune drops the level so later siblings see the enclosing value again.
     * If super.C throws, the level stays until the next l.
     */
    @Override
    public final r_2 C(XmlPullParser parser,r_2 segmentBase)
        throws IOException, XmlPullParserException {
        timeOffsetTracker.pushLevel();
        long timeOffsetUs = parseAvailabilityTimeOffset(
            parser, timeOffsetTracker.getBaseOffset());
        timeOffsetTracker.setBaseOffset(timeOffsetUs);
        r_2 parsed= super.C(parser, segmentBase);
        timeOffsetTracker.pruneEmptyLevels();
        return parsed;
    }

    /**
     * Same scoping as C: with an enclosing 2000000 and an attribute of "0.5", nested content sees
     * 500000, and 2000000 is current again after the prune.
     */
    @Override
    public final o_2 D(
        XmlPullParser parser,o_2 segmentBase, long l, long l2, long l3, long l4,
        long l5)
        throws IOException, XmlPullParserException {
        timeOffsetTracker.pushLevel();
        long timeOffsetUs =
            parseAvailabilityTimeOffset(
                parser,
                timeOffsetTracker.getBaseOffset());
        timeOffsetTracker.setBaseOffset(timeOffsetUs);
        o_2 parsed=
            super.D(parser, segmentBase, l, l2, l3, l4, l5);
        timeOffsetTracker.pruneEmptyLevels();
        return parsed;
    }

    /**
     * Same push, read, set, delegate and prune sequence as C, around super.E.
     */
    @Override
    public final p E(
        XmlPullParser parser,p segmentBase, List list, long l, long l2, long l3,
        long l4, long l5)
        throws IOException, XmlPullParserException {
        timeOffsetTracker.pushLevel();
        long timeOffsetUs =
            parseAvailabilityTimeOffset(
                parser,
                timeOffsetTracker.getBaseOffset());
        timeOffsetTracker.setBaseOffset(timeOffsetUs);
        p parsed =
            super.E(parser, segmentBase, list, l, l2, l3, l4, l5);
        timeOffsetTracker.pruneEmptyLevels();
        return parsed;
    }

    /**
     * The && chain calls parser.next() only once the data, UUID and q2.b_2.u tests pass, and
     * returns the text only when that next event is TEXT (4), otherwise null. getBytes uses the
     * platform default charset.
     */
    @Override
    public final byte[] b(byte[] data, UUID uUID, XmlPullParser parser)
        throws IOException, XmlPullParserException {
        if (data == null
            && DrmUuids.SCHEME_UUID.equals(uUID)
            && q2.b_2.u(parser, "prm:PRMSignalization")
            && parser.next() == 4) {
            return parser.getText().getBytes();
        }
        return null;
    }

    /**
     * Calling equals on the literal makes a null scheme give null rather than throw.
     */
    @Override
    public final UUID c(String schemeIdUri) {
        return "urn:uuid:adb41c24-2dbf-4a6d-958b-4457c0d27b95".equals(schemeIdUri)
            ? DrmUuids.SCHEME_UUID
            : null;
    }

    /**
     * Same data and UUID condition that b checks before it reads signalling text.
     */
    @Override
    public final boolean d(UUID uUID, byte[] data) {
        return data == null && DrmUuids.SCHEME_UUID.equals(uUID);
    }

    @Override
    public final void e() {
        SourceErrorCode errorCode = SourceErrorCode.General;
        this.logger.onEvent(errorCode, "Skipping malformed cenc:pssh data");
    }

    /**
     * Hyphenates a single token that has no hyphen as a UUID, so
     * "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef". Null,
     * empty, whitespace-separated or already hyphenated input is returned as is.
     */
    @Override
    public final String f(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String[] str2 = str.split("\\s+");
        if (str2.length == 1 && !str.contains("-")) {
            StringBuilder formattedStringBuilder = new StringBuilder(str);
            int insertIndex = DashManifestParser.UUID_GROUP_SIZES[0];
            // Each insert shifts the rest right by one, so the next position adds the group length
            // plus one. The last insert at 23 follows three added hyphens, so input needs at least
            // 20 characters or insert throws StringIndexOutOfBoundsException.
            for (int group = 1; group < 5; group++) {
                formattedStringBuilder.insert(insertIndex, '-');
                insertIndex = insertIndex + DashManifestParser.UUID_GROUP_SIZES[group] + 1;
            }
            str =  formattedStringBuilder.toString();

        }
        return str;
    }

    /**
     * Rebuilds the superclass result as DashRepresentationWithUrl for an l, checked first, or as
     * DashRepresentation for a k_2. Its fields are copied, but the segment base comes from info.c,
     * cast to the type each constructor takes. Any other type is returned unchanged after a
     * General notice.
     */
    @Override
    public final m_2 g(A2.d_2 info,
        String s1,
        ArrayList list,
        String s2,
        ArrayList list1,
        ArrayList list2) {
        m_2 representation =
            super.g(info, s1, list, s2, list1, list2);
        s_2 segmentBase = info.c;
        long presentationTimeOffsetUs = segmentBase instanceof ResourceHandle
            ? ((ResourceHandle) segmentBase).a()
            : -9223372036854775807L;
        if (presentationTimeOffsetUs == -9223372036854775807L) {
            this.timeOffsetTracker.getBaseOffset();
        }
        if (representation instanceof l) {
            return new DashRepresentationWithUrl(
                representation.a,
                representation.b,
                representation.c,
                (r_2) segmentBase,
                representation.e,
                representation.f,
                representation.g,
                representation.a(),
                ((l) representation).i);
        }
        if (representation instanceof k_2) {
            return new DashRepresentation(
                representation.a,
                representation.b,
                representation.c,
                (n_2) segmentBase,
                representation.e,
                representation.f,
                representation.g);
        }
        SourceErrorCode errorCode = SourceErrorCode.General;
        this.logger.onEvent(errorCode, "Unknown Representation type. Some features may not work properly.");
        return representation;
    }

    /**
     * l5 becomes the value a() returns through ResourceHandle; l6 and l7 pass through w_2.Q first.
     */
    @Override
    public final o_2 h(j_2 initialization, long l1, long l2, long l3,
        long l4, List list, long l5, List list1,
        long l6, long l7) {
         UUID uuid = n2.e_2.a;
         long firstUs = w_2.Q(l6);
         long secondUs = w_2.Q(l7);
         return new DashSegmentTemplateRepresentation(
                initialization, l1, l2, l3, l4, list, l5, list1, firstUs, secondUs);
    }

    /**
     * As in h, but l6 becomes the a() value and l7 and l8 pass through w_2.Q.
     */
    @Override
    public final p i(j_2 initialization, long l1, long l2,
        long l3, long l4, long l5, List list,
        long l6, u_2 template1, u_2 template2, long l7, long l8) {
                UUID uuid = n2.e_2.a;
                long firstUs = w_2.Q(l7);
                long secondUs = w_2.Q(l8);
        return new DashSegmentBaseRepresentation(initialization, l1, l2,
                l3, l4, l5, list, l6, template1, template2, firstUs, secondUs);
    }

    /**
     * Stores the offset current when j is called, so the result keeps the innermost level's value,
     * such as 500000 inside an element whose attribute was "0.5".
     */
    @Override
    public final r_2 j(j_2 initialization,
        long l1,
        long l2,
        long l3,
        long l4){
        return new DashSingleSegmentRepresentation(
                initialization, l1, l2, l3, l4, timeOffsetTracker.getBaseOffset());
    }

    /**
     * The explicit sentinel makes the one-level tracker start with no offset, so nothing from an
     * earlier load is inherited, including a level left by an exception.
     */
    @Override
    public final A2.c_2 l(Uri uri, t2.j_2 dataSpec)
        throws D_2 {
            NestedBitSet tracker = new NestedBitSet(0);
            this.timeOffsetTracker = tracker;
            tracker.setBaseOffset(-9223372036854775807L);
            return super.l(uri, dataSpec);

    }

    /**
     * Pushes a level without reading an attribute, so offsets set while super.n parses nested
     * content end when it returns.
     */
    @Override
    public final A2.a_2 n(XmlPullParser parser,ArrayList list, s_2 segmentBase, long l1, long l2, long l3, long l4, long l5, boolean z) throws IOException, XmlPullParserException {
        this.timeOffsetTracker.pushLevel();
        A2.a_2 adaptationSet = super.n(
                parser, list, segmentBase, l1, l2, l3, l4, l5, z);
        this.timeOffsetTracker.pruneEmptyLevels();
        return adaptationSet;
    }

    /**
     * Sets the offset on the current level without pushing, so it holds for the rest of the
     * enclosing scope, or at the root until the next l.
     */
    @Override
    public final ArrayList q(XmlPullParser parser,
        ArrayList list, boolean z) throws IOException, XmlPullParserException {
        long timeOffsetUs =
            parseAvailabilityTimeOffset(
                parser,
                timeOffsetTracker.getBaseOffset());
        timeOffsetTracker.setBaseOffset(timeOffsetUs);
        return super.q(parser, list, z);
    }

    @Override
    public final Pair x(XmlPullParser parser,
        ArrayList list,
        long l2,
        long l3,
        long l4,
        long l5,
        boolean z)
        throws IOException, XmlPullParserException {
        timeOffsetTracker.pushLevel();
        Pair pair=
            super.x(parser, list, l2, l3, l4, l5, z);
        timeOffsetTracker.pruneEmptyLevels();
        return pair;
    }

    /**
     * Same scoping as n, then copies fields a to i of the superclass result into a DashPeriod,
     * which is returned instead.
     */
    @Override
    public final A2.d_2 z(XmlPullParser parser,
        ArrayList list,
        String s1,
        String s2,
        String s3,
        String s4,
        int i1,
        int i2,
        float f,
        int i3,
        int i4,
        String s5,
        ArrayList list1,
        ArrayList list2,
        ArrayList list3,
        ArrayList list4,
        s_2 segmentBase,
        long l1,
        long l2,
        long l3,
        long l4,
        long l5,
        boolean z)
        throws IOException, XmlPullParserException {
        timeOffsetTracker.pushLevel();
        A2.d_2 info = super.z(parser,
            list, s1, s2, s3, s4,
            i1, i2, f, i3, i4, s5, list1, list2,
            list3, list4, segmentBase, l1, l2, l3, l4, l5, z);
        timeOffsetTracker.getBaseOffset();
        androidx.media3.common.a_2 format = info.a;
        ArrayList infoList1 = info.e;
        ArrayList infoList2 = info.f;
        ArrayList infoList3 = info.h;
        ArrayList infoList4 = info.i;
        long j = info.g;
        DashPeriod period = new DashPeriod(
            format,
            info.b,
            info.c,
            info.d,
            infoList1,
            infoList2,
            infoList3,
            infoList4,
            j);

        timeOffsetTracker.pruneEmptyLevels();
        return period;
    }
}
