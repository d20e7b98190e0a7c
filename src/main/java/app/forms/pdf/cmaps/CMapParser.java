/*
 * Parses CMap programs, from a stream or from a predefined resource looked up by name, into a map
 * from character code to a list of Unicode strings and a reverse map from Unicode string to codes.
 * parse splits the text with readToken and readDelimited, picks a handler by keyword, and sends
 * every mapping it finds through addMapping. addMapping also keeps track of source code and
 * Unicode byte lengths. Once a ContextProvider is attached with setDocument, every later
 * addMapping rebuilds the whole CMap text through buildCMap and buildBfRanges and writes it back
 * into that context. A usecmap operator parses another predefined CMap into this same instance, so
 * both maps and the length tracking are shared.
 */
package app.forms.pdf.cmaps;

import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.EncodingStreamWriter;
import app.forms.core.internal.platform.system.io.EndOfStreamException;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.runtime.clr.system.reflection.ResourceLoader;
import app.forms.lib.core.system.text.TextBuilder;
import lib.pdf.engine.core.filters.FilterChain;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import pdf.core.document.CharClassifier;

import java.util.Iterator;

public class CMapParser {
    /**
     * Characters that isWhitespace matches against the next character, so they separate tokens for
     * readToken, readDelimited and skipWhitespace.
     */
    private static String whitespaceChars = "\n\r\b\\\t\f ";
    /**
     * parse switches on a token's index in this array, so case 1 is beginbfchar, case 5 is usecmap
     * and so on. begincodespacerange sits at index 0 and therefore falls to the default branch and
     * is skipped. Reordering the array changes which handler runs for each keyword.
     */
    private static final StringIndex KEYWORDS = new StringIndex(
            new String[]{"begincodespacerange", "beginbfchar", "beginbfrange", "begincidchar", "begincidrange", "usecmap",
                    "/WMode", "%%BeginResource:"});
    private ContextProvider context;
    /**
     * Set only while a usecmap target is being parsed, so that a /WMode inside that CMap cannot
     * change this instance's writing mode.
     */
    private boolean loadingUsedCMap = false;
    /**
     * Byte length of source codes, taken as half the hex digit count of a source string: a source
     * of <0041> gives 2. It is fixed by the first mapping and can later only grow, and only up to
     * 2.
     */
    private int codeLength = 1;
    /**
     * Byte length of Unicode values, raised by addMapping to at most 2 and never lowered.
     */
    private int unicodeLength = 1;
    private boolean codeLengthSet = false;
    /**
     * When false, addMapping leaves codeLength and unicodeLength unchanged.
     */
    private boolean trackLengths = true;
    /**
     * For each code, the first list entry is the preferred value: getUnicode returns it, and
     * buildCMap and buildBfRanges use it. Extra chunks of multi-character destinations are
     * appended after it.
     */
    public ObjectMap<Integer, ResizableList<String>> cidToUnicode = new ObjectMap<>();
    /**
     * Keys are stored upper-cased by addMapping, and getCodesForUnicode upper-cases its argument
     * to match.
     */
    private ObjectMap<String, ResizableList<Integer>> unicodeToCid = new ObjectMap<>();
    private String cmapName;
    private boolean horizontal;
    private String registry;
    private String ordering;
    private int supplement;

    /**
     * Starts with no mappings and a fixed horizontal identity; the registry, ordering and
     * supplement here only appear in text that buildCMap writes.
     */
    public CMapParser() {
        this.cmapName = "Adobe-USC-H";
        this.horizontal = true;
        this.registry = "Adobe";
        this.ordering = "USC";
        this.supplement = 0;
    }

    /**
     * Fills the maps from the named predefined resource; an unknown name throws
     * ArgumentOutOfRangeException from usePredefinedCMap.
     */
    public CMapParser(String byName) {
        this.usePredefinedCMap(byName);
    }

    /**
     * The int argument only selects this overload. After parsing, codeLength is forced back to 1
     * whatever the stream declared, and length tracking is switched off for every later addMapping
     * call.
     */
    public CMapParser(AbstractStream stream, int dummy) {
        this(stream);
        this.codeLength = 1;
        this.trackLengths = false;
    }

