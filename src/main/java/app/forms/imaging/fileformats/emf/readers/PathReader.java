package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.fileformats.emf.diagnostics.DebugLog;
import app.forms.imaging.fileformats.emf.exceptions.ImageLoadException;
import app.forms.imaging.metafiles.emfplus.consts.ImageFlagTypes;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.Codes;
import app.forms.graphics.vector.format.records.EntryRecord;
import app.forms.graphics.vector.format.records.PackedHandle;
import app.forms.graphics.vector.format.records.Marker2;
import app.forms.graphics.vector.format.records.ValueRecord;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.imaging.fileformats.emf.util.Strings;
import app.forms.imaging.system.Enums;

public class PathReader {
    public static EntryRecord readPath(BinaryReader br) {
        EntryRecord obj = new EntryRecord();
        PackedHandle handle = new PackedHandle();
        handle.setPacked(br.readInt32());
        obj.setHeader(handle);
        int iCount = br.readInt32();
        if (iCount < 0) {
            throw new ImageLoadException(Strings.concat("Invalid EmfPlusPath point count: ", String.valueOf(iCount)));
        }
        obj.setCount(iCount);
        short iFlags = br.readInt16();
        obj.setFlags(iFlags);
        obj.setExtraFlags(br.readInt16());
        if ((iFlags & 0xFFFFFFE5) > 0) {
            DebugLog.logMessage(Strings.concat("Damage EmfPlusPath flags = ", Enums.nameOf(ImageFlagTypes.class, iFlags)));
        }

        if ((iFlags & 0x00000800) > 0) {
            obj.setValues(ArrayUtils.wrapVector(ArrayReader.readArray(obj.getCount(), br)));
        } else if ((iFlags & 0x00004000) > 0) {
            obj.setValues(ArrayUtils.wrapVector(CompressedPointReader.createArray(obj.getCount(), br)));
        } else {
            obj.setValues(ArrayUtils.wrapVector(BoxFactory.createArray(obj.getCount(), br)));
        }

        Marker2[] is;

        if ((iFlags & 0x00001000) > 0) {
            int iSize = obj.getCount();
            ValueRecord[] isv = new ValueRecord[iSize];
            is = isv;
            for (int index = 0; index < iSize; ++index) {
                ValueRecord isv2 = new ValueRecord();
                isv2.setValue(Conversions.toInt(br.readRawByte(), 6));
                isv[index] = isv2;
            }
        } else {
            int iSize = obj.getCount();
            Codes[] isc = new Codes[iSize];
            is = isc;
            for (int index = 0; index < iSize; ++index) {
                Codes isc2 = new Codes();
                isc2.setHigh(Conversions.toInt(br.readRawByte(), 6));
                isc[index] = isc2;
            }
        }
        obj.setEntries(is);

        // Pad to a 4-byte boundary.
        int len = (4 - (int) br.getBaseStream().readRawInt64()) & 0x3;
        if (len > 0) {
            obj.setPadding(br.readBytes(len));
        }

        return obj;
    }
}
