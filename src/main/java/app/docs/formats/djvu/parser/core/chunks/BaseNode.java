/*
 * Parses one DjVu chunk from a BinaryReader into a node of a tree, and holds the machinery every
 * chunk type shares. The protected constructor records the start offset and reads the four-byte
 * identifier. For non-container types it also reads a little-endian length, then hands the reader
 * to the subclass's readContents, which must leave the reader past the chunk. create maps a type
 * code to the matching subclass, findType turns an identifier string into such a code, and
 * childrenOf searches the tree below a node by class.
 */
package app.docs.formats.djvu.parser.core.chunks;

import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.DisposableResource;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.djvu.DjvuDocument;
import app.forms.imaging.core.BitFlags;

import java.lang.reflect.Array;

public abstract class BaseNode extends DisposableResource
{

    /**
     * Kept after construction so subclasses can later reread their payload bytes on demand through
     * readAt.
     */
    private BinaryReader reader;
    private BaseNode parent;

    /**
     * Document used by subclasses to look up other chunks, as FormNode does through findChunk.
     */
    private DjvuDocument context;

    /**
     * Offset of the four-byte identifier, taken before anything of the chunk is read.
     */
    private long start;
    private String name;
    /**
     * Payload size from the chunk header; it stays 0 for container types, which skip the length
     * field.
     */
    private int length;

    public BaseNode() {
    }

    /**
     * Returns start alone when it is an instance of type, without looking at its descendants.
     * Otherwise, for a ContainerBox it concatenates the matches of each child in child order, and
     * for any other node it returns an empty array. The array is created with component type type,
     * so callers get a real array of that class. Example: a container holding an INFO node and an
     * SJBZ node yields a one-element FormNode array for FormNode.class.
     */
    private <T extends BaseNode> T[] collectByType(BaseNode start, Class<?> type) {
        if (Conversions.isInstanceOf(start, type)) {
            BaseNode[] res = (BaseNode[]) Array.newInstance(type, 1);
            res[0] = start;
            return (T[]) res;
        }

        Object res;
        if (!(start instanceof ContainerBox)) {
            res = Array.newInstance(type, 0);
        } else {
            ResizableList<BaseNode> collector = new ResizableList<>();
            BaseNode[] items = ((ContainerBox) start).getChildren();
            for (BaseNode item : items) {
                collector.appendAll(collectByType(item, type));
            }

            res = collector.toArray((BaseNode[]) Array.newInstance(type, 0));
        }
        return (T[]) res;
    }

    /**
     * The reader must be positioned at the chunk's four-byte identifier, so start points at that
     * identifier.
     */
    protected BaseNode(BinaryReader tmpReader, BaseNode parentNode, DjvuDocument reader) {
        this.reader = tmpReader;
        this.parent = parentNode;
        context = reader;
        // With a null reader, start stays 0, name and length stay unset and readContents is
        // skipped, giving an empty node.
        if (tmpReader != null) {
            start = tmpReader.getPosition();
            String newValue = tmpReader.readString(4);
            if (!StringUtils2.equalsSafe(name, newValue)) {
                name = newValue;
            }

            // isContainer calls the subclass's getType while still inside the base constructor, so
            // getType must not depend on subclass fields; every subclass shown returns a constant.
            if (!isContainer()) {
                int newValue3 = tmpReader.readLittleEndianInt();
                if (length != newValue3) {
                    length = newValue3;
                }
            }

            // readContents runs before subclass field initializers. A subclass field set there
            // must have no initializer, or it would be reset once this constructor returns.
            readContents(tmpReader);
        }
    }


    /**
     * Compares value case-insensitively with each ChunkId name after form_ is removed from it,
     * pairing names and values by index; the first match wins. Example: DJVU lowercases to djvu,
     * which equals FORM_DJVU once lowercased and stripped, so that constant's value is returned
     * unless an earlier name also reduces to djvu. A string that matches nothing yields
     * ChunkId.UNKNOWN.
     */
    public static int findType(String value) {
        String plainName = StringUtils2.toLower(value);
        String[] relatedNames = BitFlags.namesArray(Conversions.getTypeInfo(ChunkId.class));
        ArrayBase allValues = BitFlags.pack(Conversions.getTypeInfo(ChunkId.class));
        for (int i = 0; i < relatedNames.length; i++) {
            Long currentValue = (Long) allValues.getElementAt(i);
            if (StringUtils2.equalsSafe(StringUtils2.replace(StringUtils2.toLower(relatedNames[i]), "form_", StringUtils2.EMPTY),
                    plainName)) {
                return currentValue.intValue();
            }
        }

        return ChunkId.UNKNOWN;
    }

