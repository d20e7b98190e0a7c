/*
 * Parses, validates and writes a 26-byte fixed header holding the signature, version, reserved
 * bytes, channel count, height, width, bit depth and colour mode. readHeader picks PsdHeader or
 * PsbHeader from the version field, and validateHeader checks ranges against that subtype's
 * getMaxDimension. With tryFast, most failures return null instead of throwing, which tryRead uses
 * to probe a stream; read runs in strict mode. write validates first, so an out-of-range header
 * throws before any byte is emitted.
 */
package lib.imaging.core.image.formats.internal.sections;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.core.BitFlags;
import app.forms.psd.Visitable.ColorModeType;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.core.PixelStreamWrapper;

public class PsdHeader {

	private final int signature;

	private short channels;
	private int height, width;

	private short bitsPerChannel;
	private short colorMode;

    /**
     * This constant is the value readHeader requires in the first 4 bytes, and write emits it
     * back.
     */
    public PsdHeader() { signature = 943870035; }

    public PsdHeader(PsdHeader copy)
    {
        // The signature is final, so only the constructors set it.
        this.signature = copy.signature;
        this.channels = copy.channels;
        this.height = copy.height;
        this.width = copy.width;

        this.bitsPerChannel = copy.bitsPerChannel;
        this.colorMode = copy.colorMode;
    }

    public static PsdHeader tryRead(PixelStreamWrapper stream) {
        return readHeader(stream, true);
    }

    public static PsdHeader readHeader(PixelStreamWrapper stream, boolean tryFast) {
        PsdHeader header = null;

		if (stream != null) {
			byte[] buffer = new byte[26];

			// The offsets used below are signature 0, version 4, reserved 6 to 11, channels 12,
			// height 14, width 18, depth 22 and mode 24, which gives 4+2+6+2+4+4+2+2 = 26 bytes.
			if (26 == (stream.read(buffer))) {

				if(ByteUtils.readInt(buffer, 0) == 943870035) { 
					// An unsupported version throws even in tryFast mode, unlike the signature and
					// length checks.
					short version = ByteUtils.readShort(buffer, 4);

					// the supported versions
					if (version == 1 || version == 2) {
						// The subtype is created before validation so the size limit follows the
						// version: width 40000 passes for version 2, whose limit is 300000, but
						// fails for version 1, whose limit is 30000.
						header = (version == 2) ? new PsbHeader() : new PsdHeader();

						// skip reserved bytes

						header.channels = ByteUtils.readShort(buffer, 12);

						header.height = ByteUtils.readInt(buffer, 14);
						header.width = ByteUtils.readInt(buffer, 18);

						header.bitsPerChannel = ByteUtils.readShort(buffer, 22);
						header.colorMode = ByteUtils.readShort(buffer, 24);

						// In strict mode validateHeader throws instead of returning false, so this
						// line can only produce null in tryFast mode.
						if (!validateHeader(header, tryFast)) header = null;

					} else throw new AppException(
							"The image version appears to be invalid. The supported values are: 1 for Psd format or 2 for Psb format.");
				} else if (!tryFast) throw new AppException(
						"The psd signature appears to be invalid. the expected value is 8BPS.");
			} else if (!tryFast) throw new AppException(
					"Cannot deserialize psd header. Not enough bytes to read from.");
		} else if (!tryFast) throw new ArgumentNullException("stream");

		return header;
	}

