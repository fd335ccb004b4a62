/*
 * Reads a compiled font-family XML resource into one of two results: a provider request built from
 * the family element's attributes, or a list of font files built from its nested font elements.
 * parseFontFamily drives the pull parser and calls skipSubtree to step over elements it does not
 * read. readCertificates turns a referenced array resource into decoded byte arrays for the
 * request. Both results implement the empty FontEntryResult marker, so callers tell them apart by
 * type.
 */
package app.compat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import androidx.core.provider.FontRequest;
import types.check.CollectionUtils;

public final class FontResourceParser {

    /**
     * Result for a family listed file by file, with one entry per font element in document order;
     * parseFontFamily never builds it with an empty array.
     */
    public static final class FontFamilyFiles implements FontEntryResult {
        public final FontFileEntry[] fonts;

        public FontFamilyFiles(FontFileEntry[] fontFileEntryArr) {
            this.fonts = fontFileEntryArr;
        }
    }

    public interface FontEntryResult {
    }

    /**
     * Result for a family fetched through a provider; fetchStrategy defaults to 1 and timeout to
     * 500 when the family element omits them.
     */
    public static final class FontProviderEntry implements FontEntryResult {
        public final FontRequest request;
        public final int fetchStrategy;
        public final int timeout;
        public final String variationSettings;

        public FontProviderEntry(FontRequest fontRequest, int i, int i2, String str) {
            this.request = fontRequest;
            this.fetchStrategy = i;
            this.timeout = i2;
            this.variationSettings = str;
        }
    }

    public static final class TypedArrayHelper {
        public static int getType(TypedArray typedArray, int i) {
            return typedArray.getType(i);
        }
    }

