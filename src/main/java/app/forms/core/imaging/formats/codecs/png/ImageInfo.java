/*
 * Holds decoded image header properties plus reading-progress state (position, length, truncated,
 * finished) and derives byte sizes from them. The Header constructor copies header values in,
 * setters adjust them later, and rowBytes and bytesPerPixel combine filterMethod, used as bits per
 * sample, with the channel count that getChannelCount derives from colorType. The two Color2
 * buffers are created once and never reassigned; writePrimaryTo and writeSecondaryTo copy into
 * them.
 */
package app.forms.core.imaging.formats.codecs.png;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.Header;
import app.collection.XmpPacket;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Segmented;

public class ImageInfo {
    private byte compression;
    private XmpPacket chunkHeader;
    private int interlaceMethod;
    private double chromaValue;
    private long position;
    private Color2 primaryBuffer;
    private int colorType;
    private long length;
    private Color2 secondaryBuffer;
    private boolean hasTransparency;
    private boolean truncated;
    private double gammaValue;
    private String label;
    private boolean finished;
    private int bitDepth;
    private Segmented paletteInfo;
    private byte filterMethod;

    public ImageInfo() {
        this.primaryBuffer = new Color2();
        this.secondaryBuffer = new Color2();
        this.label = StringUtils2.EMPTY;
    }

    public ImageInfo(Header header) {
        this();
        this.colorType = header.getColorType();
        this.bitDepth = header.getChannels();
        // Transparency is flagged exactly when the header has dimensions; gamma takes that
        // object's Y and chroma its X, and both stay 0.0 otherwise.
        this.hasTransparency = header.getDimensions() != null;
        if (header.getDimensions() != null) {
            this.gammaValue = header.getDimensions().getY();
            this.chromaValue = header.getDimensions().getX();
        }

        this.compression = (byte)(header.isInterlaced() ? 1 : 0);
        this.paletteInfo = header.getOutputFormat();
        this.interlaceMethod = header.getPalette();
        // filterMethod receives the header's bit depth; it is the value rowBytes and bytesPerPixel
        // treat as bits per sample.
        this.filterMethod = header.getBitDepth();
        this.chunkHeader = header.getDcCoefficients();
    }

    public void setGammaValue(double gammaValue) {
        this.gammaValue = gammaValue;
    }

    /**
     * Returns the held buffer itself, not a copy.
     */
    public Color2 getPrimaryBuffer() {
        return this.primaryBuffer;
    }

    public void setChromaValue(double chromaValue) {
        this.chromaValue = chromaValue;
    }

    public XmpPacket getChunkHeader() {
        return this.chunkHeader;
    }

    public Segmented getPaletteInfo() {
        return this.paletteInfo;
    }

    public void setFilterMethod(byte filterMethod) {
        this.filterMethod = filterMethod;
    }

    public double getGammaValue() {
        return this.gammaValue;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setChunkHeader(XmpPacket chunkHeader) {
        this.chunkHeader = chunkHeader;
    }

    // Bytes needed for one row of the given width, rounded up to whole bytes.
    public int rowBytes(int width) {
        // The & 255 reads the byte as unsigned before multiplying; for example, filterMethod 8,
        // color type 2 (3 channels) and width 10 give (8*3*10+7)/8 = 30, while depth 1, color type
        // 0 and width 10 give (10+7)/8 = 2. An unsupported color type throws from getChannelCount.
        return ((this.filterMethod & 255) * this.getChannelCount() * width + 7) / 8;
    }

    public int getColorType() {
        return this.colorType;
    }

    public long getPosition() {
        return this.position;
    }

    public boolean hasTransparency() {
        return this.hasTransparency;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public byte getCompression() {
        return this.compression;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public byte getFilterMethod() {
        return this.filterMethod;
    }

    public int bytesPerPixel() {
        // Truncates rather than rounding: depth 8 with color type 6 gives 8*4>>3 = 4, but depth 1
        // with color type 0 gives 1>>3 = 0, so any product below 8 yields zero.
        return (this.filterMethod & 255) * this.getChannelCount() >> 3;
    }

    public String getLabel() {
        return this.label;
    }

    public void writePrimaryTo(Color2 primaryBuffer) {
        // Copies the argument into this object's primary buffer, so the argument is the source,
        // not the target.
        primaryBuffer.copyTo(this.primaryBuffer);
    }

    public double getChromaValue() {
        return this.chromaValue;
    }

    public Color2 getSecondaryBuffer() {
        return this.secondaryBuffer;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public int getInterlaceMethod() {
        return this.interlaceMethod;
    }

    public long getLength() {
        return this.length;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public boolean isTruncated() {
        return this.truncated;
    }

    public void setPaletteInfo(Segmented paletteInfo) {
        this.paletteInfo = paletteInfo;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCompression(byte compression) {
        this.compression = compression;
    }

    public void writeSecondaryTo(Color2 secondaryBuffer) {
        secondaryBuffer.copyTo(this.secondaryBuffer);
    }

    public boolean isFinished() {
        return this.finished;
    }

    // Number of samples per pixel for the current color type.
    public int getChannelCount() {
        // Color types 0 and 3 give one sample, 4 gives two, 2 gives three and 6 gives four; any
        // other value throws ArgumentOutOfRangeException, which also propagates out of rowBytes
        // and bytesPerPixel.
        switch(this.colorType) {
        case 0:
        case 3:
            return 1;
        case 4:
            return 2;
        case 2:
            return 3;
        case 6:
            return 4;
        default:
            throw new ArgumentOutOfRangeException();
        }
    }

    public void setHasTransparency(boolean hasTransparency) {
        this.hasTransparency = hasTransparency;
    }
}
