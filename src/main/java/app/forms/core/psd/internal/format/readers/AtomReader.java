/*
 * Provides static helpers that subclasses use to parse atom headers from a PixelStreamWrapper:
 * reading a class id plus a type code, reading a bare four-byte type code, and probing whether a
 * length-prefixed span fits in the stream. Every helper advances the stream position as it reads,
 * so callers must invoke them in the order the fields appear in the stream.
 */
package app.forms.core.psd.internal.format.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.TableEntryVisitor;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.core.PixelStreamWrapper;

public abstract class AtomReader implements TableEntryVisitor {

    /**
     * Reads a class id followed by a four-byte type, checks the type against expectedType
     * and returns the class id.
     */
    static ClassId readExpectedHeader(PixelStreamWrapper s, TypeWrapper expected, int expectedType) {
        ClassId cls = new ClassId(PsdIo.readLengthPrefixedBytes(s));
        int typeId = ByteUtils.readInt(PsdIo.readBytes(s, 4L), 0);
        // A mismatch throws after the type bytes are consumed, so the stream has already moved
        // past the header when the exception propagates.
        if (typeId != expectedType) {
            throw new AppException(
                    StringUtils2.concatAll("The OSType key does not correspond to the specified ", expected.getFullName()));
        }
        return cls;
    }

    /**
     * Reads the next four bytes as an OSType code (or 0 on a short read).
     */
    static int readTypeCode(PixelStreamWrapper s) {
        byte[] head = new byte[4];
        return s.read(head) == 4 ? ByteUtils.readInt(head, 0) : 0;
    }

    /**
     * Validates the next DWORD is a plausible atom length by seeking past it.
     */
    static boolean isWellFormed(PixelStreamWrapper s) {
        byte[] hdr = new byte[4];
        if (s.read(hdr) != 4) {
            return false;
        }
        int len = ByteUtils.readInt(hdr, 0);
        // A zero length skips no payload and only checks that four more bytes exist; for example,
        // with two bytes left the second read comes up short and the atom is rejected.
        if (len == 0) {
            /* zero length: require four more readable bytes */
            return s.read(hdr) == 4;
        }
        long beforeSkip = s.getPosition();
        // Example: at position 100 in a 108-byte stream, a length of 12 would end at 112, so the
        // span is rejected without seeking.
        if (beforeSkip + (long) len > s.getLength()) {
            return false;
        }
        long needed = s.getPosition() + (long) len;
        // The relative seek must land exactly on the computed end; any other returned position
        // counts as malformed.
        return s.seek((long) len, 1) == needed;
    }

}
