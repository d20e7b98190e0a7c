/*
 * Decodes a style record into a Brush and registers it in the loader's page table color map under
 * the id read first. After an optional version-dependent prefix, a short type code picks the
 * layout. Type 1 reads one color header, type 2 reads a list of color stops into an Outline, types
 * 7 to 11 read sizes, offsets and flags into a Params, and any other type reads nothing more. The
 * loader's version decides many field layouts and gaps, and its depth decides the size of sized
 * integers; color headers are turned into ARGB with the loader's color profiles.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.graphics.nodes.Brush;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.vector.core.props.ColorConverter;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.vector.core.model.Header;
import lib.imaging.vector.core.model.Outline;
import lib.imaging.vector.core.model.Params;

/**
 * Reads a style record selected by its type code and registers it in the document loader's page table under its id
 */
public class ContainerDecoder extends RecordHandler {

    @Override
    public void decode(ByteReader reader, DocumentLoader documentLoader, Node2 record, int size) {

        Brush brush = Conversions.castNullable(record, Brush.class);
        // Records whose node is not a Brush are left unread and unregistered.
        if (brush == null) return;
        int id = reader.readInt();

        // version6 stays 0 below version 1300, so the version6-specific gaps in later cases are
        // only taken in newer files.
        short version6 = 0;
        if (documentLoader.getVersion() >= 1300) {
            reader.getStream().seek(4, 1);
            version6 = reader.readShort();
            reader.getStream().seek(2, 1);
        }

        short recordType = reader.readShort();

        // These are defaults for types that do not read them: the headers and texture stay empty
        // but are still stored on the brush at the end.
        Header color2 = new Header();
        Header left2 = new Header();
        Outline texture = new Outline();
        Params parms;

        switch (recordType) {
            case 1:
                reader.getStream().seek(documentLoader.getVersion() >= 1300 ? 13 : 2, 1);
                // Type 1 fills only color2; left2 keeps its empty default.
                color2 = reader.readHeader(documentLoader.getVersion());
                parms = null;
                break;
            case 2:
                reader.getStream().seek(documentLoader.getVersion() >= 1300 ? 8 : 2, 1);

                // The type byte is masked with 0xff so values 128 to 255 stay positive instead of
                // turning negative.
                texture.setType(reader.readByte() & 0xff);
                if (documentLoader.getVersion() >= 1300) {
                    reader.getStream().seek(17, 1);
                    reader.readShort();
                }
                else if (documentLoader.getVersion() >= 600) {
                    reader.getStream().seek(19, 1);
                    reader.readInt();
                }
                else {
                    reader.getStream().seek(11, 1);
                    reader.readShort();
                }

                // Only this first sized value is kept; the values read after it are read only to
                // pass over them and are dropped.
                texture.setHeight(reader.readSizedUInt(documentLoader.getDepth()));
                reader.readSizedInt(documentLoader.getDepth());
                reader.readSizedInt(documentLoader.getDepth());
                if (documentLoader.getVersion() >= 600)
                    reader.getStream().seek(2, 1);
                reader.readSizedUInt(documentLoader.getDepth());

                // The stored byte is divided by 100, e.g. a byte of 50 gives 0.5.
                texture.setWidth((reader.readByte() & 255) / 100.0d);
                reader.getStream().seek(1, 1);

                // The count is cast to short, so a count above 32767 wraps negative and the loop
                // below reads no points.
                short segments = (short) reader.readSizedUInt(documentLoader.getDepth());

                if (documentLoader.getVersion() >= 1300) {
                    reader.getStream().seek(3, 1);
                }

                //for every point
                for (int i = 0; i < segments; i++) {
                    lib.imaging.vector.core.model.Brush point = new lib.imaging.vector.core.model.Brush();
                    point.setHeader(reader.readHeader(documentLoader.getVersion()));
                    // Each point's ARGB is resolved at once from its own header, before the gap
                    // and scale byte that follow it.
                    point.getHeader().setArgb(ColorConverter.toArgb(point.getHeader(), documentLoader.getColorProfiles()));

                    if (documentLoader.getVersion() >= 1300) {
                        // version6 158, or 298 from version 1600, selects a seek of 26 instead of
                        // 5 before the scale byte.
                        if (version6 == 158 || (documentLoader.getVersion() >= 1600 && version6 == 298)) {
                            reader.getStream().seek(26, 1);
                        }
                        else {
                            reader.getStream().seek(5, 1);
                        }
                    }

                    point.setScale((reader.readByte() & 255) / 100.0d);
                    if (documentLoader.getVersion() >= 1300)
                        reader.getStream().seek(6, 1);

                    texture.getPoints().add(point);
                }

                parms = null;
                break;
            case 7:
            case 8:
                if (documentLoader.getVersion() >= 1300)
                    reader.getStream().seek(8, 1);
                else
                    reader.getStream().seek(2, 1);

                // In types 7 and 8 layers is read with readInt, while the two sizes use the
                // depth-dependent sized reader.
                int layers = reader.readInt();
                int width = reader.readSizedInt(documentLoader.getDepth());
                int height = reader.readSizedInt(documentLoader.getDepth());
                double left;
                double top;
                double hGrid;
                // Offsets are stored as shorts divided by 100 only before version 900; from 900 on
                // that field is seeked past and both are zero.
                if (documentLoader.getVersion() < 900) {
                    left = reader.readShort() / 100.0d;
                    top = reader.readShort() / 100.0d;
                }
                else {
                    reader.getStream().seek(4, 1);
                    top = left = 0;
                }
                hGrid = reader.readShort() / 100.0d;
                byte flags = reader.readByte();
                // The divisor is 1000 before version 600 and 254000 after; e.g. width 508000 in a
                // version 600 file gives 2.0.
                double xdpi = width / ((documentLoader.getVersion() < 600 ? 1000.0d : 254_000d));
                double ydpi = height / ((documentLoader.getVersion() < 600 ? 1000.0d : 254_000d));
                boolean isScreen;

                // Bit 0x4 of flags, checked only before version 900, switches both scales to a
                // divide by 100; & 255 drops sign extension first, so flags 0x05 sets it.
                if (((flags & 255 & 0x4) != 0) && (documentLoader.getVersion() < 900)) {
                    isScreen = true;
                    xdpi = width / 100.0d;
                    ydpi = height / 100.0d;
                }
                else {
                    isScreen = false;
                }

                reader.getStream().seek(documentLoader.getVersion() >= 1300 ? 6 : 1, 1);

                color2 = reader.readHeader(documentLoader.getVersion());

                if (documentLoader.getVersion() >= 1300) {
                    // version6 148, or 140 from version 1600, selects a seek of 31 instead of 10
                    // between the two color headers.
                    if (version6 == 148 || (documentLoader.getVersion() >= 1600 && version6 == 140)) {
                        reader.getStream().seek(31, 1);
                    }
                    else {
                        reader.getStream().seek(10, 1);
                    }
                }
                left2 = reader.readHeader(documentLoader.getVersion());
                parms = new Params(layers, xdpi, ydpi, isScreen, left, top, hGrid, flags);
                break;
            case 9:
                // In pre-600 files, type 9 is stored as 10 in the brush thickness, while the
                // layout read below stays the type 9 one.
                if (documentLoader.getVersion() < 600) {
                    recordType = 10;
                }
                reader.getStream().seek(2, 1);
                // width, layers, height and the other locals were declared in the case 7 branch;
                // the switch body is one scope, so later cases reuse them and must assign each
                // before use.
                width = reader.readSizedUInt(documentLoader.getDepth());
                if (documentLoader.getVersion() >= 1600) {
                    reader.getStream().seek(26, 1);
                }
                else if (documentLoader.getVersion() >= 1300) {
                    reader.getStream().seek(2, 1);
                }
                // In type 9, layers rather than width feeds xdpi, and width is used only as the
                // page count before version 600.
                layers = reader.readSizedUInt(documentLoader.getDepth());
                height = reader.readSizedUInt(documentLoader.getDepth());
                if (documentLoader.getVersion() < 900) {
                    left = reader.readShort() / 100.0d;
                    top = reader.readShort() / 100.0d;
                }
                else {
                    reader.getStream().seek(4, 1);
                    top = left = 0;
                }
                hGrid = reader.readShort() / 100.0d;
                flags = reader.readByte();
                xdpi = layers / (documentLoader.getVersion() < 600 ? 1000.0d : 254_000d);
                ydpi = height / (documentLoader.getVersion() < 600 ? 1000.0d : 254_000d);
                if (((flags & 255 & 0x4) != 0) && (documentLoader.getVersion() < 900)) {
                    isScreen = true;
                    xdpi = layers / 100.0d;
                    ydpi = height / 100.0d;
                }
                else {
                    isScreen = false;
                }
                reader.getStream().seek(documentLoader.getVersion() >= 1300 ? 17 : 21, 1);
                // From version 600 a further sized value gives the page count; older files reuse
                // the width read earlier.
                int pages = documentLoader.getVersion() >= 600 ? reader.readSizedUInt(documentLoader.getDepth()) : width;
                parms = new Params(pages, xdpi, ydpi, isScreen, left, top, hGrid, flags);
                break;
            case 10:
                if (documentLoader.getVersion() >= 1300) {
                    // Type 10 differs from type 9 in its leading seek (28 when version6 is 78,
                    // else 4, from version 1300) and in reading width, layers and height back to
                    // back.
                    if (version6 == 78) {
                        reader.getStream().seek(28, 1);
                    }
                    else {
                        reader.getStream().seek(4, 1);
                    }
                }
                else {
                    reader.getStream().seek(2, 1);
                }
                width = reader.readSizedUInt(documentLoader.getDepth());
                layers = reader.readSizedUInt(documentLoader.getDepth());
                height = reader.readSizedUInt(documentLoader.getDepth());
                if (documentLoader.getVersion() < 900) {
                    left = reader.readShort() / 100.0d;
                    top = reader.readShort() / 100.0d;
                }
                else {
                    reader.getStream().seek(4, 1);
                    top = left = 0;
                }
                hGrid = reader.readShort() / 100.0d;
                flags = reader.readByte();
                xdpi = layers / (documentLoader.getVersion() < 600 ? 1000.0d : 254_000d);
                ydpi = height / (documentLoader.getVersion() < 600 ? 1000.0d : 254_000d);
                if (((flags & 255 & 0x4) != 0) && (documentLoader.getVersion() < 900)) {
                    isScreen = true;
                    xdpi = layers / 100.0d;
                    ydpi = height / 100.0d;
                }
                else {
                    isScreen = false;
                }
                reader.getStream().seek(documentLoader.getVersion() >= 1300 ? 17 : 21, 1);
                pages = documentLoader.getVersion() >= 600 ? reader.readSizedUInt(documentLoader.getDepth()) : width;
                parms = new Params(pages, xdpi, ydpi, isScreen, left, top, hGrid, flags);
                break;
            case 11:
                // As with type 9, type 11 in pre-600 files is stored as type 10.
                if (documentLoader.getVersion() < 600) {
                    recordType = 10;
                }
                if (documentLoader.getVersion() >= 1300) {
                    // From version 1300, version6 398 selects a seek of 36 instead of 1.
                    reader.getStream().seek(version6 == 398 ? 36 : 1, 1);
                }
                else {
                    reader.getStream().seek(2, 1);
                }
                layers = reader.readInt();
                if (documentLoader.getVersion() >= 600) {
                    width = reader.readSizedUInt(documentLoader.getDepth());
                    height = reader.readSizedUInt(documentLoader.getDepth());
                    if (documentLoader.getVersion() < 900) {
                        left = reader.readShort() / 100.0d;
                        top = reader.readShort() / 100.0d;
                    }
                    else {
                        reader.getStream().seek(4, 1);
                        top = left = 0;
                    }
                    hGrid = reader.readShort() / 100.0d;
                    flags = reader.readByte();
                    // This branch only runs from version 600, so type 11 always uses the 254000
                    // divisor here.
                    xdpi = width / 254_000d;
                    ydpi = height / 254_000d;
                    if (((flags & 255 & 0x4) != 0) && (documentLoader.getVersion() < 900)) {
                        isScreen = true;
                        xdpi = width / 100.0d;
                        ydpi = height / 100.0d;
                    }
                    else {
                        isScreen = false;
                    }
                    reader.getStream().seek(documentLoader.getVersion() >= 1300 ? 17 : 21, 1);
                    // layers is read again, replacing the int read at the start of this case, and
                    // that new value goes into the params.
                    layers = reader.readSizedUInt(documentLoader.getDepth());
                }
                else {
                    // Before version 600 no size fields are read: both scales are 1, the record
                    // counts as screen, and offsets and flags are zero.
                    xdpi = ydpi = 1;
                    isScreen = true;
                    hGrid = top = left = 0;
                    flags = 0;
                }
                parms = new Params(layers, xdpi, ydpi, isScreen, left, top, hGrid, flags);
                break;
            default:
                // Unknown types read nothing after the type code and get null params, but are
                // still registered.
                parms = null;
                break;
        }

        brush.setValue(id);
        // The type code, possibly remapped from 9 or 11 to 10, is stored as the brush thickness.
        brush.setThickness(recordType);
        brush.setSecondaryColor(color2);
        // ARGB is resolved for both headers even when they are the empty defaults.
        brush.getSecondaryColor().setArgb(ColorConverter.toArgb(color2, documentLoader.getColorProfiles()));
        brush.setColor(left2);
        brush.getColor().setArgb(ColorConverter.toArgb(left2, documentLoader.getColorProfiles()));
        brush.setTexture(texture);
        brush.setTag(parms);
        // The brush is put into the page table's color map, keyed by the id read at the start.
        documentLoader.getPageTable().getColors().put(id, brush);
    }
}
