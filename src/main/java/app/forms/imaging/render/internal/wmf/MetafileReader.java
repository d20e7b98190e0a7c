/*
 * Probes a metafile stream's type code, reads its headers once, and answers size, bounds and
 * resolution queries from them. The constructor rewinds after probing, then reads either the
 * enhanced bounds header or, for other codes, an optional placeable header followed by the meta
 * header; headers that do not apply stay null. Each getter switches on the type code: codes 3 to 5
 * use the enhanced header, codes 1 and 2 use the placeable header or fixed defaults, and any other
 * code throws. For code 1, the bounds are found by rendering the records through a stroker and are
 * then cached in frame.
 */
package app.forms.imaging.render.internal.wmf;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

public class MetafileReader {
    /**
     * Fallback bounds returned for code 2 when the placeable header reports that it is not valid.
     */
    static final FloatRectangle defaultBounds = new FloatRectangle(0.0f, 0.0f, 1280.0f, 1024.0f);
    static final FloatSize defaultSize = new FloatSize(1280.0f, 1024.0f);
    /**
     * Starts empty; getBounds for code 1 fills it in place with copyTo, so if the computed bounds
     * are empty, the render runs again on the next call.
     */
    private FloatRectangle frame = FloatRectangle.EMPTY.copy();
    private final AbstractStream input;
    private final int fileType;
    private BoundsHeader emfHeader;
    private PlaceableHeader placeableHeader;
    private MetaHeader metaHeader;
    private int fileSize;

    public MetafileReader(AbstractStream inputStream) {
        this.input = inputStream;
        this.fileType = ImageInfoReader.probeFormatStream(inputStream);
        // Rewinds the stream (probing moved it) before the headers are read from it.
        inputStream.setPosition(0L);
        BinaryReader input = new BinaryReader(inputStream);

        if (isEnhanced()) {
            this.emfHeader = new BoundsHeader();
            this.emfHeader.read(input);
        } else {
            if (this.isPlaceable()) {
                this.placeableHeader = new PlaceableHeader();
                this.placeableHeader.read(input);
            }

            this.metaHeader = new MetaHeader();
            this.metaHeader.read(input);
        }

        // The stream was rewound to 0, so this position is the number of header bytes consumed
        // from the start.
        this.fileSize = (int) inputStream.getPosition();
    }

    public MetafileReader(byte[] bytes) {
        this(new ByteArraySource(bytes));
    }

    private boolean isEnhanced() {
        // Codes 3, 4 and 5 all take the enhanced-header path.
        return this.fileType == 3 || this.fileType == 5 || this.fileType == 4;
    }

    private float getDpi() {
        // The value 96 applies when there is no placeable header, which is the case for code 1.
        return this.isPlaceable() ? this.placeableHeader.getUnitsPerInch() : 96.0f;
    }

    private boolean isPlaceable() {
        return this.fileType == 2;
    }

    /**
     * For codes 1 and 2 this returns getDpi; for codes 3 to 5 it returns the enhanced header's
     * getDpiY. getHeight returns the same values for every code.
     */
    public float getWidth() {
        switch (this.fileType) {
            case 1:
            case 2:
                return this.getDpi();
            case 3:
            case 4:
            case 5:
                return this.emfHeader.getDpiY();
            default:
                throw new InvalidStateException("Unknown metafile type.");
        }
    }

    final AbstractStream getInput() {
        return this.input;
    }

    public float getHeight() {
        switch (this.fileType) {
            case 1:
            case 2:
                return this.getDpi();
            case 3:
            case 4:
            case 5:
                return this.emfHeader.getDpiY();
            default:
                throw new InvalidStateException("Unknown metafile type.");
        }
    }

    /**
     * Goes through getBounds, so for code 1 this can trigger a full render of the records.
     */
    public FloatSize getSize() {
        return this.getBounds().getSize();
    }

    public FloatRectangle getBounds() {
        switch (this.fileType) {
            case 1:
                if (this.frame.isEmpty()) {
                    // Rendering every record through the stroker collects the extent of all the
                    // paths drawn, which becomes the cached frame.
                    MetafileRenderer parser = new RecordParser();
                    ShapeStroker stroker = new ShapeStroker(parser);
                    parser.render(this, stroker, new MetaFileMarker());
                    stroker.getPathBounds().copyTo(this.frame);
                }

                return this.frame;
            case 2:
                return this.placeableHeader.isValid() ? this.placeableHeader.getBounds() : defaultBounds;
            case 3:
            case 4:
            case 5:
                return this.emfHeader.toRect();
            default:
                throw new InvalidStateException("Unknown metafile type.");
        }
    }

    final int getFileSize() {
        return this.fileSize;
    }

    final int getFileType() {
        return this.fileType;
    }

    final int getHeaderSize() {
        // Enhanced files return 0, because metaHeader is never read for them and stays null.
        return this.isEnhanced() ? 0 : this.metaHeader.getValue();
    }
}