    /**
     * A stream that ends in the middle of a section raises EndOfStreamException from parse; it is
     * ignored here, so the mappings read before that point are kept. Only the horizontal flag and
     * possibly cmapName get values here; registry, ordering and supplement keep their defaults.
     */
    public CMapParser(AbstractStream stream) {
        try {
            this.horizontal = true;
            this.parse(stream);
        } catch (EndOfStreamException e) {
        }

    }

    public CMapParser(String cmapName, boolean horizontal, String registry, String ordering, int supplement) {
        this.cmapName = cmapName;
        this.horizontal = horizontal;
        this.registry = registry;
        this.ordering = ordering;
        this.supplement = supplement;
    }

    // Reads the contents of the next <...> group.
    private String readDelimited(StreamReader reader, char first, char second) {
        // Skips anything before the next '<', such as a ']' or a stray token, so callers don't
        // need to consume separators between groups themselves.
        while(reader.peek() != 60 && !CharClassifier.isEnd(reader)) {
            reader.read();
        }

        // Consumes the '<' itself, then skips leading whitespace inside the group.
        reader.read();
        this.skipWhitespace(reader);
        TextBuilder sb = new TextBuilder();

        // Collection stops at '>', at whitespace or at end of stream; for "  <0041> " the result
        // is "0041".
        while(!CharClassifier.isEnd(reader) && !isWhitespace(reader) && reader.peek() != 62) {
            sb.appendObject((char)reader.read());
        }

        // Consumes one more character after optional whitespace, which for a well-formed group is
        // the closing '>', so that the next read starts after the group.
        if (!CharClassifier.isEnd(reader)) {
            this.skipWhitespace(reader);
            if (!CharClassifier.isEnd(reader)) {
                reader.read();
            }
        }

        return sb.toString();
    }

    /**
     * Returns the next whitespace-separated token and also skips the whitespace after it, so that
     * a following peek sees the first character of the next token. For "2 beginbfchar" two calls
     * return "2" and then "beginbfchar".
     */
    private String readToken(StreamReader reader) {
        TextBuilder sb = new TextBuilder();
        this.skipWhitespace(reader);
        // A plain token stops before a '<', so "12<00>" gives "12" and leaves the hex group for
        // readDelimited.
        if (!isHexStart(reader)) {
            while(!CharClassifier.isEnd(reader) && !isWhitespace(reader) && !isHexStart(reader)) {
                sb.appendObject((char)reader.read());
            }
        } else {
            // a token starting with '<' runs up to the next whitespace
            while(!CharClassifier.isEnd(reader) && !isWhitespace(reader)) {
                sb.appendObject((char)reader.read());
            }
        }

        this.skipWhitespace(reader);
        return sb.toString();
    }

    /**
     * Opens the resource only to test that it exists, and disposes it straight away when found.
     */
    public static boolean isPredefinedCMap(String checkCMapName) {
        Disposable2 stream = loadPredefinedCMap(checkCMapName);
        boolean isPredefinedCMap = stream != null;
        if (stream != null) {
            stream.dispose();
        }

        return isPredefinedCMap;
    }