	/**
	 * The checks run in order: channels 1 to 56, height, width, bit depth, colour mode, then depth
	 * and mode combinations. The first failure decides the message. The method returns true only
	 * when every check passes.
	 */
	private static boolean validateHeader(PsdHeader header, boolean tryFast) {
		boolean success = false;

		if (header.channels > 0 && header.channels <= 56) {
			if (header.height > 0 && header.height <= header.getMaxDimension()) {
				if (header.width > 0 && header.width <= header.getMaxDimension()) {
					// The supported bit depth count are: 1, 8, 16, 32.
					if (header.bitsPerChannel == 1 || header.bitsPerChannel == 8
							|| header.bitsPerChannel == 16 || header.bitsPerChannel == 32) {
						// supported color modes: Bitmap = 0; Grayscale = 1; Indexed = 2; RGB = 3;
						// CMYK = 4; Multichannel = 7; Duotone = 8; Lab = 9.
						if (BitFlags.hasValue(Conversions.getTypeInfo(ColorModeType.class),
								header.colorMode)) {
							// 1 bit is supported for Bitmap color mode only
							if (header.bitsPerChannel == 1 && header.colorMode != 0) {
								// In tryFast mode this falls through with success still false, so
								// the caller gets null.
								if (!tryFast) throw new AppException(
										"The 1 bit per channel is supported for Bitmap color mode only.");
							} else if ((header.colorMode == 2 || header.colorMode == 8)
									&& header.bitsPerChannel != 8) {
								// This throws regardless of tryFast, for example for Indexed at 16
								// bits.
								throw new AppException(
										"The indexed or duotone images support only 8 bits per channel.");
							} else success = true;
						} else if (!tryFast) throw new AppException(
								"The supported color mode values are: Bitmap = 0; Grayscale = 1; Indexed = 2; RGB = 3; CMYK = 4; Multichannel = 7; Duotone = 8; Lab = 9.");
					} else if (!tryFast) throw new AppException("The supported bit depth count are: 1, 8, 16, 32.");
				} else if (!tryFast) throw new AppException(StringUtils2.format("The supported width range is 1 to {0}.",
						header.getMaxDimension()));
			} else if (!tryFast) throw new AppException(StringUtils2.format("The supported height range is 1 to {0}.",
					header.getMaxDimension()));
		} else if (!tryFast) throw new AppException("The supported psd channels range is 1 to 56.");

		return success;
	}

	public static PsdHeader read(PixelStreamWrapper stream) {
		return readHeader(stream, false);
	}

	public short getVersion() {
		return 1;
	}

    /**
     * The setters do not check values; range errors surface only in validate or write.
     */
    public void setWidth(int value) { width = value; }

	public void write(PixelStreamWrapper stream) {
		if (stream == null) throw new ArgumentNullException("stream");

		validate();

		stream.writeBytes(ByteUtils.intToBytes(signature));
		stream.writeBytes(ByteUtils.shortToBytes(getVersion()));

		// write reserved bytes
		stream.writeBytes(new byte[6]);

		stream.writeBytes(ByteUtils.shortToBytes(channels));
		stream.writeBytes(ByteUtils.intToBytes(height));
		stream.writeBytes(ByteUtils.intToBytes(width));

		stream.writeBytes(ByteUtils.shortToBytes(bitsPerChannel));
		stream.writeBytes(ByteUtils.shortToBytes(colorMode));
	}

    public void setChannels(short value) { channels = value; }

    public void setHeight(int value) { height = value; }

	/**
	 * Strict mode makes any invalid field throw, so the boolean result is not needed.
	 */
	public void validate() {
		validateHeader(this, false);
	}

    public void setColorMode(short value) { colorMode = value; }

    public short getChannels() { return channels; }

    public void setBitsPerChannel(short value) { bitsPerChannel = value; }

	public int getMaxDimension() { return 30000; }

    public short getBitsPerChannel() { return bitsPerChannel; }

    public short getColorMode() { return colorMode; }

    /**
     * Builds a per-channel bit array with the same depth for each channel, for example {8,8,8} for
     * 3 channels at 8 bits. Modes without a case, such as Multichannel, Duotone and Lab, fall to
     * the default format. Bitmap passes the same second argument as RGB.
     */
    public PixelFormat getColorModel()
    {
        // Assume the channels have the same bit size.
        int[] bits = new int[channels];
        for (short i = 0; i < bits.length; i++) bits[i] = bitsPerChannel;

        switch(colorMode)
        {
            case 1: // Grayscale
                return PixelFormat.create(bits, 0, "Grayscale");

            case 2: // Indexed
                return PixelFormat.create(bits, 5, "Indexed");

            case 3: // RGB
                return PixelFormat.create(bits, 2, "Rgb");

            case 4: // CMYK
                return PixelFormat.create(bits, 4, "CMYK");

            case 0: // Bitmap
                return PixelFormat.create(bits, 2, "Bitmap");

            default:
                return PixelFormat.defaultFormat();
        }
    }

    /**
     * PsbHeader overrides this, so a copy keeps its version and size limit.
     */
    public PsdHeader copy()
    {
        return new PsdHeader(this);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }


}
