/*
 * Writes a PDF document in linearized form, with the catalog and first page near the front and
 * hint tables describing the rest. save first groups the objects: buildObjectOrder walks the page
 * tree, trailer and catalog and records which keys reach each object, orderObjects sorts the
 * objects into catalog, first-page, later-page, shared and tail lists, and registerObject gives
 * them new numbers. save then writes the file twice. Pass 1 goes to an in-memory buffer to learn
 * every offset and object size and to build the hint stream; pass 2 goes to the output, with the
 * linearization dictionary filled in and the hint stream inserted after the catalog objects. Most
 * methods share the current writer, the offset and size maps and the old-to-new number map, so
 * they must run in the order save calls them.
 */
package pdf.linear;

import app.forms.graphics.nodes.Size;
import app.forms.core.filters2.FlateFilter;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import app.core.lib.engine.exceptions.PdfFormatException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectStreamTable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import pdf.core.document.PdfDocument;
import io.randomaccess.ByteWriter;
import app.forms.core.collections.ObjectMap;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.lang.core.CacheStorage.CircularQueue;
import app.forms.core.collections.ResizableList;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.Coercions;
import app.pdf.engine.model.xref.XrefTable;
import app.pdf.engine.model.xref.CrossReferenceTable;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Action extends PdfWriterBase {
    private static final Logger log = Logger.getLogger(Action.class.getName());
    /**
     * Objects in the order registerObject numbered them; save writes the body in exactly this
     * order in both passes.
     */
    private ResizableList<PdfStringObject> pageObjectList;
    /**
     * Next new object number to hand out; beginObject, markShared and registerObject take from it,
     * and save resets it to the start of each group's reserved range.
     */
    private int nextObjectNumber;
    /**
     * Maps the old number of an object stream to the old numbers of the compressed objects it
     * holds, built in save by inverting renumberMap.
     */
    private ObjectMap<Integer, ResizableList<Integer>> refsByPage;
    /**
     * Line-break setting copied from the output's context in save and applied to the pass-1 writer
     * and to every buffer writer made by attachWriter.
     */
    private boolean writeCompressed;
    /**
     * For each walk key, the ids of the indirect objects reached from it; idToKeys holds the
     * inverse, and orderObjects classifies objects from it.
     */
    private ObjectMap<ItemKey, ResizableList<ObjectId>> keyToObjects;
    /**
     * Old number of a compressed object to the old number of its object stream; page and catalog
     * objects are left out so they stay standalone.
     */
    private ObjectMap<Integer, Integer> renumberMap;
    private ObjectMap<ObjectId, ResizableList<ItemKey>> idToKeys;
    private PdfDictionary trailer;
    /**
     * Set after the pass-1 renumbering; from then on writeTrailer stops registering the objects
     * that trailer entries point to.
     */
    private boolean pagesDone;
    /**
     * The writer of the file body for the current pass; prepareScan switches back to it after
     * attachWriter has sent output to a side buffer.
     */
    private ByteWriter bodyWriter;
    private ByteWriter writer;
    private XrefTable xref;
    /**
     * Largest zero-based member index in any object stream, used to size the third column of xref
     * streams; e.g. a stream holding 3 objects gives 2.
     */
    private int maxRefCount;
    private PlaceholderHolder placeholder = new PlaceholderHolder();
    /**
     * First outline object's old number and the count of outline objects, set by addOutlines and
     * read by fillSharedHint.
     */
    private SharedHintInfo outlineInfo = new SharedHintInfo();
    private PageTreeList pageTree = new PageTreeList();
    /**
     * Shared-object list: first-page group objects followed by the multi-page objects, by old
     * number.
     */
    private PageOffsetTable sharedObjects = new PageOffsetTable();
    /**
     * Byte length written for each new object number, recorded by endObject and summed by
     * sumSizes.
     */
    private ObjectMap<Integer, Integer> objectSizes = new ObjectMap<>();
    /**
     * Old object number to new object number.
     */
    private ObjectMap<Integer, Integer> renumbered = new ObjectMap<>();
    /**
     * Outline hint table values, written to the hint stream only when its count is above zero.
     */
    private SharedHintInfo sharedHint = new SharedHintInfo();
    /**
     * Page offset hint table header and per-page rows, filled by fillPageOffsetTable.
     */
    private LinearizationHeader linHeader = new LinearizationHeader();
    /**
     * Object groups in write order: catalog objects, first-page objects, later pages each with
     * their own objects, objects shared by several pages, and the rest.
     */
    private ResizableList<PdfStringObject> catalogObjs = new ResizableList<>();
    private ResizableList<PdfStringObject> pageObjs = new ResizableList<>();
    private ResizableList<PdfStringObject> docObjs = new ResizableList<>();
    private ResizableList<PdfStringObject> mainObjs = new ResizableList<>();
    private ResizableList<PdfStringObject> tailObjs = new ResizableList<>();
    /**
     * Shared object hint table, filled by fillSharedHintOffsets.
     */
    private HintTable pageHintTable = new HintTable();
    /**
     * New object number to its xref entry: a byte offset, or a stream number and member index for
     * compressed objects.
     */
    private ObjectMap<Integer, XrefEntry> offsetEntries = new ObjectMap<>();
    private ResizableList<PdfDictionary> pages = new ResizableList<>();
    /**
     * Byte span of each object in blockBuffer from pass 1, so pass 2 copies the same bytes instead
     * of serializing again.
     */
    private ObjectMap<Integer, LinearParams> linearParamsCache = new ObjectMap<>();
    /**
     * Receives the whole pass-1 output.
     */
    private ByteBuffer2 blockBuffer = new ByteBuffer2();
    private double pdfVersion = 1.4;
    /**
     * Zero bytes added in pass 1 when the file would be shorter than 4096 bytes; pass 2 writes
     * them just before the main xref section.
     */
    private byte[] padding = null;
    /**
     * Bits waiting to form the next hint-table byte, and how many of them there are (0 to 7
     * between calls).
     */
    private long bitBuffer = 0L;
    private int bitCount = 0;

    static {
        // Log records go only to handlers added to this logger, not to the parent handlers.
        log.setUseParentHandlers(false);
    }

    /**
     * Appends every Page dictionary under node to the list in os[0], depth first in Kids order;
     * Pages nodes are only descended into, and nodes of any other Type are skipped. The
     * one-element array lets every level of the recursion share one list.
     */
    private static void collectPages(PdfDictionary node, Object[] os) {
        String typeName = node.getValueOf("Type").asName().getName();
        boolean isPages = "Pages".equals(typeName);
        int index = 0;
        if (isPages) {
            SequenceNode kids = node.getValueOf("Kids").asArray();
            int kidCount = kids.getCount();
            for (; index < kidCount; index++) {
                collectPages(kids.getNodeAt(index).asDictionary(), os);
            }
            return;
        }
        if ("Page".equals(typeName)) {
            ((ResizableList) os[0]).add(node);
        }
    }

    private PdfStringObject toPdfObject(ObjectId id) {
        return findObject(id.getNumber(), id.getGeneration());
    }

    private PdfDictionary getRootDict() {
        return trailer.getValueOf("Root").asDictionary();
    }

    /**
     * Writes trailer entries, either after "trailer <<" for a classic table or inside the
     * dictionary an xref stream has already opened. Kind 1 writes only /Size and /ID. Any other
     * kind writes /ID, then copies every trailer key except the nine that are generated here or by
     * the xref writers. Numbers whose value differs between the two passes are padded to a fixed
     * width, so both passes produce the same byte count.
     */
    private void writeTrailer(int kind, int size, int prev, boolean isStream) {
        if (!isStream) {
            writeStr("trailer <<");
        }
        writeStr("\n");
        if (kind == 1) {
            writeStr(" /Size ");
            writeInt(size);
            writeStr(StringUtils2.format("   /ID [<{0}><{1}>] \n",
                    PdfWriterBase.toHex(getTrailerId()), PdfWriterBase.toHex(getComputedId())));
        } else {
            writeStr(StringUtils2.format("   /ID [<{0}><{1}>] \n",
                    PdfWriterBase.toHex(getTrailerId()), PdfWriterBase.toHex(getComputedId())));
            String[] keyNames = new String[]{"Filter", "DecodeParms", "Type", "Length", "Index", "W", "Prev", "XRefStm", "ID"};
            // A zero Size entry is added when missing, so the loop below always reaches the Size
            // branch, where the size argument is written instead of the stored value.
            if (!trailer.containsKey("Size")) {
                trailer.putItem("Size", new EmfPlusPathCodec(0.0));
            }
            for (String key : (Iterable<String>) trailer.getKeys()) {
                int k;
                boolean found = false;
                for (k = 0; k < 9; k++) {
                    if (StringUtils2.equalsSafe(keyNames[k], key)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    writeStr("  ");
                    writeStr(" ");
                    writeStr(StringUtils2.concat("/", key));
                    writeStr(" ");
                    if ("Size".equals(key)) {
                        writeInt(size);
                        if (kind == 0) {
                            writeStr(" /Prev ");
                            // /Prev is padded to 11 characters: e.g. prev 12345 writes five digits
                            // and six spaces, so its pass-1 and pass-2 values take equal room.
                            int prevStart = position();
                            writeInt(prev);
                            writeSpaces(prevStart + 11 - position());
                        }
                    } else {
                        PdfObject value = trailer.getValueOf(key);
                        // Before the pass-1 renumbering, objects named in the trailer get new
                        // numbers here.
                        if (!pagesDone) {
                            registerObject(value);
                        }
                        // Indirect values are written as references padded to 15 characters;
                        // direct values are serialized in place.
                        if (value.getReference() != null) {
                            int valueNum = value.getReference().getObjectNumber();
                            int refStart = position();
                            writeInt(valueNum);
                            writeStr(" 0 R");
                            writeSpaces(refStart + 15 - position());
                        } else {
                            PdfObjectFactory.createEmptyFilterList().writeNode(writer, value);
                        }
                    }
                    writeStr("\n");
                }
            }
        }
        writeStr(" ");
        writeStr(">>");
    }

    private PdfStringObject findObject(int number, int generation) {
        return xref.getObjectAt(number, generation);
    }

    /**
     * If number is an object stream, gives each object it holds the next free new number in turn;
     * numbers that are not stream numbers are ignored. E.g. with the counter at 30 and a stream
     * holding old objects 7 and 9, 7 becomes 30, 9 becomes 31, and the counter moves to 32.
     */
    private void markShared(int number) {
        if (!refsByPage.containsKey(number)) {
            return;
        }
        Iterator iterator = ((ResizableList) refsByPage.get(number)).iterator();
        while (iterator.hasNext()) {
            int refNumber = (Integer) iterator.next();
            int slot = getNextObjectNumber();
            setNextObjectNumber(slot + 1);
            renumbered.put(refNumber, slot);
        }
    }

    /**
     * Redirects all writing into buffer through a fresh writer until prepareScan switches back to
     * bodyWriter.
     */
    private void attachWriter(ByteBuffer2 buffer) {
        writer = PdfObjectFactory.createFontFileFromWrapper(buffer);
        writer.getContext().setLineBreak(writeCompressed);
    }

    /**
     * Number of bits needed for value: 0 gives 0, 5 (binary 101) gives 3, 255 gives 8. Callers
     * pass non-negative values: a maximum minus a minimum, or a count.
     */
    private static int bitLength(int value) {
        if (value == 0) {
            return 0;
        }
        return bitLength(value >> 1) + 1;
    }

    private void writeRaw(byte[] data) {
        writer.write(data, 0, data.length);
    }

    /**
     * Extra room reserved after a pass-1 xref stream, which is written uncompressed, for its
     * Flate-encoded pass-2 version: five bytes per started 16384-byte block plus 26. E.g. 100
     * bytes reserve 31 and 20000 bytes reserve 36.
     */
    private static int pageOverhead(int count) {
        return ((count + 16384 - 1) / 16384) * 5 + 26;
    }

    /**
     * Page dictionaries in document order, collected on first use and cached; an empty result is
     * collected again on each call.
     */
    private ResizableList<PdfDictionary> getPages() {
        if (pages.size() == 0) {
            Object[] os = new Object[]{pages};
            collectPages(trailer.getValueOf("Root").asDictionary().getValueOf("Pages").asDictionary(), os);
            pages = (ResizableList<PdfDictionary>) os[0];
        }
        return pages;
    }

    private void writeStr(String text) {
        writer.writeString(text);
    }

    /**
     * Writes an xref stream object numbered objNum covering numbers first..last, with the trailer
     * entries merged into its dictionary. Each row is a type byte, a field of offsetWidth bytes
     * and a field of indexWidth bytes: free rows are all zero, type 1 rows hold a byte offset, and
     * type 2 rows hold a stream number and a member index. Offsets at or past threshold move by
     * shift, except for object skipNum. Raw output is left uncompressed. Returns the position of
     * the byte just before the object.
     */
    private int writeXrefStream(int objNum, int maxValue, int offsetBase, int kind, int first, int last, int size, int prev,
            int skipNum, int threshold, int shift, boolean raw) {
        int lastIndex = position() - 1;
        // The offset column must be wide enough for the largest offset after shifting and for the
        // largest object number. The third column only holds object-stream indexes, so it is
        // sized for the largest index and is at least 1 byte wide.
        int offsetWidth = Math.max(byteCount(offsetBase + shift), byteCount(maxValue));
        int indexWidth = Math.max(byteCount(1), byteCount(maxRefCount));
        // The rows are built in a side buffer, so the stream's own entry records its offset now,
        // while position() still reads the body writer.
        offsetEntries.put(objNum, new XrefEntry(1, position(), 0));
        ByteBuffer2 indexBuffer = new ByteBuffer2();
        attachWriter(indexBuffer);
        for (int idx = first; idx <= last; idx++) {
            XrefEntry entry;
            // Numbers without an entry get a default type-0 entry and are written as free rows.
            if (offsetEntries.containsKey(idx)) {
                entry = offsetEntries.get(idx);
            } else {
                entry = new XrefEntry();
            }
            int entryType = entry.getType();
            if (entryType != 0) {
                if (entryType != 1) {
                    if (entryType != 2) continue;
                    writeUnsignedInt(2L, 1);
                    writeUnsignedInt(entry.getStreamObjNum(), offsetWidth);
                    writeUnsignedInt(entry.getStreamIndex(), indexWidth);
                    continue;
                }
                int offsetValue = entry.getOffset();
                // objects placed after the hint stream move by its length
                if (skipNum != 0 && idx != skipNum && offsetValue >= threshold) {
                    offsetValue += shift;
                }
                writeUnsignedInt(1L, 1);
                writeUnsignedInt(offsetValue, offsetWidth);
            } else {
                writeUnsignedInt(0L, 1);
                writeUnsignedInt(0L, offsetWidth);
            }
            writeUnsignedInt(0L, indexWidth);
        }
        // Back to the body writer before the object itself is written.
        prepareScan();
        byte[] data;
        int flag;
        if (!raw) {
            data = new FlateFilter().encode(indexBuffer.toByteArray());
            flag = 1;
        } else {
            data = indexBuffer.toByteArray();
            flag = 0;
        }
        indexBuffer.setLength(0L);
        beginObject(objNum);
        writeStr(Integer.toString(objNum));
        writeStr(" 0 obj\n");
        writeStr("<<");
        writeStr(" /Type /XRef");
        if (flag != 0) {
            writeStr(" /Filter /FlateDecode");
        }
        writeStr(StringUtils2.concatObjects(" /Length ", data.length));
        writeStr(StringUtils2.concatObjects(" /W [ 1 ", offsetWidth, " ", indexWidth, " ]"));
        // /Index is needed only when the rows do not cover 0..size-1; e.g. first 21, last 40 and
        // size 60 write /Index [ 21 20 ].
        if (first != 0 || last != size - 1) {
            writeStr(StringUtils2.concatObjects(" /Index [ ", first, " ", last - first + 1, " ]"));
        }
        // The trailer keys go inside the stream's own dictionary, so the stream flag suppresses
        // the "trailer <<" opener.
        writeTrailer(kind, size, prev, true);
        writeStr("\nstream\n");
        writeRaw(data);
        writeStr("\nendstream");
        endObject(objNum);
        writeStr("\nendobj\n");
        return lastIndex;
    }

    // Packs the lowest `width` bits of value, most significant first, into the pending output byte.
    private void writeBits(long value, int width) {
        while (width > 0) {
            int take = MathUtil.min(width, 8 - bitCount);
            width -= take;
            // Worked example from an empty buffer: writing 5 in 3 bits leaves bitBuffer 101 and
            // bitCount 3; writing 1 in 1 bit then gives 1011 and bitCount 4. Values wider than the
            // free space are split across bytes, high bits first.
            long buffered = bitBuffer = (1 << take) - 1 & value >> width | (bitBuffer <<= take);
            if ((bitCount += take) == 8) {
                ByteWriter out = writer;
                // With no writer attached, the finished byte is dropped, though the buffer is
                // still reset.
                if (out != null) {
                    out.writeByte((byte) buffered);
                }
                bitBuffer = 0L;
                bitCount = 0;
            }
        }
    }

    // Writes out a partly filled pending byte, padding its low bits with zeros.
    private void flushBits() {
        // E.g. 3 pending bits are followed by 5 zero bits, so the next table starts on a byte
        // boundary.
        if (bitCount > 0) {
            writeBits(0L, 8 - bitCount);
        }
    }

    /**
     * Writes a classic xref table for numbers startNum..endNum, one fixed 20-byte line each,
     * followed by the trailer. Object 0 is the head of the free list. When skipOffsets is set,
     * every offset is written as ten zeros; the lines keep their width, so pass 2 can fill in real
     * offsets without moving anything. Returns the position right after the entry count in the
     * subsection header.
     */
    private int xrefTableWriter(int kind, int startNum, int endNum, int size, int prev, boolean skipOffsets, int skipNum,
            int threshold, int shift) {
        writeStr("xref\n");
        writeInt(startNum);
        writeStr(" ");
        writeInt(endNum - startNum + 1);
        int xrefStart = position();
        writeStr("\n");
        while (startNum <= endNum) {
            int offset = 0;
            String line;
            if (startNum == 0) {
                line = "0000000000 65535 f \n";
            } else {
                if (!skipOffsets) {
                    // Numbers with no recorded entry, or with skipOffsets set, still get an in-use
                    // line, with offset 0.
                    XrefEntry entry = Coercions.castOrNull(offsetEntries.get(startNum), XrefEntry.class);
                    if (entry != null) {
                        offset = entry.getOffset();
                        if (skipNum != 0 && startNum != skipNum && offset >= threshold) {
                            offset += shift;
                        }
                    }
                }
                writeStr(IntFormatter.formatWithPattern(offset, "0000000000"));
                line = " 00000 n \n";
            }
            writeStr(line);
            startNum += 1;
        }
        writeTrailer(kind, size, prev, false);
        return xrefStart;
    }

    /**
     * Writes the low width bytes of value, most significant first; e.g. 0x1234 at width 3 writes
     * 00 12 34. Higher bytes that do not fit are dropped, and width must not exceed 64.
     */
    private void writeUnsignedInt(long value, int width) {
        byte[] bytes = new byte[64];
        int idx = 0;
        for (int pos = 0; pos < width; pos++) {
            bytes[width - pos - 1] = (byte) (255L & value);
            value >>= 8;
        }
        for (; idx < width; idx++) {
            writer.writeByte(bytes[idx]);
        }
    }

    private void writeSpaces(int count) {
        for (int k = 0; k < count; k++) {
            writeStr(" ");
        }
    }

    /**
     * Gives a new number to the indirect object that value refers to, or to a Page dictionary's
     * own object, unless it already has one. A compressed object is not numbered itself: its
     * object stream is registered in its place. Each newly numbered object is appended to
     * pageObjectList, so registration order is write order.
     */
    private void registerObject(PdfObject value) {
        NamedObject typeName;
        int isPage;
        if (value.asDictionary() == null || !value.asDictionary().containsKey("Type")) {
            isPage = 0;
        } else {
            typeName = value.asDictionary().getValueOf("Type").asName();
            isPage = (typeName != null && "Page".equals(typeName.getName())) ? 1 : 0;
        }
        if (value.getReference() != null || isPage != 0) {
            PdfStringObject parent;
            if (isPage != 0) {
                parent = value.getParent();
            } else {
                parent = value.getReference();
            }
            int parentNum = parent.getObjectNumber();
            if (!renumbered.containsKey(parentNum)) {
                // Compressed object: the stream holding it is numbered instead.
                if (renumberMap.containsKey(parentNum)) {
                    registerObject(findObject(renumberMap.get(parentNum), 0));
                } else {
                    pageObjectList.add(parent);
                    int slot = getNextObjectNumber();
                    setNextObjectNumber(slot + 1);
                    renumbered.put(parent.getObjectNumber(), slot);
                }
            }
        }
    }

    private int position() {
        return (int) writer.getPosition();
    }

    private void writeInt(int value) {
        writer.writeString(Integer.toString(value));
    }

    /**
     * Walks the page tree depth first and starts a separate object walk for each Page, under key
     * kind 1 with the page's zero-based position counted through counter[0]. Before that walk the
     * page is given each key of the os[0] map that it lacks, taking the last value of that key's
     * list. Any node whose Type is neither Pages nor Page raises InvalidOperationException.
     */
    private void buildPageTree(PdfDictionary node, Object[] os, int[] counter) {
        int k = 0;
        if (os[0] == null) throw new ArgumentNullException("keyAncestors");
        String typeName = node.getValueOf("Type").asName().getName();
        if ("Pages".equals(typeName)) {
            ResizableList toRemove = new ResizableList<>();
            for (String key : (Iterable<String>) node.getKeys()) {
                if ("Type".equals(key) || "Parent".equals(key) || "Kids".equals(key) || "Count".equals(key))
                    continue;
                toRemove.add(key);
            }
            SequenceNode kids = node.getValueOf("Kids").asArray();
            int kidCount = kids.getCount();
            for (; k < kidCount; k++) {
                buildPageTree(kids.getNodeAt(k).asDictionary(), os, counter);
            }
            if (toRemove.size() > 0) {
                toRemove.clear();
            }
        } else if ("Page".equals(typeName)) {
            for (String key : (Iterable<String>) ((ObjectMap) os[0]).keySet()) {
                if (node.containsKey(key)) continue;
                ResizableList list = (ResizableList) ((ObjectMap) os[0]).get(key);
                node.setItem(key, (PdfObject) list.get(list.size() - 1));
            }
            collectObjects(new ItemKey(1, counter[0]), node);
            counter[0]++;
        } else {
            throw new InvalidOperationException("Invalid Type in page tree");
        }
    }

    private void registerAll(ResizableList<PdfStringObject> list) {
        Iterator<PdfStringObject> iterator = list.iterator();
        while (iterator.hasNext()) {
            registerObject(iterator.next());
        }
    }

    /**
     * Bytes needed to hold value: 0 gives 0, 255 gives 1, 256 gives 2, 33554432 gives 4.
     */
    private static int byteCount(int value) {
        int count = 0;
        for (; value != 0; value >>= 8) {
            count++;
        }
        return count;
    }

    /**
     * Reads the map while holding the lock on the Action class.
     */
    private static synchronized Object cacheGet(ObjectMap<ObjectId, ResizableList<ItemKey>> cache, ObjectId key) {
        return cache.get(key);
    }

    /**
     * True only for an indirect value whose number and generation are already in map; direct
     * values always give false.
     */
    private static boolean hasKeyInMap(PdfObject value, ObjectMap<ObjectId, Integer> map) {
        if (value.getReference() != null) {
            PdfStringObject reference = value.getReference();
            if (map.containsKey(new ObjectId(reference.getObjectNumber(), reference.getGeneration()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes an object and records its size as the distance from the offset that beginObject
     * stored for the same number, so beginObject must come first.
     */
    private void endObject(int number) {
        writeStr("\n");
        objectSizes.put(number, position() - offsetEntries.get(number).getOffset());
    }

    /**
     * Records a type-1 entry at the current position; number 0 means the next free number is
     * taken.
     */
    private void beginObject(int number) {
        if (number == 0) {
            number = getNextObjectNumber();
            setNextObjectNumber(number + 1);
        }
        offsetEntries.put(number, new XrefEntry(1, position(), 0));
    }

    /**
     * Undoes attachWriter by pointing writer back at the body writer.
     */
    private void prepareScan() {
        writer = bodyWriter;
    }

    /**
     * Total size of count objects with consecutive new numbers from start; e.g. start 10 and count
     * 3 add the sizes of 10, 11 and 12. Each of those numbers must already have been written, and
     * a group's objects must be numbered consecutively for the sum to cover exactly that group.
     */
    private int sumSizes(int start, int count) {
        int total = 0;
        for (int k = 0; k < count; k++) {
            total += objectSizes.get(start + k).intValue();
        }
        return total;
    }

    public void setNextObjectNumber(int value) {
        this.nextObjectNumber = value;
    }

    /**
     * Writes document to out in linearized form. It rebuilds object-stream membership, orders and
     * renumbers the objects, then runs two passes over the same layout. Everything before a given
     * point must have the same length in both passes, which is why several fields are padded to
     * widths fixed in pass 1.
     */
    @Override
    public void save(ByteWriter out, PdfDocument document) {
        int objCount = document.getXref().size();
        renumberMap = new ObjectMap<>(objCount);
        idToKeys = new ObjectMap<>(objCount);
        int bucketCount;
        refsByPage = new ObjectMap<>(bucketCount = objCount / 50);
        keyToObjects = new ObjectMap<>(bucketCount);
        pageObjectList = new ResizableList<>(objCount / 20);
        Integer zero = 0;
        out.seek(0L, 0);
        pdfVersion = document.getHeader().getVersion();
        writeCompressed = out.getContext().isLineBreak();
        // When getNullObject() and getXref2() both return non-null, the xref entries of every
        // object stream that holds compressed objects are removed before the objects are
        // regrouped.
        if (document.getNullObject() != null && document.getXref2() != null) {
            ObjectMap toFix = new ObjectMap<>();
            for (app.pdf.engine.model.xref.XrefEntry entry : (Iterable<app.pdf.engine.model.xref.XrefEntry>) document.getXref().getIdentifiers()) {
                if (entry.isCompressed()) {
                    toFix.put(entry.getStreamObjectId(), 1);
                }
            }
            Iterator iterator = toFix.keySet().iterator();
            while (iterator.hasNext()) {
                int num = ((Integer) iterator.next()).intValue();
                app.pdf.engine.model.xref.XrefEntry entry = document.getXref().findAt(num, 0);
                document.getXref().removeEntry(entry);
            }
        }
        PdfWriterBase.addXmpMetadata(document);
        xref = document.getXref();
        trailer = readTrailer(document);
        Iterable xrefEntries = xref.getIdentifiers();
        ObjectMap seen = new ObjectMap<>();
        // Page objects and the catalog are marked here so they are never added to renumberMap and
        // stay standalone objects even when they were compressed.
        Iterator<PdfDictionary> pageIterator = getPages().iterator();
        while (pageIterator.hasNext()) {
            seen.put(pageIterator.next().getParent().getObjectNumber(), zero);
        }
        if (getRootDict().getReference() != null) {
            seen.put(getRootDict().getReference().getObjectNumber(), zero);
        }
        // For each compressed object whose stream can be found: the stream's table is loaded if
        // needed, the holding stream is recorded, and the object is taken out of the table, which
        // the pass-1 rebuild fills again under new numbers.
        for (app.pdf.engine.model.xref.XrefEntry entry : (Iterable<app.pdf.engine.model.xref.XrefEntry>) xrefEntries) {
            if (entry.getStreamObjectId() == 0 || !entry.isCompressed() || findObject(entry.getStreamObjectId(), 0) == null)
                continue;
            ObjectStreamTable streamTable = xref.getPdfObject(entry.getStreamObjectId());
            if (streamTable == null) {
                int streamNum = xref.getObjectNumberAt(entry.getStreamObjectId());
                PdfStringObject streamObj = xref.getObjectAt(streamNum, 0);
                if (streamObj == null) {
                    throw new PdfFormatException("Can't find compressed object");
                }
                streamTable = PdfObjectFactory.wrapObject(streamObj);
                xref.setPdfObject(streamTable);
            }
            if (!seen.containsKey(entry.getId())) {
                renumberMap.put(entry.getId(), entry.getStreamObjectId());
            }
            streamTable.remove(entry.getId());
        }
        boolean encrypted = document.getNullObject() != null;
        // Inverts renumberMap into refsByPage and tracks the largest member index.
        Iterator<Integer> keyIterator = renumberMap.keySet().iterator();
        while (keyIterator.hasNext()) {
            int oldNum = keyIterator.next().intValue();
            int newNum = renumberMap.get(oldNum);
            if (!refsByPage.containsKey(newNum)) {
                refsByPage.put(newNum, new ResizableList<>());
            }
            refsByPage.get(newNum).add(oldNum);
            maxRefCount = Math.max(maxRefCount, refsByPage.get(Integer.valueOf(newNum)).size() - 1);
        }
        // Builds the key maps, then the object groups; orderObjects needs the maps that
        // buildObjectOrder fills.
        buildObjectOrder();
        orderObjects();
        // The main section (later pages, shared objects and tail objects) takes numbers from 1
        // upward; e.g. groups of 5, 8 and 6 objects get 1..19 and the counter moves to 20.
        setNextObjectNumber(docObjs.size() + mainObjs.size() + tailObjs.size() + 1);
        int useXrefStreams;
        // Xref streams are used only when not encrypted, and only when objects stay compressed or
        // the version is above 1.4.
        if (!encrypted && (renumberMap.size() > 0 || pdfVersion > 1.4)) {
            useXrefStreams = 1;
        } else {
            useXrefStreams = 0;
        }
        int mainXrefNum;
        if (useXrefStreams != 0) {
            mainXrefNum = getNextObjectNumber();
            setNextObjectNumber(mainXrefNum + 1);
        } else {
            mainXrefNum = 0;
        }
        // Objects compressed in a main-section stream get numbers right after the main section.
        Object[] os = new Object[]{docObjs, mainObjs, tailObjs};
        for (int g = 0; g < 3; g++) {
            for (PdfStringObject o : (Iterable<PdfStringObject>) (Iterable) os[g]) {
                markShared(o.getObjectNumber());
            }
        }
        // The main xref covers 0..lastMainNum, and mainSize is its /Size.
        int lastMainNum = getNextObjectNumber() - 1;
        int mainSize = getNextObjectNumber();
        // The first-page section follows: the linearization dictionary, the first-page xref stream
        // if any, the catalog objects, the hint stream, then the first-page objects. E.g. with the
        // counter at 25 and no xref streams, 25 is the dictionary, 3 catalog objects take 26..28,
        // the hint stream 29, and 4 first-page objects 30..33.
        int firstSectionNum = getNextObjectNumber();
        int linDictNum = getNextObjectNumber();
        setNextObjectNumber(linDictNum + 1);
        int firstXrefNum;
        if (useXrefStreams != 0) {
            firstXrefNum = getNextObjectNumber();
            setNextObjectNumber(firstXrefNum + 1);
        } else {
            firstXrefNum = 0;
        }
        int catalogStart = getNextObjectNumber();
        setNextObjectNumber(getNextObjectNumber() + catalogObjs.size());
        int hintNum = getNextObjectNumber();
        setNextObjectNumber(hintNum + 1);
        int pageStart = getNextObjectNumber();
        setNextObjectNumber(getNextObjectNumber() + pageObjs.size());
        Object[] os1 = new Object[]{catalogObjs, pageObjs};
        for (int g = 0; g < 2; g++) {
            for (PdfStringObject o : (Iterable<PdfStringObject>) (Iterable) os1[g]) {
                markShared(o.getObjectNumber());
            }
        }
        // lastFirstSection and totalSize cover both sections; lastCatalogNum and lastPageNum are
        // old numbers, used while writing to find where the hint stream goes and where the first
        // page ends.
        int lastFirstSection = getNextObjectNumber() - 1;
        int totalSize = getNextObjectNumber();
        int lastCatalogNum = catalogObjs.get(catalogObjs.size() - 1).getObjectNumber();
        int lastPageNum = pageObjs.get(pageObjs.size() - 1).getObjectNumber();
        // The real numbers are handed out by resetting the counter to each group's reserved start;
        // registration also fixes the write order, so the catalog and first-page groups come first
        // in the file while the main section keeps the low numbers.
        setNextObjectNumber(catalogStart);
        registerAll(catalogObjs);
        setNextObjectNumber(pageStart);
        registerAll(pageObjs);
        setNextObjectNumber(1);
        registerAll(docObjs);
        registerAll(mainObjs);
        registerAll(tailObjs);
        // Holds the finished hint stream object between pass 1 and pass 2.
        ByteBuffer2 hintBuffer = new ByteBuffer2();
        int mainXrefStart = 0;
        int mainXrefPos = 0;
        int hintStreamLength = 0;
        int fileLength = 0;
        int firstPageEnd = 0;
        int firstPageEndOffset = 0;
        int firstXrefEnd = 0;
        int mainXrefEnd = 0;
        int pass = 1;
        // Pass 1 writes to blockBuffer to learn offsets, sizes and the hint stream; pass 2 writes
        // the same layout to out.
        while (pass <= 2) {
            if (pass == 1) {
                ByteWriter firstWriter = PdfObjectFactory.createFontFileFromWrapper(blockBuffer);
                bodyWriter = firstWriter;
                writer = firstWriter;
                firstWriter.getContext().setLineBreak(writeCompressed);
            } else {
                bodyWriter = out;
                writer = out;
                out.getContext().setLineBreak(false);
            }
            // Version header, followed by a comment line of non-ASCII bytes.
            writeStr(StringUtils2.format("%PDF-{0}\n%\u00e2\u00e3\u00cf\u00d3\n\n",
                    DoubleBits.formatDouble(pdfVersion, FormatSymbols.getInvariant())));
            int headerStart = position();
            beginObject(linDictNum);
            writeInt(linDictNum);
            writeStr(" 0 obj\n");
            writeStr("<<");
            // Only pass 2 writes these values. Everything at or after the hint stream's insertion
            // point moves by hintStreamLength, so /L, /E and /T add it, while /H uses the hint
            // position itself.
            if (pass == 2) {
                ResizableList<PdfDictionary> pageList = getPages();
                int firstPageNum = pageList.get(0).getParent().getObjectNumber();
                int pageListSize = pageList.size();
                writeStr(" /Linearized 1 /L ");
                writeStr(Integer.toString(fileLength + hintStreamLength));
                writeStr(" /H [ ");
                writeInt(offsetEntries.get(hintNum).getOffset());
                writeStr(" ");
                writeInt(hintStreamLength);
                writeStr(" ] /O ");
                writeInt(firstPageNum);
                writeStr(" /E ");
                writeInt(firstPageEnd + hintStreamLength);
                writeStr(" /N ");
                writeInt(pageListSize);
                writeStr(" /T ");
                writeInt(mainXrefStart + hintStreamLength);
            }
            writeStr(" >>");
            writeStr("\nendobj\n");
            writeStr("\n");
            endObject(linDictNum);
            // The dictionary area is padded to 150 bytes from its start, so the empty pass-1
            // dictionary and the filled pass-2 one leave the next byte at the same offset; e.g.
            // ending at start + 70 adds 80 spaces.
            headerStart += 150;
            writeSpaces(headerStart - position());
            writeStr("\n");
            // Start of the first-page xref; the final startxref points here.
            int xrefPos = position();
            int hintOffset;
            // In pass 1 both the threshold and the shift are zero, so no offset moves.
            if (pass == 2) {
                hintOffset = offsetEntries.get(hintNum).getOffset();
            } else {
                hintOffset = 0;
            }
            if (useXrefStreams != 0) {
                if (pass == 1) {
                    // large placeholder so the first pass reserves enough offset width
                    firstPageEndOffset = 33554432;
                }
                int xrefBegin = position();
                // Prev points at the main xref, which pass 2 finds hintStreamLength bytes later
                // than pass 1 measured it; in pass 1 it is still 0, and the rows are written
                // uncompressed.
                writeXrefStream(firstXrefNum, lastFirstSection, firstPageEndOffset, 0, firstSectionNum, lastFirstSection, totalSize,
                        hintStreamLength + mainXrefPos, hintNum, hintOffset, hintStreamLength, pass == 1);
                int xrefDone = position();
                // Pass 1 reserves room after the stream and remembers where it ends; pass 2 pads
                // with spaces up to that same end, so the objects after it keep their pass-1
                // offsets.
                if (pass == 1) {
                    writeSpaces(pageOverhead(xrefDone - xrefBegin));
                    firstXrefEnd = position();
                } else {
                    writeSpaces(firstXrefEnd - xrefDone);
                }
                writeStr("\n");
            } else {
                // In pass 1 the offsets are not known yet and are written as zeros; pass 2 writes
                // the pass-1 offsets, shifted past the hint stream.
                xrefTableWriter(0, firstSectionNum, lastFirstSection, totalSize, hintStreamLength + mainXrefPos, pass == 1,
                        hintNum, hintOffset, hintStreamLength);
                writeStr("\nstartxref\n0\n%%EOF\n");
            }
            // Pass 1 only: brings object streams and numbers into line with the registration done
            // above.
            if (pass == 1) {
                ResizableList<Integer> firstIds = new ResizableList<>();
                Iterator<PdfStringObject> objIt = pageObjectList.iterator();
                while (objIt.hasNext()) {
                    firstIds.add(objIt.next().getObjectNumber());
                }
                // Object streams that never got a new number are dropped, and their members lose
                // their stream mapping.
                ResizableList<Integer> missing = new ResizableList<>();
                Iterator<Integer> streamIt = refsByPage.keySet().iterator();
                while (streamIt.hasNext()) {
                    int refNum = streamIt.next().intValue();
                    if (!firstIds.contains(refNum)) {
                        missing.add(refNum);
                    }
                }
                Iterator missingIt = missing.iterator();
                while (missingIt.hasNext()) {
                    int mNum = (Integer) missingIt.next();
                    Iterator innerIt = refsByPage.get(mNum).iterator();
                    while (innerIt.hasNext()) {
                        int innerNum = (Integer) innerIt.next();
                        renumberMap.remove(innerNum);
                    }
                    refsByPage.remove(mNum);
                }
                // Objects still compressed, in renumberMap key order; the loop below walks the
                // same keys in the same order, so index j lines up with this list.
                ResizableList<PdfStringObject> streamedObjs = new ResizableList<>();
                Iterator<Integer> renIt = renumberMap.keySet().iterator();
                while (renIt.hasNext()) {
                    streamedObjs.add(findObject(renIt.next().intValue(), 0));
                }
                // Moves each registered object and each compressed object to its new number,
                // repeating until a whole round changes nothing.
                int changed = 0;
                while (changed == 0) {
                    changed = 1;
                    for (int j = 0; j < firstIds.size(); j++) {
                        int newNumber = renumbered.get(firstIds.get(j));
                        if (newNumber != pageObjectList.get(j).getObjectNumber()) {
                            xref.renumber(pageObjectList.get(j), newNumber);
                            changed = 0;
                        }
                    }
                    Iterator<Integer> mapIt = renumberMap.keySet().iterator();
                    int j = 0;
                    while (mapIt.hasNext()) {
                        int renNum = mapIt.next().intValue();
                        int renValue = renumbered.get(renNum);
                        if (streamedObjs.get(j) != null && renValue != streamedObjs.get(j).getObjectNumber()) {
                            xref.renumber(streamedObjs.get(j), renValue);
                            changed = 0;
                        }
                        j++;
                    }
                }
                pagesDone = true;
                // Each remaining object stream table is refilled with its members under their new
                // numbers, and each member's xref entry is pointed at the stream's new number; the
                // tables are set back on the xref after xref.clear().
                if (refsByPage.size() > 0) {
                    ResizableList<ObjectStreamTable> streamList = new ResizableList<>();
                    Iterator<Integer> sIt = refsByPage.keySet().iterator();
                    while (sIt.hasNext()) {
                        int sNum = sIt.next().intValue();
                        int sRenum = renumbered.get(sNum);
                        ObjectStreamTable table = xref.getPdfObject(sNum);
                        streamList.add(table);
                        for (Integer member : (Iterable<Integer>) refsByPage.get(sNum)) {
                            int memberNum = member;
                            app.pdf.engine.model.xref.XrefEntry memberEntry = xref.findAt(renumbered.get(memberNum), 0);
                            if (memberEntry != null) {
                                memberEntry.setStreamObjectId(sRenum);
                                PdfStringObject memberObj = findObject(renumbered.get(memberNum), 0);
                                if (memberObj != null) {
                                    table.addObject(memberObj);
                                }
                            }
                        }
                    }
                    xref.clear();
                    for (ObjectStreamTable table : streamList) {
                        xref.setPdfObject(table);
                    }
                }
            }
            // Writes the body in registration order.
            for (PdfStringObject obj : pageObjectList) {
                int objNum = obj.getObjectNumber();
                beginObject(objNum);
                // Pass 2 copies the bytes pass 1 wrote for this object, so its length cannot
                // differ between passes.
                if (linearParamsCache.containsKey(objNum)) {
                    LinearParams span = linearParamsCache.get(objNum);
                    int spanLen = span.getEnd() - span.getStart();
                    byte[] spanBytes = new byte[spanLen];
                    blockBuffer.seek(span.getStart(), 0);
                    blockBuffer.readInto(spanBytes, 0, spanLen);
                    writeRaw(spanBytes);
                } else {
                    LinearParams span = new LinearParams();
                    span.setStart(position());
                    // For an object stream, its stream data is regenerated first, and each member
                    // gets a type-2 entry holding the stream's number and the member's position in
                    // it.
                    ObjectStreamTable table = xref.getPdfObject(objNum);
                    if (table != null) {
                        for (int refNum : refsByPage.keySet()) {
                            if (renumbered.get(Integer.valueOf(refNum)).intValue() != objNum) continue;
                            table.writeObjectStream();
                            Iterator memberIt = table.getObjectIds().iterator();
                            int memberIdx = 0;
                            while (memberIt.hasNext()) {
                                int memberNum = (Integer) memberIt.next();
                                offsetEntries.put(memberNum, new XrefEntry(2, objNum, memberIdx));
                                memberIdx++;
                            }
                            break;
                        }
                    }
                    PdfObjectFactory.createEmptyFilterList().writeNode(writer, obj);
                    span.setEnd(position());
                    linearParamsCache.put(objNum, span);
                }
                endObject(objNum);
                // The hint stream goes right after the last catalog object: pass 1 only notes the
                // position, and pass 2 copies the finished object from hintBuffer.
                if (obj.getObjectNumber() == renumbered.get(Integer.valueOf(lastCatalogNum)).intValue()) {
                    if (pass != 1) {
                        hintBuffer.seek(0L, 0);
                        byte[] chunk = new byte[32768];
                        while (true) {
                            int got = hintBuffer.readInto(chunk, 0, 32768);
                            if (got <= 0) {
                                break;
                            }
                            writer.write(chunk, 0, got);
                        }
                        hintBuffer.setLength(0L);
                    } else {
                        offsetEntries.put(hintNum, new XrefEntry(1, position(), 0));
                    }
                }
                // The end of the last first-page object is the end of the first page, used for /E
                // and as the offset base when sizing the first-page xref.
                if (obj.getObjectNumber() == renumbered.get(Integer.valueOf(lastPageNum)).intValue()) {
                    firstPageEndOffset = position();
                    firstPageEnd = firstPageEndOffset;
                }
            }
            // Padding appended at the end of pass 1 is written here in pass 2, before the main
            // xref; pass 1 already moved the main xref values by its length.
            byte[] pad = padding;
            if (pad != null) {
                writeRaw(pad);
            }
            mainXrefPos = position();
            // The main xref is written after its objects, so in pass 2 its offsets are the ones
            // beginObject has just recorded and need no shift.
            if (useXrefStreams != 0) {
                int mainBegin = position();
                mainXrefStart = writeXrefStream(mainXrefNum, lastMainNum, mainXrefPos, 1, 0, lastMainNum, mainSize, 0, 0, 0, 0,
                        pass == 1);
                int mainDone = position();
                // Same reservation as for the first-page xref; pass 2 pads to the pass-1 end moved
                // by the hint length, less one byte for the newline written next.
                if (pass == 1) {
                    writeSpaces(pageOverhead(mainDone - mainBegin));
                    writeStr("\n");
                    mainXrefEnd = position();
                } else {
                    writeSpaces(mainXrefEnd + hintStreamLength - 1 - position());
                    writeStr("\n");
                }
            } else {
                mainXrefStart = xrefTableWriter(1, 0, lastMainNum, mainSize, 0, false, 0, 0, 0);
            }
            writeStr("\nstartxref\n");
            writeInt(xrefPos);
            writeStr("\n%%EOF\n");
            // E.g. a 3000-byte pass-1 file gets 1096 zero bytes, making fileLength 4096; the main
            // xref values move by the same amount because pass 2 writes these bytes before the
            // main xref.
            if (pass == 1) {
                fileLength = position();
                if (fileLength < 4096) {
                    padding = new byte[4096 - fileLength];
                    int padIdx = 0;
                    byte[] padBuf;
                    while (padIdx < (padBuf = padding).length) {
                        padBuf[padIdx] = 0;
                        padIdx++;
                    }
                    writeRaw(padBuf);
                    fileLength = position();
                    mainXrefStart += padding.length;
                    mainXrefPos += padding.length;
                    mainXrefEnd += padding.length;
                }
                // Hint position noted during the object loop; it is restored at the end because
                // beginObject below overwrites it with the offset inside hintBuffer.
                int hintPos = offsetEntries.get(hintNum).getOffset();
                attachWriter(hintBuffer);
                ByteBuffer2 tableBuffer = new ByteBuffer2();
                // The table data goes to tableBuffer; the hint stream object is written to
                // hintBuffer afterwards.
                attachWriter(tableBuffer);
                int[] sharedOffset = new int[]{0};
                int[] outlineOffset = new int[]{0};
                // The fill methods read the offsets and sizes recorded in this pass, so they run
                // only after every object has been written.
                fillPageOffsetTable();
                fillSharedHintOffsets();
                fillSharedHint();
                attachWriter(tableBuffer);
                LinearizationHeader hdr = linHeader;
                // Page offset hint table: the header fields, then one column per field across all
                // pages, each value in the bit width the header gives.
                writeBits(hdr.getMinObjectCount(), 32);
                writeBits(hdr.getFirstPageOffset(), 32);
                writeBits(hdr.getObjectCountBits(), 16);
                writeBits(hdr.getMinPageLength(), 32);
                writeBits(hdr.getPageLengthBits(), 16);
                writeBits(hdr.getMinContentOffset(), 32);
                writeBits(hdr.getContentOffsetBits(), 16);
                writeBits(hdr.getMinContentLength(), 32);
                writeBits(hdr.getContentLengthBits(), 16);
                writeBits(hdr.getSharedRefCountBits(), 16);
                writeBits(hdr.getSharedIdBits(), 16);
                writeBits(hdr.getNumeratorBits(), 16);
                writeBits(hdr.getDenominator(), 16);
                int pageCountAll = getPages().size();
                ResizableList<PageHintEntry> pageEntries = hdr.entries;
                for (int ki = 0; ki < pageCountAll; ki++) {
                    writeBits(hdr.entries.get(ki).getObjectCount(), hdr.getObjectCountBits());
                }
                for (int ki = 0; ki < pageCountAll; ki++) {
                    writeBits(hdr.entries.get(ki).getPageLength(), hdr.getPageLengthBits());
                }
                for (int ki = 0; ki < pageCountAll; ki++) {
                    writeBits(hdr.entries.get(ki).getSharedRefCount(), hdr.getSharedRefCountBits());
                }
                for (int ki = 0; ki < pageCountAll; ki++) {
                    for (int m = 0; m < pageEntries.get(ki).getSharedRefCount(); m++) {
                        writeBits(pageEntries.get(ki).getSharedIds().get(m).intValue(), hdr.getSharedIdBits());
                    }
                }
                for (int ki = 0; ki < pageCountAll; ki++) {
                    for (int m = 0; m < pageEntries.get(ki).getSharedRefCount(); m++) {
                        writeBits(pageEntries.get(ki).getNumerators().get(m).intValue(), hdr.getNumeratorBits());
                    }
                }
                for (int ki = 0; ki < pageCountAll; ki++) {
                    writeBits(hdr.entries.get(ki).getContentOffset(), hdr.getContentOffsetBits());
                }
                for (int ki = 0; ki < pageCountAll; ki++) {
                    writeBits(hdr.entries.get(ki).getContentLength(), hdr.getContentLengthBits());
                }
                flushBits();
                // The shared object hint table starts here; its offset within the table data
                // becomes /S.
                sharedOffset[0] = position();
                HintTable ht = pageHintTable;
                writeBits(ht.getFirstObjectNumber(), 32);
                writeBits(ht.getFirstObjectOffset(), 32);
                writeBits(ht.getFirstPageCount(), 32);
                writeBits(ht.getTotalCount(), 32);
                writeBits(ht.getGroupBits(), 16);
                writeBits(ht.getMinLength(), 32);
                writeBits(ht.getLengthBits(), 16);
                int groupCount = ht.getTotalCount();
                for (int k = 0; k < groupCount; k++) {
                    writeBits(ht.groups.get(k).getLength(), ht.getLengthBits());
                }
                for (int k = 0; k < groupCount; k++) {
                    writeBits(ht.groups.get(k).getSignatureFlag(), 1);
                }
                for (int k = 0; k < groupCount; k++) {
                    writeBits(ht.groups.get(k).getObjectCount(), ht.getGroupBits());
                }
                flushBits();
                outlineOffset[0] = 0;
                // The outline hint table is written only when outlines were placed, and its offset
                // becomes /O.
                if (sharedHint.getCount() > 0) {
                    outlineOffset[0] = position();
                    SharedHintInfo sh = sharedHint;
                    writeBits(sh.getObjectNumber(), 32);
                    writeBits(sh.getOffset(), 32);
                    writeBits(sh.getCount(), 32);
                    writeBits(sh.getLength(), 32);
                }
                int headerOff = sharedOffset[0];
                int outlineOff = outlineOffset[0];
                attachWriter(hintBuffer);
                beginObject(hintNum);
                writeStr(Integer.toString(hintNum));
                writeStr(" 0 obj\n");
                // The table data is Flate-encoded to form the stream body.
                byte[] bodyBytes = new FlateFilter().encode(tableBuffer.toByteArray());
                long length = bodyBytes.length;
                writeStr("<</Filter /FlateDecode /S ");
                writeInt(headerOff);
                if (outlineOff != 0) {
                    writeStr("/O ");
                    writeInt(outlineOff);
                }
                writeStr("/Length ");
                writeStr(Long.toString(length));
                writeStr(">>\nstream\n");
                writeRaw(bodyBytes);
                writeStr("\nendstream");
                endObject(hintNum);
                writeStr("\nendobj\n");
                writeStr("\n");
                prepareScan();
                // Pass 2 adds this length to every offset at or after hintPos.
                hintStreamLength = (int) hintBuffer.getLength();
                offsetEntries.put(hintNum, new XrefEntry(1, hintPos, 0));
            }
            pass += 1;
        }
    }

    /**
     * Breadth-first walk from value that records, under key, every indirect object it reaches; see
     * visitObject. The visited set is new for each call, so different keys can reach the same
     * object, which is how sharing between pages is detected. Only the starting value counts as
     * the walk's root.
     */
    public void collectObjects(ItemKey key, PdfObject value) {
        ObjectMap<ObjectId, Integer> visited = new ObjectMap<>();
        CircularQueue queue = new CircularQueue();
        queue.enqueue(value);
        boolean first = true;
        int lastSize = -1;
        while (queue.size() > 0) {
            if (lastSize == -1 || queue.size() > lastSize) {
                lastSize = queue.size();
            }
            visitObject(key, (PdfObject) queue.dequeue(), visited, first, queue);
            first = false;
        }
    }

    /**
     * Fills the shared object hint table with one row per object in sharedObjects, each row's
     * length being that object's written size under its new number. Lengths are stored as
     * differences from the smallest: e.g. 120, 80 and 200 give minimum 80, width bitLength(120) =
     * 7, and rows 40, 0 and 120. Needs at least one shared object and the sizes from pass 1.
     */
    public void fillSharedHintOffsets() {
        PageOffsetTable shared = sharedObjects;
        ResizableList<ObjectIndex> objects = shared.getObjects();
        HintTable table = pageHintTable;
        ResizableList<PageInfo> groups = table.groups;
        ObjectMap<Integer, Integer> sizes = renumbered;
        int k = 0;
        int minLength = sumSizes(sizes.get(objects.get(0).getValue()), 1);
        for (int g = 0; g < shared.getTotalCount(); g++) {
            groups.add(new PageInfo());
        }
        int maxLength = minLength;
        for (int g = 0; g < shared.getTotalCount(); g++) {
            int length = sumSizes(renumbered.get(objects.get(g).getValue()), 1);
            minLength = MathUtil.min(minLength, length);
            maxLength = MathUtil.max(maxLength, length);
            groups.get(g).setLength(length);
        }
        table.setTotalCount(shared.getTotalCount());
        table.setFirstPageCount(shared.getFirstPageCount());
        // The first-object fields are set only when there are objects beyond the first-page group.
        if (table.getTotalCount() > table.getFirstPageCount()) {
            table.setFirstObjectNumber(renumbered.get(shared.getFirstObjectNumber()));
            table.setFirstObjectOffset(offsetEntries.get(table.getFirstObjectNumber()).getOffset());
        }
        table.setMinLength(minLength);
        table.setLengthBits(bitLength(maxLength - minLength));
        for (; k < shared.getTotalCount(); k++) {
            groups.get(k).setLength(groups.get(k).getLength() - minLength);
        }
    }

    /**
     * Fills keyToObjects and idToKeys once. Key kinds: 1 for a page by position, 2 for that page's
     * thumbnail, 3 for a trailer entry by name, 4 for a catalog entry by name, and 5 for the
     * catalog object itself.
     */
    public void buildObjectOrder() {
        if (keyToObjects.size() > 0) {
            return;
        }
        Object[] os = new Object[]{new ObjectMap<>()};
        int[] counter = new int[]{0};
        buildPageTree(trailer.getValueOf("Root").asDictionary().getValueOf("Pages").asDictionary(), os, counter);
        Iterator iterator = trailer.getKeys().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (!"Root".equals(key)) {
                // For a CrossReferenceTable, the reader's line-break flag is turned off while the
                // Encrypt entry is walked and turned back on afterwards.
                if ("Encrypt".equals(key) && Coercions.isInstanceOf(xref, CrossReferenceTable.class)) {
                    Coercions.castOrNull(xref, CrossReferenceTable.class).getReader().getContext().setLineBreak(false);
                }
                collectObjects(new ItemKey(3, key), trailer.getValueOf(key));
                if ("Encrypt".equals(key) && Coercions.isInstanceOf(xref, CrossReferenceTable.class)) {
                    Coercions.castOrNull(xref, CrossReferenceTable.class).getReader().getContext().setLineBreak(true);
                }
            }
        }
        PdfDictionary root = getRootDict();
        Iterator rootIterator = root.getKeys().iterator();
        while (rootIterator.hasNext()) {
            String key = (String) rootIterator.next();
            PdfObject value = root.getValueOf(key);
            PdfObject typeValue;
            boolean include;
            // A StructTreeRoot entry whose dictionary has a Type name is walked only when that
            // name's string form equals StructTreeRoot; every other entry is walked.
            if ("StructTreeRoot".equals(key) && value.asDictionary() != null && value.asDictionary().containsKey("Type")
                    && (typeValue = value.asDictionary().getItem("Type")).asName() != null) {
                include = "StructTreeRoot".equals(typeValue.asName().toString());
            } else {
                include = true;
            }
            if (include) {
                collectObjects(new ItemKey(4, key), root.getValueOf(key));
            }
        }
        ItemKey rootKey = new ItemKey(5);
        ObjectId rootId = new ObjectId(root.getParent().getObjectNumber(), root.getParent().getGeneration());
        if (!keyToObjects.containsKey(rootKey)) {
            keyToObjects.put(rootKey, new ResizableList<>());
        }
        keyToObjects.get(rootKey).add(rootId);
        if (!idToKeys.containsKey(rootId)) {
            idToKeys.put(rootId, new ResizableList<>());
        }
        idToKeys.get(rootId).add(rootKey);
        // Compressed object ids are replaced by their stream ids.
        remapObjectKeys();
    }

    /**
     * Classifies each object by the keys that reached it, in this priority: catalog object,
     * outline, catalog-level entry (the listed catalog keys or Encrypt), only the first page, the
     * first page and others, exactly one later page, several later pages, one thumbnail, several
     * thumbnails, and the rest. It then fills the group lists in file order, counts each page's
     * objects in pageTree, and lists shared objects with per-page indexes for the hint tables.
     */
    public void orderObjects() {
        PdfDictionary root = getRootDict();
        PdfObject pageMode = root.getValueOf("PageMode");
        // Outlines go in the first-page group only when PageMode is UseOutlines and the catalog
        // has Outlines.
        int outlinesFirst = pageMode != null && pageMode.asName() != null && "UseOutlines".equals(pageMode.asName().getName())
                && root.containsKey("Outlines") ? 1 : 0;
        ResizableList<PdfStringObject> pageList = new ResizableList<>();
        Iterator<PdfDictionary> iterator = getPages().iterator();
        while (iterator.hasNext()) {
            pageList.add(iterator.next().getParent());
        }
        ResizableList<String> catalogKeys = new ResizableList<>();
        catalogKeys.add("ViewerPreferences");
        catalogKeys.add("PageMode");
        catalogKeys.add("Threads");
        catalogKeys.add("OpenAction");
        catalogKeys.add("AcroForm");
        catalogKeys.sortInPlace();
        ResizableList<ObjectId> catalogIds = new ResizableList<>();
        ResizableList<ObjectId> firstPageOnly = new ResizableList<>();
        ResizableList<ObjectId> firstPageShared = new ResizableList<>();
        ObjectMap<ObjectId, ObjectId> singlePage = new ObjectMap<>();
        ResizableList<ObjectId> multiPage = new ResizableList<>();
        ResizableList<ObjectId> singleThumb = new ResizableList<>();
        ResizableList<ObjectId> multiThumb = new ResizableList<>();
        ResizableList<ObjectId> other = new ResizableList<>();
        ResizableList<ObjectId> outlines = new ResizableList<>();
        ResizableList<ObjectId> rootIds = new ResizableList<>();
        for (ObjectId id : idToKeys.keySet()) {
            Iterator keyIt = idToKeys.get(id).iterator();
            int thumbCount = 0;
            int pageCount = 0;
            int isRoot = 0;
            int isOutline = 0;
            int isCatalog = 0;
            int otherCount = 0;
            int firstPage = 0;
            while (keyIt.hasNext()) {
                ItemKey itemKey = (ItemKey) keyIt.next();
                int kind = itemKey.getKind();
                // A key of kind 0 is rejected.
                if (kind == 0) {
                    throw new InvalidOperationException("invalid user type");
                }
                if (kind != 1) {
                    if (kind != 2) {
                        if (kind != 3) {
                            if (kind != 4) {
                                if (kind != 5) {
                                    continue;
                                }
                                isRoot = 1;
                                continue;
                            }
                            if (catalogKeys.contains(itemKey.getName())) {
                                isCatalog = 1;
                                continue;
                            }
                            if ("Outlines".equals(itemKey.getName())) {
                                isOutline = 1;
                                continue;
                            }
                            // A catalog entry that reaches the first page object does not count
                            // against that object.
                            if (pageList.get(0).getObjectNumber() == id.getNumber()) {
                                continue;
                            }
                        } else if ("Encrypt".equals(itemKey.getName())) {
                            isCatalog = 1;
                            continue;
                        }
                        otherCount++;
                    } else {
                        thumbCount++;
                    }
                } else {
                    // Index 0 is the first page.
                    if (itemKey.getIndex() == 0) {
                        firstPage = 1;
                        continue;
                    }
                    pageCount++;
                }
            }
            // E.g. an object reached from pages 3 and 5 lands in multiPage; one reached from page
            // 3 and a trailer entry has pageCount 1 and otherCount 1, so it falls through to
            // other.
            if (isRoot != 0) {
                rootIds.add(id);
            } else if (isOutline != 0) {
                outlines.add(id);
            } else if (isCatalog != 0) {
                catalogIds.add(id);
            } else if (firstPage != 0 && otherCount == 0 && pageCount == 0 && thumbCount == 0) {
                firstPageOnly.add(id);
            } else if (firstPage != 0) {
                firstPageShared.add(id);
            } else if (pageCount == 1 && otherCount == 0 && thumbCount == 0) {
                singlePage.put(id, id);
            } else if (pageCount > 1) {
                multiPage.add(id);
            } else {
                if (thumbCount != 1 || otherCount != 0) {
                    if (thumbCount > 1) {
                        multiThumb.add(id);
                        continue;
                    }
                    other.add(id);
                    continue;
                }
                singleThumb.add(id);
            }
        }
        Iterable multiThumbIterable = multiThumb;
        int size = pageList.size();
        // The catalog comes first, then catalog-level objects typed Encoding or Font, then the
        // remaining catalog-level objects.
        catalogObjs.add(toPdfObject(rootIds.get(0)));
        ResizableList<PdfStringObject> rest = new ResizableList<>();
        Iterator<ObjectId> catalogIt = catalogIds.iterator();
        while (catalogIt.hasNext()) {
            PdfStringObject obj = toPdfObject(catalogIt.next());
            if (obj.asDictionary() != null && obj.asDictionary().containsKey("Type")
                    && obj.asDictionary().getItem("Type").asName() != null
                    && ("Encoding".equals(obj.asDictionary().getItem("Type").asName().toString())
                    || "Font".equals(obj.asDictionary().getItem("Type").asName().toString()))) {
                catalogObjs.add(obj);
            } else {
                rest.add(obj);
            }
        }
        for (PdfStringObject obj : rest) {
            catalogObjs.add(obj);
        }
        ObjectId firstPageId = new ObjectId(pageList.get(0).getObjectNumber(), pageList.get(0).getGeneration());
        // The first page object must have been reached only by the first page; otherwise the
        // layout cannot be built.
        if (!firstPageOnly.contains(firstPageId)) {
            throw new InvalidOperationException("First page object is not in six part");
        }
        firstPageOnly.remove(firstPageId);
        pageList.get(0).getObjectNumber();
        pageObjs.add(pageList.get(0));
        for (ObjectId id : firstPageOnly) {
            pageObjs.add(toPdfObject(id));
        }
        for (ObjectId id : firstPageShared) {
            pageObjs.add(toPdfObject(id));
        }
        if (outlinesFirst != 0) {
            Object[] os = new Object[]{outlines};
            addOutlines(pageObjs, os);
            outlines = (ResizableList<ObjectId>) os[0];
        }
        // Node 0 counts the whole first-page group, including shared and outline objects placed in
        // it.
        pageTree.getNodes().add(new PageTreeNode());
        pageTree.getNodes().get(0).setObjectCount(pageObjs.size());
        // Each later page is followed by the objects only it reaches; its node counts the page
        // plus those objects.
        for (int p = 1; p < size; p++) {
            ObjectId pageId = new ObjectId(pageList.get(p).getObjectNumber(), pageList.get(p).getGeneration());
            if (!singlePage.containsKey(pageId)) {
                throw new InvalidOperationException(StringUtils2.concatObjects("Page object for page ", Integer.valueOf(p),
                        " is not in seven part"));
            }
            singlePage.remove(pageId);
            docObjs.add(pageList.get(p));
            if (pageTree.getNodes().size() <= p) {
                pageTree.getNodes().add(new PageTreeNode());
            }
            pageTree.getNodes().get(p).setObjectCount(1);
            ItemKey pageKey = new ItemKey(1, p);
            for (ObjectId id : keyToObjects.get(pageKey)) {
                if (singlePage.containsKey(id)) {
                    singlePage.remove(id);
                    docObjs.add(toPdfObject(id));
                    pageTree.getNodes().get(p).setObjectCount(pageTree.getNodes().get(p).getObjectCount() + 1);
                }
            }
        }
        if (singlePage.size() > 0) {
            throw new InvalidOperationException("Array is not empty after generation of seven part");
        }
        for (ObjectId id : multiPage) {
            mainObjs.add(toPdfObject(id));
        }
        // Other objects reached from the catalog's Pages entry go to the tail first.
        for (ObjectId id : keyToObjects.get(new ItemKey(4, "Pages"))) {
            if (other.contains(id)) {
                other.remove(id);
                tailObjs.add(toPdfObject(id));
            }
        }
        // Next comes each page's thumbnail, or the stream holding it, followed by objects that
        // only that thumbnail reaches.
        for (int p = 0; p < size; p++) {
            PdfObject thumb = pageList.get(p).asDictionary().getValueOf("Thumb");
            if (thumb != null && !thumb.isName()) {
                PdfStringObject thumbRef = thumb.getReference();
                if (renumberMap.containsKey(thumbRef.getObjectNumber())) {
                    thumbRef = findObject(renumberMap.get(thumbRef.getObjectNumber()), 0);
                }
                ObjectId thumbId = new ObjectId(thumbRef.getObjectNumber(), thumbRef.getGeneration());
                if (singleThumb.contains(thumbId)) {
                    singleThumb.remove(thumbId);
                    tailObjs.add(thumbRef);
                }
                for (ObjectId id : keyToObjects.get(new ItemKey(2, p))) {
                    if (singleThumb.contains(id)) {
                        singleThumb.remove(id);
                        tailObjs.add(toPdfObject(id));
                    }
                }
            }
        }
        if (singleThumb.size() > 0) {
            throw new InvalidOperationException("Array is not empty after placing thumbnails");
        }
        for (ObjectId id : (Iterable<ObjectId>) multiThumbIterable) {
            tailObjs.add(toPdfObject(id));
        }
        if (outlinesFirst == 0) {
            Object[] os = new Object[]{outlines};
            addOutlines(tailObjs, os);
        }
        for (ObjectId id : other) {
            tailObjs.add(toPdfObject(id));
        }
        // The group sizes must add up to the number of objects reached.
        if (catalogObjs.size() + pageObjs.size() + docObjs.size() + mainObjs.size() + tailObjs.size() != idToKeys.size()) {
            throw new InvalidOperationException("Number of placed objects is not correct");
        }
        // The shared list is the first-page group then the multi-page objects; indexByNumber maps
        // each old number to its row.
        ObjectMap<Integer, Integer> indexByNumber = new ObjectMap<>();
        sharedObjects.setFirstPageCount(pageObjs.size());
        PageOffsetTable shared = sharedObjects;
        shared.setTotalCount(shared.getFirstPageCount() + mainObjs.size());
        ResizableList<ObjectIndex> objects = sharedObjects.getObjects();
        Iterator<PdfStringObject> pageIt = pageObjs.iterator();
        while (pageIt.hasNext()) {
            int num = pageIt.next().getObjectNumber();
            indexByNumber.addItem(num, objects.size());
            objects.add(new ObjectIndex(num));
        }
        if (mainObjs.size() > 0) {
            sharedObjects.setFirstObjectNumber(mainObjs.get(0).getObjectNumber());
            Iterator<PdfStringObject> mainIt = mainObjs.iterator();
            while (mainIt.hasNext()) {
                int num = mainIt.next().getObjectNumber();
                indexByNumber.addItem(num, objects.size());
                objects.add(new ObjectIndex(num));
            }
        }
        // For each later page, objects it reaches that other keys also reach and that have a
        // shared row are listed by row index.
        for (int p = 1; p < size; p++) {
            PageTreeNode node = pageTree.getNodes().get(p);
            ItemKey pageKey = new ItemKey(1, p);
            for (ObjectId id : keyToObjects.get(pageKey)) {
                if (idToKeys.get(id).size() > 1 && indexByNumber.containsKey(id.getNumber())) {
                    int index = indexByNumber.get(id.getNumber());
                    node.setSharedCount(node.getSharedCount() + 1);
                    node.getSharedIds().add(index);
                }
            }
        }
    }

    /**
     * Rewrites both key maps so every compressed object id becomes the id of its stream,
     * generation 0. Members of one stream collapse onto the stream id: its key list gets all their
     * keys, and a key reaching two members lists the stream twice. Does nothing when no object is
     * compressed.
     */
    public void remapObjectKeys() {
        if (renumberMap.size() == 0) {
            return;
        }
        ObjectMap<ItemKey, ResizableList<ObjectId>> newKeyToObjects = new ObjectMap<>();
        ObjectMap<ObjectId, ResizableList<ItemKey>> newIdToKeys = new ObjectMap<>();
        Iterator<ItemKey> keyEnum = keyToObjects.keySet().iterator();
        try {
            while (keyEnum.hasNext()) {
                ItemKey key = keyEnum.next();
                ResizableList.Enumerator idEnum = ((ResizableList) keyToObjects.get(key)).enumerator();
                try {
                    while (idEnum.hasNext()) {
                        ObjectId id = (ObjectId) idEnum.next();
                        if (!renumberMap.containsKey(id.getNumber())) {
                            if (!newKeyToObjects.containsKey(key)) {
                                newKeyToObjects.put(key, new ResizableList<>());
                            }
                            newKeyToObjects.get(key).add(id);
                            continue;
                        }
                        if (!newKeyToObjects.containsKey(key)) {
                            newKeyToObjects.put(key, new ResizableList<>());
                        }
                        newKeyToObjects.get(key).add(new ObjectId(renumberMap.get(Integer.valueOf(id.getNumber())).intValue(), 0));
                    }
                } finally {
                    // Enumerators are disposed only when they implement Disposable2.
                    if (Coercions.isInstanceOf(idEnum, Disposable2.class)) {
                        idEnum.dispose();
                    }
                }
            }
        } finally {
            if (Coercions.isInstanceOf(keyEnum, Disposable2.class)) {
                ((Disposable2) keyEnum).dispose();
            }
        }
        Iterator iterator = idToKeys.keySet().iterator();
        while (iterator.hasNext()) {
            ObjectId id = (ObjectId) iterator.next();
            Iterator keyIt = ((ResizableList) idToKeys.get(id)).enumerator();
            while (keyIt.hasNext()) {
                ItemKey key = (ItemKey) keyIt.next();
                Object target;
                if (!renumberMap.containsKey(id.getNumber())) {
                    if (!newIdToKeys.containsKey(id)) {
                        newIdToKeys.put(id, new ResizableList<>());
                    }
                    target = newIdToKeys.get(id);
                } else {
                    ObjectId mapped = new ObjectId(renumberMap.get(Integer.valueOf(id.getNumber())).intValue(), 0);
                    if (!newIdToKeys.containsKey(mapped)) {
                        newIdToKeys.put(mapped, new ResizableList<>());
                    }
                    target = newIdToKeys.get(mapped);
                }
                ((ResizableList) target).add(key);
            }
        }
        keyToObjects = newKeyToObjects;
        idToKeys = newIdToKeys;
    }

    /**
     * Fills the outline hint values from outlineInfo, translated to new numbers; the length sums
     * the sizes of count consecutive new numbers, so the outline objects must have been numbered
     * together. Skipped when no outlines were placed.
     */
    public void fillSharedHint() {
        SharedHintInfo outlineInfo = this.outlineInfo;
        if (outlineInfo.getCount() == 0) {
            return;
        }
        SharedHintInfo hint = sharedHint;
        hint.setObjectNumber(renumbered.get(outlineInfo.getObjectNumber()));
        hint.setOffset(offsetEntries.get(hint.getObjectNumber()).getOffset());
        hint.setCount(outlineInfo.getCount());
        hint.setLength(sumSizes(renumbered.get(outlineInfo.getObjectNumber()), hint.getCount()));
    }

    /**
     * Appends the outline root (or the stream holding it) to list, then the other outline objects
     * in os[0], and records the root's number and the count in outlineInfo. The root is removed
     * from os[0] first so it is not added twice. Nothing happens unless the catalog's Outlines
     * entry is an indirect reference.
     */
    public void addOutlines(ResizableList<PdfStringObject> list, Object[] os) {
        PdfObject outlines = getRootDict().getValueOf("Outlines");
        if (outlines != null && !outlines.isName() && outlines.getReference() != null) {
            PdfStringObject ref = outlines.getReference();
            if (renumberMap.containsKey(ref.getObjectNumber())) {
                ref = findObject(renumberMap.get(ref.getObjectNumber()), 0);
            }
            ObjectId id = new ObjectId(ref.getObjectNumber(), ref.getGeneration());
            this.outlineInfo.setObjectNumber(id.getNumber());
            this.outlineInfo.setCount(1);
            ((ResizableList) os[0]).remove(id);
            list.add(ref);
            for (ObjectId otherId : (Iterable<ObjectId>) (Iterable) os[0]) {
                list.add(toPdfObject(otherId));
                SharedHintInfo outlineInfo = this.outlineInfo;
                outlineInfo.setCount(outlineInfo.getCount() + 1);
            }
        }
    }

    /**
     * Builds the page offset hint table: for each page, its object count, its byte length (the
     * sizes of that many consecutive numbers starting at the page object) and its shared
     * references. Counts and lengths are stored as differences from the minimum, in the bit width
     * of the range: e.g. counts 5, 1 and 3 give minimum 1, width bitLength(4) = 3, and rows 4, 0
     * and 2. Needs at least one page.
     */
    public void fillPageOffsetTable() {
        ResizableList<PdfDictionary> pageList = getPages();
        int size = pageList.size();
        ResizableList<PageTreeNode> nodes = pageTree.getNodes();
        int minObjects = nodes.get(0).getObjectCount();
        int maxLength = sumSizes(pageList.get(0).getParent().getObjectNumber(), minObjects);
        int maxShared = nodes.get(0).getSharedCount();
        LinearizationHeader header = linHeader;
        ResizableList<PageHintEntry> entries = header.entries;
        for (int k = 0; k < size; k++) {
            entries.add(new PageHintEntry());
        }
        int minLength = maxLength;
        int maxObjects = minObjects;
        for (int k = 0; k < size; k++) {
            int objectCount = nodes.get(k).getObjectCount();
            int pageLength = sumSizes(pageList.get(k).getParent().getObjectNumber(), objectCount);
            int sharedCount = nodes.get(k).getSharedCount();
            minObjects = Math.min(minObjects, objectCount);
            maxObjects = Math.max(maxObjects, objectCount);
            minLength = Math.min(minLength, pageLength);
            maxLength = Math.max(maxLength, pageLength);
            maxShared = Math.max(maxShared, sharedCount);
            entries.get(k).setObjectCount(objectCount);
            entries.get(k).setPageLength(pageLength);
            entries.get(k).setSharedRefCount(sharedCount);
        }
        header.setMinObjectCount(minObjects);
        int firstPageNum = pageList.get(0).getParent().getObjectNumber();
        header.setFirstPageOffset(offsetEntries.get(firstPageNum).getOffset());
        header.setObjectCountBits(bitLength(maxObjects - minObjects));
        header.setMinPageLength(minLength);
        header.setPageLengthBits(bitLength(maxLength - minLength));
        header.setSharedRefCountBits(bitLength(maxShared));
        header.setSharedIdBits(bitLength(sharedObjects.getTotalCount()));
        // The denominator is 4 and every numerator is 0; content lengths copy the page lengths,
        // and content offsets stay 0.
        header.setDenominator(4);
        header.setContentLengthBits(header.getPageLengthBits());
        header.setMinContentLength(header.getMinPageLength());
        for (int k = 0; k < size; k++) {
            PageHintEntry entry = entries.get(k);
            entry.setObjectCount(entry.getObjectCount() - minObjects);
            entry.setPageLength(entry.getPageLength() - minLength);
            entry.setContentLength(entry.getPageLength());
            for (int m = 0; m < nodes.get(k).getSharedCount(); m++) {
                entry.getSharedIds().add(nodes.get(k).getSharedIds().get(m));
                entry.getNumerators().add(0);
            }
        }
    }

    public int getNextObjectNumber() {
        return nextObjectNumber;
    }

    /**
     * Handles one value of a walk: records its indirect object under key, then visits direct
     * children at once and queues referenced ones. A Page dictionary met anywhere but at the
     * walk's root ends this branch, so one page's walk does not spread into other pages. A value
     * whose reference cannot be resolved is logged and skipped.
     */
    public void visitObject(ItemKey key, PdfObject value, ObjectMap<ObjectId, Integer> visited, boolean isRoot,
            CircularQueue queue) {
        try {
            if (value.getReference() != null) {
                PdfStringObject ref = value.getReference();
                ref.getXref().getObjectAt(ref.getObjectNumber(), ref.getGeneration());
            }
        } catch (RuntimeException e) {
            log.log(Level.INFO, "Exception occur", e);
            return;
        }
        PdfDictionary dict = value.asDictionary();
        int index = 0;
        NamedObject typeName;
        int isPage;
        if (dict != null && value.asDictionary().containsKey("Type")
                && (typeName = value.asDictionary().getValueOf("Type").asName()) != null
                && "Page".equals(typeName.getName())) {
            if (!isRoot) {
                return;
            }
            isPage = 1;
        } else {
            isPage = 0;
        }
        // Ids are recorded only when the object exists in the xref, but are marked visited either
        // way.
        if (value.getReference() != null || isPage != 0) {
            PdfStringObject ref = value.getReference();
            if (ref == null && isPage != 0) {
                ref = value.getParent();
            }
            ObjectId id = new ObjectId(ref.getObjectNumber(), ref.getGeneration());
            if (visited.containsKey(id)) {
                return;
            }
            if (findObject(ref.getObjectNumber(), ref.getGeneration()) != null) {
                if (!keyToObjects.containsKey(key)) {
                    keyToObjects.put(key, new ResizableList<>());
                }
                keyToObjects.get(key).add(id);
                if (!idToKeys.containsKey(id)) {
                    idToKeys.put(id, new ResizableList<>());
                }
                ((ResizableList) cacheGet(idToKeys, id)).add(key);
            }
            visited.put(id, 1);
        }
        if (value.asArray() != null) {
            SequenceNode array = value.asArray();
            int count = array.getCount();
            for (; index < count; index++) {
                PdfObject item = array.getNodeAt(index);
                if (item.getReference() == null) {
                    visitObject(key, item, visited, false, queue);
                } else if (!hasKeyInMap(item, visited)) {
                    queue.enqueue(item);
                }
            }
            return;
        }
        if (value.asDictionary() != null || value.asStream() != null) {
            PdfDictionary node = value.asDictionary();
            for (String name : (Iterable<String>) node.getKeys()) {
                // A page's Thumb is walked separately under kind 2 with the page's index, and
                // Parent is skipped so the walk does not climb back up the page tree.
                if (isPage != 0 && "Thumb".equals(name)) {
                    collectObjects(new ItemKey(2, key.getIndex()), node.getValueOf(name));
                    continue;
                }
                if (isPage != 0 && "Parent".equals(name)) {
                    continue;
                }
                PdfObject item = node.getValueOf(name);
                if (item.getReference() == null) {
                    visitObject(key, item, visited, false, queue);
                    continue;
                }
                if (!hasKeyInMap(item, visited)) {
                    queue.enqueue(item);
                }
            }
        }
    }

    /**
     * One cross-reference row. Type 1 holds a byte offset; type 2 holds an object stream number
     * and the member's index. The constructor rejects other types, so type 0, a free row, comes
     * only from the no-argument constructor. Each getter throws when asked for a field its type
     * lacks.
     */
    static class XrefEntry {
        private int type;
        private int value;
        private int index;

        XrefEntry() {
            this.type = 0;
            this.value = 0;
            this.index = 0;
        }

        XrefEntry(int type, int value, int index) {
            this.type = type;
            this.value = value;
            this.index = index;
            if (type <= 0 || type > 2) {
                throw new InvalidOperationException("Invalid xref type");
            }
        }

        final int getStreamIndex() {
            if (type != 2) {
                throw new InvalidOperationException("Invalid xref type");
            }
            return index;
        }

        final int getOffset() {
            if (type != 1) {
                throw new InvalidOperationException("Invalid xref type");
            }
            return value;
        }

        final int getStreamObjNum() {
            if (type != 2) {
                throw new InvalidOperationException("Invalid xref type");
            }
            return value;
        }

        final int getType() {
            return type;
        }
    }

    /**
     * Names the source a walk started from: a kind with either a page index or an entry name. Keys
     * with equal kinds, indexes and names are equal, so they work as map keys.
     */
    static final class ItemKey {
        private int kind;
        private int index;
        private String name;

        ItemKey() {
        }

        /**
         * Always kind 5, whatever k is.
         */
        ItemKey(int k) {
            this.kind = 5;
        }

        ItemKey(int k, int idx) {
            this.kind = k;
            this.index = idx;
        }

        ItemKey(int k, String n) {
            this.kind = k;
            this.name = n;
        }

        public final int getIndex() {
            return index;
        }

        public final String getName() {
            return name;
        }

        public final Integer getKind() {
            return kind;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (!(o instanceof ItemKey)) {
                return false;
            }
            ItemKey other = (ItemKey) o;
            return ByteStream.equalsNullSafe(Integer.valueOf(other.kind), Integer.valueOf(kind)) && other.index == index
                    && ByteStream.equalsNullSafe(other.name, name);
        }

        @Override
        public final int hashCode() {
            // E.g. kind 1, index 2 and no name give (1 * 397 ^ 2) * 397 = 399 * 397 = 158403.
            int h = (Integer.valueOf(kind).hashCode() * 397 ^ index) * 397;
            String s = name;
            return h ^ (s != null ? s.hashCode() : 0);
        }
    }

    /**
     * Object number plus generation; equal only to another object of exactly this class with the
     * same two values.
     */
    static class ObjectId {
        private int number;
        private int generation;

        ObjectId() {
        }

        ObjectId(int n, int g) {
            this.number = n;
            this.generation = g;
        }

        final int getGeneration() {
            return generation;
        }

        final int getNumber() {
            return number;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o.getClass() != ObjectId.class) {
                return false;
            }
            ObjectId other = (ObjectId) o;
            return other.number == number && other.generation == generation;
        }

        @Override
        public int hashCode() {
            return number * 397 ^ generation;
        }
    }

    /**
     * Start and end offsets of one object's bytes in blockBuffer.
     */
    static final class LinearParams {
        private int start;
        private int end;

        final void setStart(int s) {
            this.start = s;
        }

        final int getStart() {
            return start;
        }

        final int getEnd() {
            return end;
        }

        final void setEnd(int e) {
            this.end = e;
        }
    }

    static final class PlaceholderHolder {
    }

    /**
     * One row of the shared object hint table. Only the length is ever set; the signature flag and
     * object count have no setter and are written as 0.
     */
    static final class PageInfo {
        private int length = 0;
        private int signatureFlag = 0;
        private int objectCount = 0;

        final int getSignatureFlag() {
            return signatureFlag;
        }

        final int getLength() {
            return length;
        }

        final int getObjectCount() {
            return objectCount;
        }

        final void setLength(int v) {
            this.length = v;
        }
    }

    /**
     * Header and rows of the shared object hint table; groupBits has no setter, so each row's
     * object count is written in 0 bits.
     */
    static final class HintTable {
        ResizableList<PageInfo> groups = new ResizableList<>();
        private int firstObjectNumber = 0;
        private int firstObjectOffset = 0;
        private int firstPageCount = 0;
        private int totalCount = 0;
        private int groupBits = 0;
        private int minLength = 0;
        private int lengthBits = 0;

        final int getTotalCount() {
            return totalCount;
        }

        final int getFirstObjectNumber() {
            return firstObjectNumber;
        }

        final void setFirstObjectOffset(int v) {
            this.firstObjectOffset = v;
        }

        final int getFirstPageCount() {
            return firstPageCount;
        }

        final int getMinLength() {
            return minLength;
        }

        final int getFirstObjectOffset() {
            return firstObjectOffset;
        }

        final void setFirstObjectNumber(int v) {
            this.firstObjectNumber = v;
        }

        final void setMinLength(int v) {
            this.minLength = v;
        }

        final void setFirstPageCount(int v) {
            this.firstPageCount = v;
        }

        final int getGroupBits() {
            return groupBits;
        }

        final void setLengthBits(int v) {
            this.lengthBits = v;
        }

        final int getLengthBits() {
            return lengthBits;
        }

        final void setTotalCount(int v) {
            this.totalCount = v;
        }
    }

    /**
     * One page's row of the page offset hint table: count and length stored as differences from
     * the minimum, and the shared rows the page uses, each with a numerator.
     */
    static final class PageHintEntry {
        private int objectCount = 0;
        private int pageLength = 0;
        private int sharedRefCount = 0;
        private int contentOffset = 0;
        private int contentLength = 0;
        private ResizableList<Integer> sharedIds = new ResizableList<>();
        private ResizableList<Integer> numerators = new ResizableList<>();

        final int getContentLength() {
            return contentLength;
        }

        final int getSharedRefCount() {
            return sharedRefCount;
        }

        final void setPageLength(int v) {
            this.pageLength = v;
        }

        final ResizableList<Integer> getSharedIds() {
            return sharedIds;
        }

        final int getObjectCount() {
            return objectCount;
        }

        final int getContentOffset() {
            return contentOffset;
        }

        final void setSharedRefCount(int v) {
            this.sharedRefCount = v;
        }

        final void setContentLength(int v) {
            this.contentLength = v;
        }

        final ResizableList<Integer> getNumerators() {
            return numerators;
        }

        final int getPageLength() {
            return pageLength;
        }

        final void setObjectCount(int v) {
            this.objectCount = v;
        }
    }

    /**
     * Header of the page offset hint table plus its per-page rows; the fields with no setter
     * (minimum content offset, content offset bits, numerator bits) are written as 0.
     */
    static final class LinearizationHeader {
        ResizableList<PageHintEntry> entries = new ResizableList<>();
        private int minObjectCount = 0;
        private int firstPageOffset = 0;
        private int objectCountBits = 0;
        private int minPageLength = 0;
        private int pageLengthBits = 0;
        private int minContentOffset = 0;
        private int contentOffsetBits = 0;
        private int minContentLength = 0;
        private int contentLengthBits = 0;
        private int sharedRefCountBits = 0;
        private int sharedIdBits = 0;
        private int numeratorBits = 0;
        private int denominator = 0;

        final void setDenominator(int v) {
            this.denominator = v;
        }

        final void setSharedRefCountBits(int v) {
            this.sharedRefCountBits = v;
        }

        final int getMinContentOffset() {
            return minContentOffset;
        }

        final int getFirstPageOffset() {
            return firstPageOffset;
        }

        final int getSharedIdBits() {
            return sharedIdBits;
        }

        final int getMinContentLength() {
            return minContentLength;
        }

        final void setFirstPageOffset(int v) {
            this.firstPageOffset = v;
        }

        final int getMinPageLength() {
            return minPageLength;
        }

        final int getMinObjectCount() {
            return minObjectCount;
        }

        final int getObjectCountBits() {
            return objectCountBits;
        }

        final void setMinContentLength(int v) {
            this.minContentLength = v;
        }

        final void setMinObjectCount(int v) {
            this.minObjectCount = v;
        }

        final int getNumeratorBits() {
            return numeratorBits;
        }

        final int getPageLengthBits() {
            return pageLengthBits;
        }

        final void setObjectCountBits(int v) {
            this.objectCountBits = v;
        }

        final void setPageLengthBits(int v) {
            this.pageLengthBits = v;
        }

        final int getContentOffsetBits() {
            return contentOffsetBits;
        }

        final int getDenominator() {
            return denominator;
        }

        final void setContentLengthBits(int v) {
            this.contentLengthBits = v;
        }

        final void setMinPageLength(int v) {
            this.minPageLength = v;
        }

        final int getContentLengthBits() {
            return contentLengthBits;
        }

        final int getSharedRefCountBits() {
            return sharedRefCountBits;
        }

        final void setSharedIdBits(int v) {
            this.sharedIdBits = v;
        }
    }

    /**
     * Outline hint values; the outlineInfo instance holds an old number and a count, and the
     * sharedHint instance holds the new number, offset, count and length.
     */
    static final class SharedHintInfo {
        private int objectNumber = 0;
        private int offset = 0;
        private int count = 0;
        private int length = 0;

        final int getOffset() {
            return offset;
        }

        final int getCount() {
            return count;
        }

        final int getObjectNumber() {
            return objectNumber;
        }

        final void setCount(int c) {
            this.count = c;
        }

        final int getLength() {
            return length;
        }

        final void setLength(int v) {
            this.length = v;
        }

        final void setOffset(int v) {
            this.offset = v;
        }

        final void setObjectNumber(int v) {
            this.objectNumber = v;
        }
    }

    /**
     * Wraps an old object number in the shared-object list.
     */
    static final class ObjectIndex {
        private int value;

        ObjectIndex(int v) {
            this.value = v;
        }

        final int getValue() {
            return value;
        }
    }

    /**
     * Shared-object list: the first-page group followed by the multi-page objects, with the first
     * group's size and the total count.
     */
    static final class PageOffsetTable {
        private int firstObjectNumber = 0;
        private int firstPageCount = 0;
        private int totalCount = 0;
        private ResizableList<ObjectIndex> objects = new ResizableList<>();

        final int getFirstPageCount() {
            return firstPageCount;
        }

        final ResizableList<ObjectIndex> getObjects() {
            return objects;
        }

        final int getFirstObjectNumber() {
            return firstObjectNumber;
        }

        final void setFirstObjectNumber(int v) {
            this.firstObjectNumber = v;
        }

        final int getTotalCount() {
            return totalCount;
        }

        final void setTotalCount(int v) {
            this.totalCount = v;
        }

        final void setFirstPageCount(int v) {
            this.firstPageCount = v;
        }
    }

    /**
     * Per-page counts: objects in the page's group, and the shared rows it refers to.
     */
    static final class PageTreeNode {
        private int objectCount = 0;
        private int sharedCount = 0;
        private ResizableList<Integer> sharedIds = new ResizableList<>();

        final ResizableList<Integer> getSharedIds() {
            return sharedIds;
        }

        final int getObjectCount() {
            return objectCount;
        }

        final int getSharedCount() {
            return sharedCount;
        }

        final void setSharedCount(int v) {
            this.sharedCount = v;
        }

        final void setObjectCount(int v) {
            this.objectCount = v;
        }
    }

    static final class PageTreeList {
        private ResizableList<PageTreeNode> nodes = new ResizableList<>();

        final ResizableList<PageTreeNode> getNodes() {
            return nodes;
        }
    }
}