    /**
     * Produces a complete CMap program of type 2 from cidToUnicode. The bfrange bytes are built
     * first and spliced in after the codespacerange; registry, ordering and supplement are written
     * exactly as passed.
     */
    private byte[] buildCMap(String cmapName, boolean horizontal, String registry, String ordering, int supplement) {
        ByteBuffer2 bb = new ByteBuffer2();

        byte[] content;
        try {
            EncodingStreamWriter writer = new EncodingStreamWriter(bb);

            try {
                // Single-element array used as an out parameter; buildBfRanges stores its number
                // of bfrange sections there.
                int[] maxNumberOfBfRange = new int[]{0};
                byte[] bfRangesLines = this.buildBfRanges(maxNumberOfBfRange);
                writer.writeLine("/CIDInit /ProcSet findresource begin");
                writer.writeLine(StringUtils2.EMPTY);
                writer.writeLine("12 dict begin");
                writer.writeLine(StringUtils2.EMPTY);
                writer.writeLine("begincmap");
                writer.writeLine(StringUtils2.EMPTY);
                writer.writeLine("/CIDSystemInfo 3 dict dup begin");
                writer.writeLine(StringUtils2.format("/Registry ({0}) def", new Object[]{registry}));
                writer.writeLine(StringUtils2.format("/Ordering ({0}) def", new Object[]{ordering}));
                writer.writeLine(StringUtils2.format("/Supplement {0} def", new Object[]{supplement}));
                writer.writeLine("end def");
                writer.writeLine(StringUtils2.EMPTY);
                writer.writeLine(StringUtils2.format("/CMapName /{0} def", new Object[]{cmapName}));
                writer.writeLine("/CMapType 2 def");
                // WMode 0 means horizontal and 1 vertical, matching what parse reads back at
                // /WMode.
                writer.writeLine(StringUtils2.format("/WMode {0} def", new Object[]{horizontal ? 0 : 1}));

                int minKey = Integer.MAX_VALUE;
                int maxKey = Integer.MIN_VALUE;
                Iterator<Integer> keys = this.cidToUnicode.keySet().iterator();

                while(keys.hasNext()) {
                    int i = keys.next();
                    // the code space only covers codes whose Unicode value fits in four hex digits
                    if (this.getUnicode(i).length() <= 4) {
                        if (i < minKey) {
                            minKey = i;
                        }

                        if (i > maxKey) {
                            maxKey = i;
                        }
                    }
                }

                // A single codespacerange is written, spanning the smallest to the largest
                // qualifying code, each formatted with pattern X4.
                writer.writeLine(StringUtils2.concat("1 ", "begincodespacerange"));
                writer.writeLine(StringUtils2.format("<{0}> <{1}>", new Object[]{IntFormatter.formatWithPattern(minKey, "X4"), IntFormatter.formatWithPattern(maxKey, "X4")}));
                writer.writeLine("endcodespacerange");
                // The writer must be flushed before the bfrange bytes go straight into bb.
                // Otherwise the buffered header text would land after them and the order of
                // sections would break.
                writer.flush();
                bb.write(bfRangesLines, 0, bfRangesLines.length);
                writer.writeLine("endcmap");
                writer.writeLine("CMapName currentdict /CMap defineresource pop");
                writer.writeLine("end");
                writer.writeLine("end");
                writer.flush();
                // Rewinds the buffer before copying its bytes out.
                bb.seek(0L, 0);
                content = bb.toByteArray();
            } finally {
                writer.dispose();
            }
        } finally {
            bb.dispose();
        }

        return content;
    }

    /**
     * The name is upper-cased before it is appended to the resource path, so lookups ignore case.
     * A missing resource gives null, which isPredefinedCMap and usePredefinedCMap both test for.
     */
    public static AbstractStream loadPredefinedCMap(String cmapName) {
        String s = StringUtils2.format("com/aspose/pdf/engine/commondata/text/cmaps/PredefinedCMaps/{0}",
                new Object[]{cmapName.toUpperCase()});
        return ResourceLoader.getInstance().loadResource(s);
    }

