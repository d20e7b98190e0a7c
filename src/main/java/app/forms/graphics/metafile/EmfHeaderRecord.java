/*
 * Reads, writes, clones and plays back the metafile header record. readFrom checks the size and
 * the signature, parses the 80 bytes of fixed fields, and splits what remains into leadingData, a
 * UTF-16LE description and trailingData. writeTo emits the same layout again, and getPayloadSize
 * must agree with it byte for byte. playback copies the clip, the scale and the source and target
 * sizes into the RenderContext, so readFrom or clone must have filled sourceImage and targetImage
 * first.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import app.forms.imaging.drawing.Defaults;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class EmfHeaderRecord extends AbstractRecord implements Cloneable
{
	/**
	 * Kept with width and height one larger than the stored values; writeTo subtracts the one
	 * again, so reading and then writing leaves the bytes unchanged.
	 */
	public Rectangle frame;
    public Rectangle bounds;
    private int version;
    public int fileSize;
    public int recordCount;
    /**
     * Read from a 2-byte field that is followed by two reserved bytes; playback reserves this many
     * slots in rc.objects.
     */
    public short handleCount;
    private String description;
    private int palEntryCount;
    public FileIO sourceImage;
    public FileIO targetImage;
    /**
     * Unparsed bytes between the fixed fields and the description, and after the description, kept
     * only so writeTo can emit them again.
     */
    private byte[] leadingData = null;
    private byte[] trailingData = null;
	
	String[] messages = new String[3];
	
	/**
	 * Builds the three messages by joining decoded parts from RenderContext.encodedParts with
	 * fixed text, Defaults.DEFAULT_NAME and RenderContext.productVersion.
	 */
	public EmfHeaderRecord() {
		messages[0] = RenderContext.decodeText(RenderContext.encodedParts[0]);
		messages[1] = RenderContext.decodeText(RenderContext.encodedParts[1]) + "Aspose.Imaging for Java" +
				RenderContext.decodeText(RenderContext.encodedParts[2]) + Defaults.DEFAULT_NAME +
				RenderContext.decodeText(RenderContext.encodedParts[3]);
		messages[2] = RenderContext.decodeText(RenderContext.encodedParts[4]) + RenderContext.productVersion +
				RenderContext.decodeText(RenderContext.encodedParts[5]);
	}

    @Override
    public final void playback(RenderContext rc, EmfMetafile mf, int recordIndex) throws SyncException {
        rc.objects.ensureCapacity(this.handleCount);
        // The clip starts as the whole source size, and savedClip gets its own copy so later
        // changes to clipRect do not alter it.
        rc.state.clipRect = new Rectangle(0, 0, sourceImage.width, sourceImage.height);
        rc.state.savedClip = (Rectangle) rc.state.clipRect.clone();

        rc.scaleX = sourceImage.getWidth() / targetImage.getWidth();
        rc.scaleY = sourceImage.getHeight() / targetImage.getHeight();

        rc.sourceImage = this.sourceImage;
        rc.targetImage = this.targetImage;

        super.playback(rc, mf, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 1;
    }

    @Override
    protected final int getPayloadSize() {
        int result;
        result = 80;
        if (leadingData != null) {
            result += leadingData.length;
        }

        if (description != null) {
            result = result + description.length() * 2;
        }

        if (trailingData != null) {
            result += trailingData.length;
        }

        return result;
    }

    @Override
    public final void readFrom(byte[] data, int startIndex, int size) throws SyncException, IOException {
        // offsets stored in the header count from the record start, 8 bytes before the data
        int recordStart = startIndex - 8;

        // Fewer than 80 bytes cannot hold the fixed fields read below.
        if (size < 80) {
            throw new SyncException("This is not EMF file");
        }

        frame = EmfMetafileReader.readRectangleInt(data, startIndex);
        startIndex+=16;

        frame.width++;
        frame.height++;

        bounds = EmfMetafileReader.readRectangleInt(data, startIndex);
        startIndex+=16;

        {
            int signature = EmfMetafileReader.readInt(data, startIndex);
            startIndex+=4;

            // " EMF" in little-endian byte order
            if (signature != 0x464D4520) {
                throw new SyncException("This is not EMF file");
            }
        }

        version = EmfMetafileReader.readInt(data, startIndex);
        startIndex+=4;

        fileSize = EmfMetafileReader.readInt(data, startIndex);
        startIndex+=4;

        recordCount = EmfMetafileReader.readInt(data, startIndex);
        startIndex+=4;

        handleCount = EmfMetafileReader.readShort(data, startIndex);
        // Advances 4 to skip the two reserved bytes after the 2-byte handle count.
        startIndex+=4;

        int descriptionLength = EmfMetafileReader.readInt(data, startIndex);
        startIndex+=4;

        int descriptionOffset = EmfMetafileReader.readInt(data, startIndex);
        startIndex+=4;

        int descriptionLimit = size;
        int trailingLimit = size;
        // A description is taken only when it has characters and its offset, counted from the
        // record start, lies at or beyond the 88-byte header; otherwise both limits stay at size.
        if (descriptionLength > 0 && descriptionOffset >= 88) {
            // Computed in long so a large offset or length cannot wrap around before the bounds
            // check.
            long descriptionEnd = (long) descriptionOffset + recordStart + (long) descriptionLength * 2;

            // Example with recordStart 0, offset 100, length 5 and size 120: the description spans
            // bytes 100 to 110, leading data is bytes 88 to 100 and trailing data is bytes 110 to
            // 120.
            if (descriptionEnd <= size) {
                descriptionLimit = descriptionOffset + recordStart;
                trailingLimit = (int) descriptionEnd;
                description = new String(data, descriptionLimit, descriptionLength * 2, "UTF-16LE");
            } else {
                // A description running past size is not decoded; all bytes after the fixed fields
                // then go to leadingData and no trailingData is kept.
                trailingLimit = descriptionLimit = size;
            }
        }

        palEntryCount = EmfMetafileReader.readInt(data, startIndex);
        startIndex+=4;

        sourceImage = EmfMetafileReader.readSize(data, startIndex);
        startIndex+=8;

        targetImage = EmfMetafileReader.readSize(data, startIndex);
        startIndex+=8;

        if (startIndex < descriptionLimit) {
            leadingData = new byte[descriptionLimit - startIndex];
            System.arraycopy(data, startIndex, leadingData, 0, leadingData.length);
        }

        if (trailingLimit < size) {
            trailingData = new byte[size - trailingLimit];
            System.arraycopy(data, trailingLimit, trailingData, 0, trailingData.length);
        }
    }

	
	@Override
	public final int writeTo(byte[] buffer, int startIndex) {
       // Writes the fixed fields in the order readFrom reads them, then the leading bytes, the
       // description and the trailing bytes, and returns the index just past the last byte
       // written.
       byte[] descriptionData = null;

        Rectangle outFrame = (Rectangle) frame.clone();
        outFrame.width--;
        outFrame.height--;
        EmfMetafileReader.putRectangleInt(buffer, startIndex, outFrame);
        startIndex+=16;

        EmfMetafileReader.putRectangleInt(buffer, startIndex, (Rectangle) bounds.clone());
        startIndex+=16;

        EmfMetafileReader.putInt(buffer, startIndex, 0x464D4520);
        startIndex+=4;

        EmfMetafileReader.putInt(buffer, startIndex, this.version);
        startIndex+=4;

        EmfMetafileReader.putInt(buffer, startIndex, this.fileSize);
        startIndex+=4;

        EmfMetafileReader.putInt(buffer, startIndex, this.recordCount);
        startIndex+=4;

        EmfMetafileReader.putShort(buffer, startIndex, this.handleCount);
        startIndex+=2;

        // Zeros the two reserved bytes that readFrom skips.
        EmfMetafileReader.putShort(buffer, startIndex, (short)0);
        startIndex+=2;

        if (description != null) {
            // UTF-16LE is a charset every Java platform must support, so descriptionData is set
            // whenever description is.
            try {
                byte[] b = description.getBytes("UTF-16LE");
                descriptionData = b;
            } catch (UnsupportedEncodingException e) { }
        }

        // The stored length counts characters, not bytes, matching the two bytes per character
        // read in readFrom.
        EmfMetafileReader.putInt(buffer, startIndex, (descriptionData != null) ? description.length() : 0);
        startIndex+=4;

        // the description is written right after the 88-byte header and any leading bytes
        EmfMetafileReader.putInt(buffer, startIndex, (descriptionData != null) ? 88 + ((leadingData != null) ? leadingData.length : 0) : 0);
        startIndex+=4;

        EmfMetafileReader.putInt(buffer, startIndex, palEntryCount);
        startIndex+=4;

        EmfMetafileReader.putSize(buffer, startIndex, sourceImage);
        startIndex+=8;

        EmfMetafileReader.putSize(buffer, startIndex, targetImage);
        startIndex+=8;

        if (leadingData != null) {
            System.arraycopy(leadingData, 0, buffer, startIndex, leadingData.length);
            startIndex+=leadingData.length;
        }
        if (description != null) {
            System.arraycopy(descriptionData, 0, buffer, startIndex, descriptionData.length);
            startIndex+=descriptionData.length;
        }
        if (trailingData != null) {
            System.arraycopy(trailingData, 0, buffer, startIndex, trailingData.length);
            startIndex+=trailingData.length;
        }

        return startIndex;
    }

    @Override
    public final Object clone() {
        // Copies the rectangles and sizes through their clone methods but shares the description,
        // leadingData, trailingData and messages arrays with the original.
        EmfHeaderRecord result = new EmfHeaderRecord();

        result.frame = (Rectangle) this.frame.clone();
        result.bounds = (Rectangle) this.bounds.clone();
        result.version = this.version;
        result.fileSize = this.fileSize;
        result.recordCount = this.recordCount;
        result.handleCount = this.handleCount;
        result.description = this.description;
        result.palEntryCount = this.palEntryCount;
        result.sourceImage = (FileIO)this.sourceImage.clone();
        result.targetImage = (FileIO)this.targetImage.clone();
        result.leadingData = this.leadingData;
        result.trailingData = this.trailingData;
        result.messages = this.messages;

        return (Object)result;
    }
}
