/*
 * Decodes a 20-byte resource and converts its stored colour to RGB. Parsing succeeds fully only
 * when the short at offset 2 equals 7. In that case four component shorts, a limit and an enabled
 * flag are pulled out and the ready flag is set. Otherwise only the raw bytes are kept. The ready
 * flag then chooses the path: write either re-serialises the parsed fields or hands the raw data
 * to the base class, and getPalette throws unless parsing succeeded.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.runtime.system.core.convert.ByteStream;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.core.PixelStreamWrapper;

public final class ColorModelBlock extends BaseResource {

    private short version;

    private short firstComponent;
    private short secondComponent;
    private short thirdComponent;
    private short fourthComponent;
    private boolean ready;

    public ColorModelBlock(byte[] rawData) {
        // Exactly 20 bytes are required, matching the offsets read below, up to the int at 16..19.
        if (rawData.length != 20) throw new LoadException(StringUtils2.concat("Invalid ", ReferenceUtil.classOf(this), " data length"));

        this.ready = false;
        this.setData(rawData);

        this.version = ByteUtils.readShort(getData(), 2);
        // For any other version the fields stay zero and ready stays false, so getPalette throws
        // and write copies the raw bytes.
        if (this.version != 7) {
            this.setData(rawData);
            return;
        }

        this.firstComponent = ByteUtils.readShort(getData(), 4);
        this.secondComponent = ByteUtils.readShort(getData(), 6);
        this.thirdComponent = ByteUtils.readShort(getData(), 8);
        this.fourthComponent = ByteUtils.readShort(getData(), 10);
        // The int at offset 12 becomes the limit and the int at offset 16 becomes the enabled
        // flag.
        this.setLimit(ByteUtils.readInt(getData(), 12));
        this.setEnabled(ByteStream.toBooleanFromInt32(ByteUtils.readInt(getData(), 16)));
        this.ready = true;
    }

    private void checkReady() {
        if (!this.ready) throw new NotImplementedException("Read or write of property not supported for this color space or resource version");
    }

    /**
     * Saves the current instance data to the stream.
     */
    @Override
    public final void write(PixelStreamWrapper stream, int context) {
        if (!this.ready)
            super.write(stream, context);
        else {
            this.writeHeader(stream);
            // The position after the header marks where the body starts, so the body can be padded
            // to alignment from there.
            long patch = stream.getPosition();
            stream.writeBytes(ByteUtils.shortToBytes((short) 0x0002));
            stream.writeBytes(ByteUtils.shortToBytes(version));
            stream.writeBytes(ByteUtils.shortToBytes(firstComponent));
            stream.writeBytes(ByteUtils.shortToBytes(secondComponent));
            stream.writeBytes(ByteUtils.shortToBytes(thirdComponent));
            stream.writeBytes(ByteUtils.shortToBytes(fourthComponent));
            stream.writeBytes(ByteUtils.intToBytes(getLimit()));
            stream.writeBytes(new byte[]{ByteStream.toByteFromBoolean(isEnabled())});
            // Pads what was written since the saved position out to the required alignment.
            Alignment.padTo(stream, patch);
        }
    }

    @Override
    public final int getId() {
        return 1885890156;
    }

    @Override
    public final int getDataLength() {
        // This is always 20, the length the constructor requires, whatever path write takes.
        return 20;
    }

    /**
     * Returns the stored color converted to RGB
     */
    @Override
    public final Color2 getPalette() {
        double[] x = {0};
        double[] y = {0};
        double[] z = {0};
        this.checkReady();
        // The first three components are hundredths, so a stored 5000 gives 50.0. They are treated
        // as Lab, turned into XYZ and then into RGB bytes, and the fourth component is not used.
        double l = this.firstComponent / 100.0;
        this.checkReady();
        double a = this.secondComponent / 100.0;
        this.checkReady();
        double b = this.thirdComponent / 100.0;
        DecimalConverter.labToXyzIlluminant(l, a, b, x, y, z, 0);
        byte[] red = {0}, green = {0}, blue = {0};
        DecimalConverter.xyzToRgbIlluminant(x[0], y[0], z[0], red, green, blue, 0);

        // Masking turns the signed bytes into 0..255, so a byte of -1 becomes 255.
        return Color2.fromRgb(red[0] & 0xFF, green[0] & 0xFF, blue[0] & 0xFF);
    }
}