    /**
     * Merges the codes into bfrange entries, walking every code from the smallest to the largest
     * and skipping codes that have no mapping. A code extends the open entry only if it directly
     * follows the entry's end, both Unicode labels are at most four characters, the value parsed
     * from its label equals the open entry's first value plus the entry's length, and the entry is
     * shorter than 256 codes.
     */
    private byte[] buildBfRanges(int[] maxNumberOfBfRange) {
        ByteBuffer2 bb = new ByteBuffer2();

        byte[] content;
        try {
            EncodingStreamWriter writer = new EncodingStreamWriter(bb);
            int minKey = Integer.MAX_VALUE;
            int maxKey = Integer.MIN_VALUE;

            try {
                Iterator<Integer> keys = this.cidToUnicode.keySet().iterator();
                while(keys.hasNext()) {
                    int s = keys.next();
                    if (s < minKey) {
                        minKey = s;
                    }

                    if (s > maxKey) {
                        maxKey = s;
                    }
                }

                // Each CMapEntry holds a start code, an end code and the Unicode label of its
                // start code; only end is changed while a range grows.
                ResizableList<CMapEntry> rangeCharactersList = new ResizableList<>();
                CMapEntry cmapEntry = new CMapEntry(minKey, minKey, this.getUnicode(minKey));

                for(int i = minKey + 1; i <= maxKey; ++i) {
                    if (!this.cidToUnicode.containsKey(i)) {
                        continue;
                    }

                    String s = this.getUnicode(i);
                    // An entry whose label is longer than four characters is never extended, so
                    // multi-unit destinations always become one-code entries.
                    if (cmapEntry.label.length() > 4) {
                        rangeCharactersList.add(cmapEntry.duplicate());
                        cmapEntry = new CMapEntry(i, i, s);
                    } else {
                        int newUnicode = IntFormatter.parse(s, 515);
                        // A gap in the codes closes the open entry even when the Unicode values
                        // would continue, because end + 1 must equal the new code.
                        if (cmapEntry.end + 1 == i) {
                            int oldUnicode = cmapEntry.label.length() <= 4 ? IntFormatter.parse(cmapEntry.label, 515) : 0;
                            // extend the range while the Unicode values stay consecutive, up to 256 codes
                            if (oldUnicode + (cmapEntry.end - cmapEntry.start + 1) == newUnicode && cmapEntry.end - cmapEntry.start != 255) {
                                ++cmapEntry.end;
                                continue;
                            }
                        }

                        rangeCharactersList.add(cmapEntry.duplicate());
                        cmapEntry = new CMapEntry(i, i, s);
                    }
                }

                // The last open entry is never closed inside the loop, so it is added here.
                rangeCharactersList.add(cmapEntry.duplicate());
                CMapEntry[] rangeChars = rangeCharactersList.toArray(new CMapEntry[0]);
                // ranges are written in bfrange sections of at most 100 entries
                maxNumberOfBfRange[0] = rangeChars.length / 100 + 1;
                int lastPackageSize = rangeChars.length % 100;
                int rangeCharactersIndex = 0;

                for(int packagesIndex = 0; packagesIndex < maxNumberOfBfRange[0]; ++packagesIndex) {
                    int currentPackageSize = packagesIndex == maxNumberOfBfRange[0] - 1 ? lastPackageSize : 100;
                    // Each section opens with its entry count followed by beginbfrange, as the
                    // CMap syntax requires, and parse reads that count back from lastToken.
                    writer.write(currentPackageSize);
                    writer.write(" ");
                    writer.writeLine("beginbfrange");

                    // rangeCharactersIndex runs on across sections, so entries are written in
                    // order without being repeated.
                    for(int entryInPackage = 0; entryInPackage < currentPackageSize; ++rangeCharactersIndex) {
                        CMapEntry cEntry = rangeChars[rangeCharactersIndex].duplicate();
                        // Start and end are formatted with pattern X4; the label is written
                        // unchanged, even when it is longer than four characters.
                        writer.writeLine(StringUtils2.format("<{0}> <{1}> <{2}>", new Object[]{IntFormatter.formatWithPattern(cEntry.start, "X4"), IntFormatter.formatWithPattern(cEntry.end, "X4"), cEntry.label}));
                        ++entryInPackage;
                    }

                    writer.writeLine("endbfrange");
                }

                writer.flush();
                bb.seek(0L, 0);
                content = bb.toByteArray();
            } finally {
                writer.dispose();
            }
        } finally {
            bb.dispose();
        }

        return content;
    }

    private static boolean isWhitespace(StreamReader reader) {
        // Looks only at the next character and does not consume it.
        return CharClassifier.contains(whitespaceChars, StringUtils2.repeatChar((char)reader.peek(), 1));
    }

    private static boolean isHexStart(StreamReader reader) {
        // Like isWhitespace, this only peeks, so the '<' stays in the stream for the reader that
        // follows.
        return CharClassifier.contains("<", StringUtils2.repeatChar((char)reader.peek(), 1));
    }

    /**
     * Parses a named resource into the current maps, adding to whatever mappings already exist.
     * The stream is disposed even when parsing throws.
     */
    private void usePredefinedCMap(String internalName) {
        AbstractStream stream = loadPredefinedCMap(internalName);

        try {
            if (stream == null) {
                throw new ArgumentOutOfRangeException(StringUtils2.format("Unknown name of predefied CMap: {0}", new Object[]{internalName}));
            }

            this.parse(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }

        }

    }

    private void skipWhitespace(StreamReader streamReader) {
        while(!CharClassifier.isEnd(streamReader) && isWhitespace(streamReader)) {
            streamReader.read();
        }

    }