    /**
     * Called from the constructor with the reader just after the header (the identifier, plus the
     * length for non-containers). Implementations must advance the reader past their payload so
     * the next chunk is read from the right place; the leaf types do this by seeking getLength
     * bytes.
     */
    protected abstract void readContents(BinaryReader reader);

    /**
     * Tests type against each ChunkId constant in turn and falls back to UnknownRecord.
     * Constructing the node consumes the chunk from tmpReader at once. Here the document comes
     * before parentNode, while the constructors take parentNode before the document.
     */
    public static BaseNode create(BinaryReader tmpReader, DjvuDocument reader, BaseNode parentNode, int type) {
        BaseNode result = null;

        if (type == ChunkId.FORM) {
            result = new ContainerBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.FORM_DJVM) {
            result = new EmptyRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.FORM_DJVU) {
            result = new ListBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.FORM_DJVI) {
            result = new SkipRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.FORM_THUM) {
            result = new HiddenNode(tmpReader, parentNode, reader);
        } else if (type == ChunkId.DIRM) {
            result = new IndexRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.NAVM) {
            result = new FooterRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.ANTA) {
            result = new BlockRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.ANTZ) {
            result = new ChunkBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.TXTA) {
            result = new TableRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.TXTZ) {
            result = new InputNode(tmpReader, parentNode, reader);
        } else if (type == ChunkId.DJBZ) {
            result = new LazyRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.SJBZ) {
            result = new FormNode(tmpReader, parentNode, reader);
        } else if (type == ChunkId.FG44) {
            result = new LinkNode(tmpReader, parentNode, reader);
        } else if (type == ChunkId.BG44) {
            result = new LazyBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.TH44) {
            result = new OffsetBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.WMRM) {
            result = new LongValueBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.FGBZ) {
            result = new LazyChildRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.INFO) {
            result = new StatusRecord(tmpReader, parentNode, reader);
        } else if (type == ChunkId.INCL) {
            result = new StringBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.BGJP) {
            result = new EmptyBox(tmpReader, parentNode, reader);
        } else if (type == ChunkId.FGJP) {
            result = new BlockNode(tmpReader, parentNode, reader);
        } else if (type == ChunkId.SMMR) {
            result = new UnsupportedBox(tmpReader, parentNode, reader);
        } else {
            result = new UnknownRecord(tmpReader, parentNode, reader);
        }

        return result;
    }

    /**
     * Upper-cases the ChunkId flag name of getType and turns underscores into colons, so a name
     * FORM_DJVU reads FORM:DJVU.
     */
    public String describe() {
        return StringUtils2.replace(StringUtils2.toUpper(BitFlags.toFlagString(ChunkId.class, getType())), "_",
                ":");
    }

    public int getLength() {
        return length;
    }

    public BaseNode getParent() {
        return parent;
    }

    public DjvuDocument getContext() {
        return context;
    }

    public long getStart() {
        return start;
    }

    /**
     * Includes this node itself when it matches clazz, and does not search below any node that
     * matches.
     */
    public <TItem extends BaseNode> TItem[] childrenOf(Class<?> clazz) {
        return collectByType(this, clazz);
    }

    public abstract int getType();

    @Override
    public String toString() {
        return StringUtils2
                .format("N:{0}; O:{1};", describe(), start);
    }


    public String getName() {
        return name;
    }

    public BinaryReader getReader() {
        return reader;
    }

    /**
     * Only these four type codes skip the length field in the constructor, so nodes of these types
     * report a length of 0.
     */
    public boolean isContainer() {
        return getType() == ChunkId.FORM_DJVU || getType() == ChunkId.FORM_DJVI
                || getType() == ChunkId.FORM_THUM || getType() == ChunkId.FORM_DJVM;
    }
}