    /**
     * Moves to the first start tag and requires it to be font-family. When all three provider
     * strings are present it returns a FontProviderEntry, otherwise it collects font children.
     * Throws when the document ends before any start tag.
     */
    public static FontEntryResult parseFontFamily(XmlResourceParser xmlResourceParser, Resources resources) throws XmlPullParserException, IOException {
        int next;
        // In XmlPullParser, event 2 is START_TAG and 1 is END_DOCUMENT, so this stops at the first
        // element or at the end of input.
        do {
            next = xmlResourceParser.next();
            if (next == 2) {
                break;
            }
        } while (next != 1);
        if (next == 2) {
            xmlResourceParser.require(2, null, "font-family");
            if (xmlResourceParser.getName().equals("font-family")) {
                TypedArray obtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), CollectionUtils.FONT_FAMILY);
                String string = obtainAttributes.getString(0);
                String string2 = obtainAttributes.getString(4);
                String string3 = obtainAttributes.getString(5);
                int resourceId = obtainAttributes.getResourceId(1, 0);
                int integer = obtainAttributes.getInteger(2, 1);
                int integer2 = obtainAttributes.getInteger(3, 500);
                String string4 = obtainAttributes.getString(6);
                obtainAttributes.recycle();
                // One missing provider string is enough to switch to the file-list form; a family
                // with only the first string set still reads its font children.
                if (string == null || string2 == null || string3 == null) {
                    ArrayList arrayList = new ArrayList();
                    // Reads events up to the family's end tag (3 is END_TAG) and acts only on
                    // start tags; skipSubtree consumes each unread child whole, so a nested end
                    // tag never stops this loop early.
                    while (xmlResourceParser.next() != 3) {
                        if (xmlResourceParser.getEventType() == 2) {
                            if (xmlResourceParser.getName().equals("font")) {
                                TypedArray obtainAttributes2 = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), CollectionUtils.FONT);
                                // Each value below prefers one attribute index and falls back to
                                // another when the first is absent; weight defaults to 400 and
                                // ttcIndex to 0.
                                int i = 8;
                                if (!obtainAttributes2.hasValue(i)) {
                                    i = 1;
                                }
                                int i2 = obtainAttributes2.getInt(i, 400);
                                int i3 = 6;
                                // Italic is true only when the value read is exactly 1.
                                boolean z = 1 == obtainAttributes2.getInt(!obtainAttributes2.hasValue(i3) ? 2 : i3, 0);
                                int i4 = 7;
                                if (!obtainAttributes2.hasValue(i4)) {
                                    i4 = 4;
                                }
                                String string5 = obtainAttributes2.getString(i4);
                                int i5 = 9;
                                if (!obtainAttributes2.hasValue(i5)) {
                                    i5 = 3;
                                }
                                int i6 = obtainAttributes2.getInt(i5, 0);
                                int i7 = 5;
                                if (!obtainAttributes2.hasValue(i7)) {
                                    i7 = 0;
                                }
                                // The same index is read twice, once as the file's resource id and
                                // once as its string for fileName.
                                int resourceId2 = obtainAttributes2.getResourceId(i7, 0);
                                String string6 = obtainAttributes2.getString(i7);
                                obtainAttributes2.recycle();
                                // Consumes whatever is nested in the font element, so the outer
                                // loop resumes at the next sibling.
                                while (xmlResourceParser.next() != 3) {
                                    skipSubtree(xmlResourceParser);
                                }
                                arrayList.add(new FontFileEntry(i2, i6, resourceId2, string6, string5, z));
                            } else {
                                skipSubtree(xmlResourceParser);
                            }
                        }
                    }
                    // A family with no font children gives null rather than an empty
                    // FontFamilyFiles.
                    if (!arrayList.isEmpty()) {
                        return new FontFamilyFiles((FontFileEntry[]) arrayList.toArray(new FontFileEntry[0]));
                    }
                    return null;
                }
                // Provider children are ignored but still consumed, so the parser ends on the
                // family's end tag.
                while (xmlResourceParser.next() != 3) {
                    skipSubtree(xmlResourceParser);
                }
                return new FontProviderEntry(new FontRequest(string, string2, string3, readCertificates(resources, resourceId)), integer, integer2, string4);
            }
            skipSubtree(xmlResourceParser);
            return null;
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Returns one list of decoded byte arrays per certificate set. A zero id or an empty array
     * yields an immutable empty list, and the finally block recycles the TypedArray on every path.
     */
    public static List<List<byte[]>> readCertificates(Resources resources, int i) {
        if (i == 0) {
            return Collections.emptyList();
        }
        TypedArray obtainTypedArray = resources.obtainTypedArray(i);
        try {
            if (obtainTypedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList arrayList = new ArrayList();
            // Either an array of string-array references or a single string-array
            if (TypedArrayHelper.getType(obtainTypedArray, 0) == 1) {
                // Type 1 is TypedValue.TYPE_REFERENCE. Entries whose id is 0 are skipped, so there
                // can be fewer sets than entries.
                for (int i2 = 0; i2 < obtainTypedArray.length(); i2++) {
                    int resourceId = obtainTypedArray.getResourceId(i2, 0);
                    if (resourceId != 0) {
                        String[] stringArray = resources.getStringArray(resourceId);
                        ArrayList arrayList2 = new ArrayList();
                        for (String str : stringArray) {
                            // Flag 0 is Base64.DEFAULT; a malformed string makes decode throw
                            // IllegalArgumentException.
                            arrayList2.add(Base64.decode(str, 0));
                        }
                        arrayList.add(arrayList2);
                    }
                }
            } else {
                String[] stringArray2 = resources.getStringArray(i);
                ArrayList arrayList3 = new ArrayList();
                for (String str2 : stringArray2) {
                    arrayList3.add(Base64.decode(str2, 0));
                }
                arrayList.add(arrayList3);
            }
            return arrayList;
        } finally {
            obtainTypedArray.recycle();
        }
    }

    // Skips the current element together with everything nested in it
    public static void skipSubtree(XmlResourceParser xmlResourceParser) throws XmlPullParserException, IOException {
        // Depth starts at 1, so the caller must be on a start tag. For <a><b/></a> the depth goes
        // 2 at b, 1 at b's end and 0 at a's end, leaving the parser on a's end tag.
        int i = 1;
        while (i > 0) {
            int next = xmlResourceParser.next();
            if (next == 2) {
                i++;
            } else if (next == 3) {
                i--;
            }
        }
    }

    /**
     * The constructor takes weight, ttcIndex, resourceId, fileName, variationSettings and italic
     * in that order, which differs from the field order.
     */
    public static final class FontFileEntry {
        public final String fileName;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        public final int ttcIndex;
        public final int resourceId;

        public FontFileEntry(int i, int i2, int i3, String str, String str2, boolean z) {
            this.fileName = str;
            this.weight = i;
            this.italic = z;
            this.variationSettings = str2;
            this.ttcIndex = i2;
            this.resourceId = i3;
        }
    }
}