    private void parse(AbstractStream stream) {
        // The platform stream is wrapped as an InputStream so that a StreamReader can read it
        // character by character.
        StreamReader streamReader = new StreamReader(app.forms.runtime.platform.io.AbstractStream.fromInputStream(stream.asInputStream()));

        try {
            // Holds the token read before the current one. In CMap syntax that is the entry count
            // before a begin keyword ("2 beginbfchar") or the CMap name before usecmap.
            String lastToken = StringUtils2.EMPTY;

            while(!CharClassifier.isEnd(streamReader)) {
                String token = this.readToken(streamReader);
                switch(KEYWORDS.indexOf(token)) {
                    case 1: {
                        // The count decides how many source/destination pairs are read; a count
                        // that isn't a number throws and ends parsing through the outer catch.
                        int srcCode_count = IntFormatter.parseInt(lastToken);

                        for(int i = 0; i < srcCode_count; ++i) {
                            String srcCode = this.readDelimited(streamReader, '<', '>');
                            this.skipWhitespace(streamReader);
                            String dstCode = StringUtils2.EMPTY;
                            int srcCode_int = IntFormatter.parse(srcCode, 515);
                            // A destination that does not begin with '<' is read as a bare token,
                            // parsed as an integer and re-formatted with pattern X.
                            if (streamReader.peek() != 60) {
                                dstCode = this.readToken(streamReader);
                                int dstCode_int = IntFormatter.parseInt(dstCode);
                                String unicode = IntFormatter.formatWithPattern(dstCode_int, "X");
                                this.addMapping(srcCode_int, unicode, true, srcCode.length() / 2);
                            } else {
                                dstCode = this.readDelimited(streamReader, '<', '>');
                                boolean isUnicode = true;

                                // A '<' destination is split into chunks of up to four characters.
                                // The first chunk is added as the preferred value and later chunks
                                // are appended, so a code mapped to two units gets two list
                                // entries.
                                for(int subIndex = 0; subIndex < dstCode.length(); isUnicode = false) {
                                    String subCode = StringUtils2.substringRange(dstCode, subIndex, MathUtil.min(4, dstCode.length() - subIndex));
                                    this.addMapping(srcCode_int, subCode, isUnicode, srcCode.length() / 2);
                                    subIndex += 4;
                                }
                            }
                        }

                        // skip to the end of the section
                        while(!StringUtils2.equalsSafe(this.readToken(streamReader), "endbfchar")
                                && !CharClassifier.isEnd(streamReader)) {
                        }
                        break;
                    }
                    case 2: {
                        int code_count = IntFormatter.parseInt(lastToken);

                        for(int i = 0; i < code_count; ++i) {
                            String lowerS = this.readDelimited(streamReader, '<', '>');
                            String upperS = this.readDelimited(streamReader, '<', '>');
                            int start = IntFormatter.parse(lowerS, 515);
                            int end = IntFormatter.parse(upperS, 515);
                            this.skipWhitespace(streamReader);
                            // The destination form is chosen by its first character: '<' is a hex
                            // string, '[' is an array of strings and anything else is a bare
                            // number.
                            int curr = streamReader.peek();
                            if (curr != 60) {
                                if (curr != 91) {
                                    String dstCode = this.readToken(streamReader);
                                    int start_description = IntFormatter.parseInt(dstCode);

                                    // The c >= start test stops the loop if ++c overflows past
                                    // Integer.MAX_VALUE and wraps around.
                                    for(int c = start; c <= end && c >= start; ++c) {
                                        this.addMapping(c, IntFormatter.formatWithPattern(c - start + start_description, "X4"), true, lowerS.length() / 2);
                                    }
                                } else {
                                    // Consumes '[' and takes one string per code from start
                                    // onward. The closing ']' is passed over by the next
                                    // readDelimited, which skips to the following '<'.
                                    streamReader.read();

                                    while(start <= end && !CharClassifier.isEnd(streamReader)) {
                                        String dstCode = this.readDelimited(streamReader, '<', '>');
                                        boolean isUnicode = true;

                                        for(int subIndex = 0; subIndex < dstCode.length(); isUnicode = false) {
                                            String subCode = StringUtils2.substringRange(dstCode, subIndex, MathUtil.min(4, dstCode.length() - subIndex));
                                            this.addMapping(start, subCode, isUnicode, lowerS.length() / 2);
                                            subIndex += 4;
                                        }

                                        // Breaking before ++start keeps start from overflowing
                                        // when end is Integer.MAX_VALUE.
                                        if (start == end) {
                                            break;
                                        }

                                        ++start;
                                    }
                                }
                            } else {
                                String dstCode = this.readDelimited(streamReader, '<', '>');
                                int unicode_length = dstCode.length();
                                // Destinations of up to eight digits are incremented per code. For
                                // codes start to start + 2 with <0041>, the codes get the value
                                // parsed from "0041" plus 0, 1 and 2, each formatted back to width
                                // 4.
                                if (unicode_length <= 8) {
                                    int unicode = IntFormatter.parse(dstCode, 515);

                                    for(int cr = start; cr <= end && cr >= start; ++cr) {
                                        String finalUnicodeS = IntFormatter.formatWithPattern(unicode + (cr - start), StringUtils2.format("X{0}", new Object[]{Coercions.unwrap(unicode_length)}));
                                        int subIndex = 0;

                                        for(boolean isUnicode = true; subIndex < dstCode.length(); isUnicode = false) {
                                            // Chunks are taken from the incremented string, but
                                            // their lengths come from dstCode. This only holds
                                            // while both strings have the same length.
                                            String subCode = StringUtils2.substringRange(finalUnicodeS, subIndex, MathUtil.min(4, dstCode.length() - subIndex));
                                            this.addMapping(cr, subCode, isUnicode, lowerS.length() / 2);
                                            subIndex += 4;
                                        }
                                    }
                                } else {
                                    // A destination longer than eight digits can't be incremented,
                                    // so it is accepted only for a range of a single code.
                                    if (start != end) {
                                        throw new InvalidOperationException("Not expected value");
                                    }

                                    boolean isUnicode = true;

                                    for(int subIndex = 0; subIndex < dstCode.length(); isUnicode = false) {
                                        String subCode = StringUtils2.substringRange(dstCode, subIndex, MathUtil.min(4, dstCode.length() - subIndex));
                                        this.addMapping(start, subCode, isUnicode, lowerS.length() / 2);
                                        subIndex += 4;
                                    }
                                }
                            }
                        }

                        // skip to the end of the section
                        while(!StringUtils2.equalsSafe(this.readToken(streamReader), "endbfrange")
                                && !CharClassifier.isEnd(streamReader)) {
                        }
                        break;
                    }
                    case 3: {
                        int cid_count = IntFormatter.parseInt(lastToken);

                        for(int i = 0; i < cid_count; ++i) {
                            String cid = this.readDelimited(streamReader, '<', '>');
                            this.skipWhitespace(streamReader);
                            String unicode = StringUtils2.EMPTY;
                            if (streamReader.peek() != 60) {
                                int value = IntFormatter.parseInt(this.readToken(streamReader));
                                unicode = IntFormatter.formatWithPattern(value, "X");
                            } else {
                                unicode = this.readDelimited(streamReader, '<', '>');
                            }

                            this.addMapping(IntFormatter.parse(cid, 515), unicode, true, cid.length() / 2);
                        }

                        // skip to the end of the section
                        while(!StringUtils2.equalsSafe(this.readToken(streamReader), "endcidchar")
                                && !CharClassifier.isEnd(streamReader)) {
                        }
                        break;
                    }
                    case 4: {
                        int range_count = IntFormatter.parseInt(lastToken);

                        for(int i = 0; i < range_count; ++i) {
                            String lowerS = this.readDelimited(streamReader, '<', '>');
                            String upperS = this.readDelimited(streamReader, '<', '>');
                            int start = IntFormatter.parse(lowerS, 515);
                            int end = IntFormatter.parse(upperS, 515);
                            this.skipWhitespace(streamReader);
                            int curr = streamReader.peek();
                            if (curr != 60) {
                                if (curr != 91) {
                                    // The width of the upper source string sets the format width
                                    // of the derived values.
                                    int unicodeLength = upperS.length();
                                    String unicodeDescription = this.readToken(streamReader);
                                    int unicodeDescription_start_int = IntFormatter.parseInt(unicodeDescription);

                                    for(int c = start; c <= end && c >= start; ++c) {
                                        this.addMapping(c, IntFormatter.formatWithPattern(c - start + unicodeDescription_start_int, StringUtils2.format("X{0}", new Object[]{Coercions.unwrap(unicodeLength)})), true, lowerS.length() / 2);
                                    }
                                } else {
                                    streamReader.read();

                                    while(start <= end && !CharClassifier.isEnd(streamReader)) {
                                        String c = this.readDelimited(streamReader, '<', '>');
                                        // Unlike the bfrange array form, each array element is
                                        // stored whole as one preferred value, without
                                        // four-character chunks.
                                        this.addMapping(start, c, true, lowerS.length() / 2);
                                        if (start == end) {
                                            break;
                                        }

                                        ++start;
                                    }
                                }
                            } else {
                                String dstCode = this.readDelimited(streamReader, '<', '>');
                                int unicode_length = dstCode.length();
                                if (unicode_length <= 8) {
                                    int unicode = IntFormatter.parse(dstCode, 515);

                                    for(int cr = start; cr <= end && cr >= start; ++cr) {
                                        String finalUnicodeS = IntFormatter.formatWithPattern(cr - start + unicode, StringUtils2.format("X{0}", new Object[]{Coercions.unwrap(unicode_length)}));
                                        this.addMapping(cr, finalUnicodeS, true, lowerS.length() / 2);
                                    }
                                } else {
                                    if (start != end) {
                                        throw new InvalidOperationException("Not expected value");
                                    }

                                    // A long destination is stored whole for its single code.
                                    this.addMapping(start, dstCode, true, lowerS.length() / 2);
                                }
                            }
                        }

                        // skip to the end of the section
                        while(!StringUtils2.equalsSafe(this.readToken(streamReader), "endcidrange")
                                && !CharClassifier.isEnd(streamReader)) {
                        }
                        break;
                    }
                    case 5:
                        // The flag is cleared in finally so that a failing usecmap load does not
                        // leave later /WMode operators ignored.
                        this.loadingUsedCMap = true;

                        try {
                            // The name is taken from the token before usecmap, with surrounding
                            // whitespace and a leading '/' removed, and its mappings are merged
                            // into this instance.
                            this.usePredefinedCMap(StringUtils2.trimStartChars(StringUtils2.trimWhitespace(lastToken), new char[]{'/'}));
                        } finally {
                            this.loadingUsedCMap = false;
                        }
                        break;
                    case 6: {
                        String value = this.readToken(streamReader);
                        // A /WMode value of 0 sets horizontal; any other number sets vertical.
                        if (value != null && !StringUtils2.equalsSafe(value, StringUtils2.EMPTY) && !this.loadingUsedCMap) {
                            int independent_value = IntFormatter.parseInt(value);
                            this.horizontal = independent_value == 0;
                        }
                        break;
                    }
                    case 7: {
                        // Only a resource comment whose type token is CMap supplies a name, taken
                        // from the next token without its parentheses.
                        String type = this.readToken(streamReader);
                        if ("CMap".equals(type)) {
                            this.cmapName = StringUtils2.trimChars(this.readToken(streamReader), new char[]{'(', ')'});
                        }
                        break;
                    }
                    default:
                        break;
                }

                // The token is stored after the switch, so every handler sees the token that came
                // before its keyword.
                lastToken = token;
            }
        } catch (RuntimeException e) {
            // A failure at end of stream becomes EndOfStreamException, which the stream
            // constructors ignore. A failure anywhere else is swallowed, so parsing just stops and
            // the mappings read so far stay.
            if (CharClassifier.isEnd(streamReader)) {
                throw new EndOfStreamException("Unexpected end of CMap stream", e);
            }
        } finally {
            streamReader.dispose();
        }

    }

