/*
 * Parses list atoms into a ListNode whose children are read one at a time from the stream. Each
 * child is first offered to DoubleBits.readEntry; when that yields null, a four-byte type code is
 * read and readTypedValue builds the node. Object values recurse through readChildren, so nested
 * descriptor trees are consumed in stream order. readElementCount bounds every count by the bytes
 * remaining before any array is allocated.
 */
package app.forms.core.psd.internal.format.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ByteArrayNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ListNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedBytesNode;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.AppException;

/**
 * Reads 'VlLs' list atoms into list nodes.
 */
public class ContainerAtomReader extends AtomReader {

    /**
     * Reads a four-byte element count and checks it against the bytes left in the stream.
     */
    private static int readElementCount(PixelStreamWrapper s) {
        int count = ByteUtils.readInt(PsdIo.readBytes(s, 4L), 0);
        // A count of 10 with only 6 bytes left throws before the children array is allocated, and
        // negative counts are rejected as well.
        if (count < 0 || (long) count > s.getLength() - s.getPosition()) {
            throw new AppException("The element count does not fit the available data");
        }
        return count;
    }

    /**
     * Reads a child descriptor tree from the stream into an array of keyed nodes,
     * returning its name and class id through outName and outCls.
     */
    private static KeyedEntry[] readChildren(PixelStreamWrapper psd, String[] outName, ClassId[] outCls) {
        // The name and class id are returned through one-element arrays because the return value
        // is the children array; both precede the count in the stream.
        outName[0] = PsdIo.readUnicodeWithLength(psd);
        outCls[0] = new ClassId(PsdIo.readLengthPrefixedBytes(psd));

        int count = readElementCount(psd);
        KeyedEntry[] kids = new KeyedEntry[count];

        for (int i = 0; i < count; i++) {
            KeyedEntry node = DoubleBits.readEntry(psd.getWrappedStream());
            // A null result means this loop reads the entry itself: key id, then type code, then
            // the value.
            if (node == null) {
                ClassId id = new ClassId(PsdIo.readLengthPrefixedBytes(psd));
                byte[] types = PsdIo.readBytes(psd, 4L);
                int td = ByteUtils.readInt(types, 0);
                Encoding.getEncodingByName("Latin1").getString(types);
                node = readTypedValue(psd, id, td);
            }
            kids[i] = node;
        }
        return kids;
    }

    /**
     * Reads the value of one keyed entry whose type code td has already been read.
     */
    private static KeyedEntry readTypedValue(PixelStreamWrapper s, ClassId id, int td) {
        KeyedEntry node;
        switch (td) {
            case 1952740449: { // 'tdta'
                ByteArrayNode a = new ByteArrayNode(id);
                // The payload length is a four-byte value read immediately before the data bytes.
                a.setData(PsdIo.readBytes(s, ByteUtils.readInt(PsdIo.readBytes(s, 4L), 0)));
                node = a;
                break;
            }
            case 1331849827: { // 'Objc'
                String[] nm = {null};
                ClassId[] cl = {null};
                // A nested object reads its own name, class id, count and children before control
                // returns to the caller's loop.
                KeyedEntry[] nested = readChildren(s, nm, cl);
                node = new ObjectNode(id, cl[0], nm[0], nested);
                break;
            }
            case 1651470188: { // 'bool'
                TaggedBytesNode r = new TaggedBytesNode(id, td);
                r.setData(PsdIo.readBytes(s, 1L));
                node = r;
                break;
            }
            // Unrecognised type codes produce a node without reading any payload, leaving the
            // stream right after the type code.
            default: {
                node = new TaggedBytesNode(id, td);
                break;
            }
        }
        return node;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accepts(PixelStreamWrapper s) {
        // 'VlLs'
        return AtomReader.isWellFormed(s) && AtomReader.readTypeCode(s) == 1449938035;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper s) {
        ClassId cls = new ClassId(PsdIo.readLengthPrefixedBytes(s));
        // This type code becomes the ClassId of every child that DoubleBits.readEntry does not
        // handle, rather than a key read per child.
        int declType = AtomReader.readTypeCode(s);

        ListNode root = new ListNode(cls);
        int count = readElementCount(s);
        KeyedEntry[] kids = new KeyedEntry[count];

        for (int i = 0; i < count; i++) {
            KeyedEntry node = DoubleBits.readEntry(s.getWrappedStream());
            if (node == null) {
                ClassId id = new ClassId(declType);
                byte[] buf = PsdIo.readBytes(s, 4L);
                int td = ByteUtils.readInt(buf, 0);
                Encoding.getEncodingByName("Windows-1251").getString(buf);
                node = readTypedValue(s, id, td);
            }
            kids[i] = node;
        }
        // Children are attached only after all of them are read, so an exception inside the loop
        // returns no partly filled node.
        root.setChildren(kids);
        return root;
    }
}
