/*
 * Parses a path record. It reads a packed style handle, the point count and two int16 flag words,
 * then the points in a format chosen by the flags. After that it reads one byte per point for the
 * entries and pads to a 4-byte stream boundary. Bits outside the known mask are logged, but
 * parsing continues.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.imaging.metafiles.emfplus.consts.ImageFlagTypes;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.Codes;
import app.forms.graphics.vector.format.records.EntryRecord;
import app.forms.graphics.vector.format.records.PackedHandle;
import app.forms.graphics.vector.format.records.Marker2;
import app.forms.graphics.vector.format.records.ValueRecord;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

public class PathReader {
    public static EntryRecord readPath(BinaryReader br) {
        EntryRecord obj = new EntryRecord();
        PackedHandle handle = new PackedHandle();
        handle.setPacked(br.readInt32());
        obj.setStyle(handle);
        int iCount = br.readInt32();
        // A negative count is rejected before it can size any array. A count of zero is allowed
        // and reads no points or entries.
        if (iCount < 0) {
            throw new FontException(StringUtils2.concat("Invalid EmfPlusPath point count: ", String.valueOf(iCount)));
        }
        obj.setCount(iCount);
        short iFlags = br.readInt16();
        obj.setFlags(iFlags);
        obj.setExtraFlags(br.readInt16());
        // Unexpected flag bits only log a message; the record is still parsed.
        if ((iFlags & 0xFFFFFFE5) > 0) {
            Logger2.logMessage(StringUtils2.concat("Damage EmfPlusPath flags = ", BitFlags.nameOf(ImageFlagTypes.class, iFlags)));
        }

        // The 0x0800 bit takes precedence over 0x4000. When neither is set, points are read with
        // BoxFactory.
        if ((iFlags & 0x00000800) > 0) {
            obj.setHeader(ArrayBase.asArray(ArrayReader.readArray(obj.getCount(), br)));
        } else if ((iFlags & 0x00004000) > 0) {
            obj.setHeader(ArrayBase.asArray(BoxArrayFactory.createArray(obj.getCount(), br)));
        } else {
            obj.setHeader(ArrayBase.asArray(BoxFactory.createArray(obj.getCount(), br)));
        }

        Marker2[] is;

        // Either way each entry takes one byte, and the 0x1000 bit only chooses whether entries
        // become ValueRecord or Codes objects.
        if ((iFlags & 0x00001000) > 0) {
            int iSize = obj.getCount();
            ValueRecord[] isv = new ValueRecord[iSize];
            is = isv;
            for (int index = 0; index < iSize; ++index) {
                ValueRecord isv2 = new ValueRecord();
                isv2.setValue(Conversions.toInt(br.readByte(), 6));
                isv[index] = isv2;
            }
        } else {
            int iSize = obj.getCount();
            Codes[] isc = new Codes[iSize];
            is = isc;
            for (int index = 0; index < iSize; ++index) {
                Codes isc2 = new Codes();
                isc2.setCode(Conversions.toInt(br.readByte(), 6));
                isc[index] = isc2;
            }
        }
        obj.setEntries(is);

        // Pad to a 4-byte boundary.
        int len = (4 - (int) br.getBaseStream().getPosition()) & 0x3;
        if (len > 0) {
            // The padding bytes are kept on the record rather than skipped.
            obj.setPadding(br.readBytes(len));
        }

        return obj;
    }
}