    public final ContextProvider getDocument() {
        return this.context;
    }

    protected final void setHorizontal(boolean value) {
        this.horizontal = value;
    }

    public final boolean isHorizontal() {
        return this.horizontal;
    }

    protected final void setCMapName(String value) {
        this.cmapName = value;
    }

    /**
     * Records one code-to-Unicode mapping in both directions. isUnicode true puts the value at the
     * front of both lists as the preferred entry; false appends it. Duplicates are not removed, so
     * adding the same pair twice stores it twice.
     */
    public final void addMapping(int cid, String unicode, boolean isUnicode, int srcCodeLength) {
        if (this.trackLengths && srcCodeLength > 0) {
            if (!this.codeLengthSet) {
                this.codeLength = srcCodeLength;
                this.codeLengthSet = true;
            } else if (this.codeLength < srcCodeLength && srcCodeLength <= 2) {
                this.codeLength = srcCodeLength;
            }

            // Half the digit count, so "0041" counts as 2 bytes.
            int unicodeByteLength = unicode.length() / 2;
            if (this.unicodeLength < unicodeByteLength && unicodeByteLength <= 2) {
                this.unicodeLength = unicodeByteLength;
            }
        }

        // Upper-casing makes "00e9" and "00E9" share one reverse-map key.
        unicode = StringUtils2.toUpper(unicode);
        if (!this.cidToUnicode.containsKey(cid)) {
            this.cidToUnicode.put(cid, new ResizableList<>());
        }

        ResizableList<String> cid_list = this.cidToUnicode.getItem(cid);
        if (!isUnicode) {
            cid_list.add(unicode);
        } else {
            cid_list.insertAt(0, unicode);
        }

        if (!this.unicodeToCid.containsKey(unicode)) {
            this.unicodeToCid.put(unicode, new ResizableList<>());
        }

        if (!isUnicode) {
            this.unicodeToCid.getItem(unicode).add(cid);
        } else {
            this.unicodeToCid.getItem(unicode).insertAt(0, cid);
        }

        // Without an attached context the mapping only changes the in-memory maps.
        if (this.context == null) {
            return;
        }

        // keep the attached stream in sync with the current mappings
        // Filter type 0 stores the CMap text as it is.
        byte[] content = this.buildCMap(this.cmapName, this.horizontal, this.registry, this.ordering, this.supplement);
        this.context.getSourceType().setData(FilterChain.createByType(0), this.context, new ByteBuffer2(content));

    }

