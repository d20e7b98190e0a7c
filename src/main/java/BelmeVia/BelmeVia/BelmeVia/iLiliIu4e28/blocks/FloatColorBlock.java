/*
 * Parses and writes a fixed 20-byte color resource made of three floats treated as XYZ components,
 * a limit integer and an enabled flag. The constructor rejects any other length, keeps the raw
 * bytes and reads the fields after a two-byte lead. write puts a short 3 into that lead, then the
 * fields, padding from the data start. getPalette converts the three floats to an RGB color.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.drawing.Color2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.LoadException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public final class FloatColorBlock extends BaseResource {
    private float valueOne;
    private float valueTwo;
    private float valueThree;

    public FloatColorBlock(byte[] data0) {
        if (data0.length != 20) {
            throw new LoadException(StringUtils2.concatObjects("Invalid ", ReferenceUtil.classOf(this), " data length"));
        }

        this.setData(data0);
        // Bytes 0 and 1 are skipped; the floats sit at 2, 6 and 10, the limit at 14 and the
        // enabled short at 18, filling all 20 bytes.
        final int pos = 2;
        this.valueOne = ByteUtils.readFloat(data0, pos);
        this.valueTwo = ByteUtils.readFloat(data0, pos + 4);
        this.valueThree = ByteUtils.readFloat(data0, pos + 8);
        this.setLimit(ByteUtils.readInt(data0, pos + 12));
        this.setEnabled(app.forms.runtime.system.core.convert.ByteStream.toBooleanFromInt16(ByteUtils.readShort(this.getData(), pos + 16)));
    }

    @Override
    public final void write(PixelStreamWrapper output, int requestedHdr) {
        this.writeHeader(output);
        long pos = output.getPosition();
        output.writeBytes(ByteUtils.shortToBytes((short) 3));
        output.writeBytes(ByteUtils.floatToBytes(this.valueOne));
        output.writeBytes(ByteUtils.floatToBytes(this.valueTwo));
        output.writeBytes(ByteUtils.floatToBytes(this.valueThree));
        output.writeBytes(ByteUtils.intToBytes(this.getLimit()));
        output.writeBytes(new byte[]{app.forms.runtime.system.core.convert.ByteStream.toByteFromBoolean(this.isEnabled())});
        // 2 + 12 + 4 + 1 = 19 bytes are written above; padTo, measured from pos, fills out the
        // rest of the block.
        Alignment.padTo(output, pos);
    }

    @Override
    public final int getDataLength() {
        return 20;
    }

    @Override
    public final Color2 getPalette() {
        byte[] r = new byte[1];
        byte[] g = new byte[1];
        byte[] b = new byte[1];
        DecimalConverter.xyzToRgbIlluminant(this.valueOne, this.valueTwo, this.valueThree, r, g, b, 0);
        // Masking with 0xff turns each signed byte into a 0 to 255 channel, e.g. byte -1 becomes
        // 255.
        return Color2.fromRgb(r[0] & 0xff, g[0] & 0xff, b[0] & 0xff);
    }

    // 'phfl'
    @Override
    public final int getId() {
        return 1885890156;
    }
}