    /**
     * Returns the preferred entry for the code, or an empty string when the code has no mapping.
     */
    public String getUnicode(int cid) {
        ResizableList<String> cid_list = null;
        Object[] value = new Object[1];
        value[0] = null;
        boolean foundCid = this.cidToUnicode.tryGetValue(cid, value);
        cid_list = (ResizableList)value[0];
        cid_list = foundCid ? cid_list : null;
        return cid_list != null && cid_list.size() > 0 ? (String)cid_list.getElement(0) : StringUtils2.EMPTY;
    }

    /**
     * Codes come back in list order, so codes added as preferred come first. An unmapped value
     * gives {0}, the same result as a value mapped only to code 0.
     */
    public int[] getCodesForUnicode(String unicode) {
        unicode = StringUtils2.toUpper(unicode);
        ResizableList<Integer> unicode_list = null;
        Object[] obj_res = new Object[1];
        obj_res[0] = null;
        boolean foundUnicode = this.unicodeToCid.tryGetValue(unicode, obj_res);
        unicode_list = (ResizableList)obj_res[0];
        int[] codes;
        if (foundUnicode) {
            codes = new int[unicode_list.size()];
            int i = 0;

            int entry;
            for(Iterator iterator = unicode_list.iterator(); iterator.hasNext(); codes[i++] = entry) {
                entry = (Integer)iterator.next();
            }
        } else {
            codes = new int[]{0};
        }

        return codes;
    }

    protected final void setRegistry(String value) {
        this.registry = value;
    }

    /**
     * Returns every stored value for the code, the preferred one first; an unmapped code gives an
     * array holding one empty string.
     */
    public String[] getUnicodes(int cid) {
        ResizableList<String> cid_list = null;
        Object[] value = new Object[1];
        value[0] = null;
        boolean foundCid = this.cidToUnicode.tryGetValue(cid, value);
        cid_list = (ResizableList)value[0];
        cid_list = foundCid ? cid_list : null;
        return cid_list != null && cid_list.size() > 0 ? cid_list.toArray(new String[0]) : new String[]{StringUtils2.EMPTY};
    }

    protected final void setSupplement(int value) {
        value = 0;
        this.supplement = value;
    }

    protected final void setOrdering(String value) {
        this.ordering = value;
    }

    /**
     * Once a context is set, every later addMapping call rebuilds the whole CMap and stores it in
     * that context; mappings added before this call are carried along at the next rebuild.
     */
    public final void setDocument(ContextProvider value) {
        this.context = value;
    }

    public final int getCodeLength() {
        return this.codeLength;
    }

    /**
     * Sets the length directly, without the up-to-2 limit that addMapping applies.
     */
    protected final void setCodeLength(int value) {
        this.codeLength = value;
    }

    public final int getUnicodeLength() {
        return this.unicodeLength;
    }

    /**
     * Returns one entry per mapped code, in the key set's iteration order.
     */
    public final int[] getAllCodes() {
        int[] codes = new int[this.cidToUnicode.keySet().size()];
        Iterator iterator = this.cidToUnicode.keySet().iterator();

        for(int i = 0; iterator.hasNext(); codes[i++] = (Integer)iterator.next()) {
        }

        return codes;
    }
}
