package app.forms.core.shapes;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.collections.ObjectMap;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.formats.tiff.fieldfactories.AnimationRenderer;
import app.forms.imaging.formats.tiff.fieldfactories.EmfPlusIntArrayCodec;
import app.forms.imaging.formats.tiff.fieldfactories.ComposableFont;
import app.forms.imaging.runtime.lang.validators.TiffOptionsValidator;
import app.forms.imaging.runtime.lang.validators.BaselineOptionsValidator;
import app.forms.imaging.runtime.lang.validators.JpegGrayscaleValidator;
import app.forms.imaging.runtime.lang.validators.JpegRgbValidator;
import app.forms.imaging.runtime.lang.validators.JpegYCbCrValidator;
import app.forms.imaging.runtime.lang.validators.ExtendedOptionsValidator;
import app.forms.tiff.values.AsciiValue;
import app.collection.XmpPacket;
import app.forms.tiff.values.UShortArrayValue;
import app.forms.tiff.values.UnsignedIntArrayValue;
import app.forms.tiff.values.RationalArrayValue2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.tiff.LongFraction;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.imaging.core.BitFlags;
import app.forms.core.imaging.tiff.Compression;
import app.forms.core.imaging.tiff.ExtraSamples;
import app.forms.core.imaging.tiff.PhotometricInterpretation;
import app.forms.core.imaging.tiff.PlanarConfiguration;
import app.forms.core.imaging.tiff.ResolutionUnit;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Represents a TIFF File Directory.
 *
 * This class represents a single image such as page, template or thumbnail as a
 * set of tags and values.
 *
 * The implementation of this class provides get, put and remove accessors for
 * tag values. Each tag represents the corresponding field symbolic name from
 * the TIFF specification.
 *
 * By accessing specific directory tag value you can get or set image properties
 * such as compression, byte order, page size and so on.
 */
public class TiffDirectory extends AbstractImageOptions {
	private final app.forms.core.collections.ObjectMap<Integer, TiffField> tagMap = new app.forms.core.collections.ObjectMap<Integer, TiffField>();
	private final app.forms.core.collections.ResizableList<TiffField> tagList = new app.forms.core.collections.ResizableList<TiffField>();
	private final app.forms.core.collections.ObjectMap<Integer, long[]> valueCache = new app.forms.core.collections.ObjectMap<Integer, long[]>();
	// 0x4949 ("II", Intel byte order)
	private int byteOrder = 18761;
	private boolean tiled = false;
	private Color2 converter = Color2.fromPresetA();
	private int maxSize = 104857600;
	private boolean premultiplied;
	private int mode = 1;
	private boolean cacheValid = false;
	/** The XMP metadata packet, shared by copies. */
	private XmpPacket sharedState;

	@Override
	protected final Object duplicate() {
		return new TiffDirectory(this);
	}

	/**
	 * Initializes a new instance of the {@link TiffDirectory
	 * TiffDirectory} class with specified pre-set.
	 *
	 * @param preset
	 *            directory preset.
	 */
	public TiffDirectory(int preset) {
		this(preset, 18761);
	}

	/**
	 *
	 * @param preset
	 *            The preset.
	 *
	 * @param defaultByteOrder
	 *            The default byte order.
	 */
	private TiffDirectory(int preset, int defaultByteOrder) {
		// The photometric interpretation is set to 0 first, so presets that do not set it keep
		// MinIsWhite.
		this.setPhotometricInterpretation(0);
		switch (preset) {
		case 1:
			this.setCompression(5);
			break;
		case 2:
			this.setCompression(5);
			this.setPhotometricInterpretation(2);
			this.setBitsPerSample(new int[] { 8, 8, 8 });
			break;
		case 3:
			this.setCompression(5);
			// falls through
		case 9:
			this.setPhotometricInterpretation(2);
			this.setBitsPerSample(new int[] { 8, 8, 8, 8 });
			this.setExtraSamples(2);
			break;
		case 4:
			this.setCompression(5);
			this.setPhotometricInterpretation(5);
			this.setBitsPerSample(new int[] { 8, 8, 8, 8 });
			break;
		case 5:
			this.setCompression(3);
			break;
		case 6:
			this.setCompression(4);
			break;
		case 7:
			this.setCompression(8);
			break;
		case 8:
			this.setCompression(8);
			this.setPhotometricInterpretation(2);
			this.setBitsPerSample(new int[] { 8, 8, 8 });
			break;
		case 10:
			this.setCompression(2);
			break;
		case 11:
			this.setCompression(7);
			this.setPhotometricInterpretation(2);
			this.setBitsPerSample(new int[] { 8, 8, 8 });
			break;
		case 12:
			this.setCompression(7);
			this.setPhotometricInterpretation(6);
			this.setBitsPerSample(new int[] { 8, 8, 8 });
			break;
		case 14:
			this.setPhotometricInterpretation(2);
			this.setBitsPerSample(new int[] { 8, 8, 8 });
			break;
		case 15:
			this.setPhotometricInterpretation(2);
			this.setBitsPerSample(new int[] { 8, 8, 8, 8 });
			this.setExtraSamples(2);
			break;
		default:
			break;
		}
		this.byteOrder = 18761;
	}

	public TiffDirectory(TiffDirectory directory) {
		super(directory);
		this.addTags(directory.tagList.toArray(new TiffField[0]));
		this.byteOrder = directory.byteOrder;
		this.premultiplied = directory.premultiplied;
		this.tiled = directory.tiled;
		// The converter is copied into this instance's own converter rather than shared.
		directory.converter.copyTo(this.converter);
		this.maxSize = directory.maxSize;
		this.mode = directory.mode;
		if (directory.getListener() != null) {
			this.setListener(directory.getListener());
		}
		if (directory.getDimensions() != null) {
			this.setDimensions(directory.getDimensions());
		}
		if (directory.getScale() != null) {
			this.setScale(directory.getScale());
		}
		if (directory.getDecoder() != null) {
			this.setDecoder(directory.getDecoder());
		}
		// The shared state object is assigned by reference, not copied.
		this.sharedState = directory.sharedState;
	}

	/**
	 * Initializes a new instance of the {@link TiffDirectory TiffDirectory} class
	 * that contains specified set of TIFF fields.
	 *
	 * @param tags
	 *            Array of TIFF fields to initialize the directory with.
	 */
	public TiffDirectory(TiffField[] tags) {
		if (tags == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("tags");
		}
		this.addTags(tags);
	}

	private int readTagOrDefault(int tag, int defaultValue) {
		UShortArrayValue typedTag = Conversions.castNullable(this.getTag(tag), UShortArrayValue.class);
		// Only the first value is read. A missing tag, a tag of another type or an empty array
		// yields the default.
		return (typedTag != null && typedTag.getShorts() != null && typedTag.getShorts().length > 0) ? typedTag.getShorts()[0]
				: defaultValue;
	}

	private TiffField getOrFetchTag(int tag, ProcessorFactory factory) {
		TiffField result = factory.forId(tag);
		synchronized (this.tagList) {
			if (this.tagMap.containsKey(tag)) {
				TiffField cached = this.tagMap.get(tag);
				// When the cached field's data type differs from the factory's, the old field is
				// removed and the new empty field is used. The caller then stores it with addTag.
				if (cached.getDataType() != result.getDataType()) {
					this.removeTag(tag);
				} else {
					result = cached;
				}
			}
		}
		return result;
	}

	private void addTags(TiffField[] tags) {
		for (TiffField tag : tags) {
			// Each field is copied, so this directory never shares field objects with the source
			// array or directory.
			this.addTag(tag.copy());
		}
	}

	private void putIntArrayTag(int tag, int[] value) {
		UShortArrayValue i = (UShortArrayValue) this.getOrFetchTag(tag, new AnimationRenderer());
		i.setShorts(value);
		this.addTag(i);
	}

	private void putValidatedShortTag(int tag, TypeWrapper type, int value) {
		// When a type is given, the value must be one of its defined values. Passing a null type
		// skips this check.
		if (type != null && (!(BitFlags.hasValue(type, value)))) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value",
					"The value is not defined.");
		}
		this.putIntArrayTag(tag, new int[] { value });
	}

	private int[] readIntArray(int tag) {
		UShortArrayValue typed = Conversions.castNullable(this.getTag(tag), UShortArrayValue.class);
		return (typed != null) ? typed.getShorts() : null;
	}

	private boolean removeTag(int tag) {
		// Locks are always taken as tagList, then tagMap, the same order as addTag and setTags.
		// Keeping this order avoids deadlock.
		synchronized (this.tagList) {
			synchronized (this.tagMap) {
				if (this.tagMap.containsKey(tag)) {
					TiffField t = this.tagMap.get(tag);
					this.tagMap.remove(tag);
					this.tagList.remove(t);
					return true;
				}
				return false;
			}
		}
	}

	private void putRationalTag(int tag, TypeWrapper type, LongFraction value) {
		LongFraction[] array = new LongFraction[] { value };
		RationalArrayValue2 i = (RationalArrayValue2) this.getOrFetchTag(tag, new EmfPlusIntArrayCodec());
		i.setValues(array);
		this.addTag(i);
	}

	private LongFraction readRationalTag(int tag) {
		RationalArrayValue2 typed = Conversions.castNullable(this.getTag(tag),
				RationalArrayValue2.class);
		return (typed != null && typed.getValues() != null && typed.getValues().length > 0) ? typed.getValues()[0]
				: null;
	}

	private long[] readLongArray(int tag) {
		long[] result = null;

		TiffField val = this.getTag(tag);
		if (val != null && Conversions.isInstanceOf(val.getValue(), ArrayBase.class)) {
			ArrayBase array = Conversions.castNullable(val.getValue(), ArrayBase.class);
			int count = array.getTotalLength();
			result = new long[count];
			for (int i = 0; i < count; i++) {
				// Every element is widened to long, whatever the stored type (SHORT or LONG).
				result[i] = ByteStream.toUInt32Object(array.getElementAt(i));
			}
		}
		return result;
	}

	private void putLongArrayTag(int tag, long[] value, boolean isBigTIFF) {
		long maxValue = 0;
		for (int i = 0; i < value.length; i++) {
			// Values are compared as unsigned 32-bit numbers, so a negative long counts by its low
			// 32 bits. For example, -1 counts as 4,294,967,295.
			if ((value[i] & 4294967295L) > (maxValue & 4294967295L)) {
				maxValue = value[i];
			}
		}
		// Values fitting into 16 bits are stored as SHORT (3), others as LONG (4);
		// isBigTIFF is not taken into account.
		if ((maxValue & 4294967295L) <= 65535L) {
			int[] intArrayValue = new int[value.length];
			for (int i = 0; i < value.length; i++) {
				intArrayValue[i] = (int) value[i];
			}
			TiffField currentValue = this.getTag(tag);
			// An existing entry of another type is removed here, so the new SHORT entry replaces
			// the old one.
			if (currentValue != null && currentValue.getDataType() != 3) {
				this.removeTag(tag);
			}
			this.putIntArrayTag(tag, intArrayValue);
			return;
		}
		TiffField currentValue = this.getTag(tag);
		// A SHORT entry is removed before a LONG entry is stored under the same tag number.
		if (currentValue != null && currentValue.getDataType() != 4) {
			this.removeTag(tag);
		}
		UnsignedIntArrayValue i = (UnsignedIntArrayValue) this.getOrFetchTag(tag, new ComposableFont());
		i.setValues(value);
		this.addTag(i);
	}

	private long readLongTag(int tag, long defaultValue) {
		TiffField i = this.getTag(tag);
		// A missing tag, a non-array value or an empty array yields the default. Otherwise the
		// first element is returned as a long.
		return (i == null || i.getValue() == null
				|| (!(Conversions.isInstanceOf(i.getValue(), ArrayBase.class)))
				|| Conversions.castNullable(i.getValue(), ArrayBase.class).getTotalLength() <= 0)
						? defaultValue
						: ByteStream.toUInt32Object(
								Conversions.castNullable(i.getValue(), ArrayBase.class).getElementAt(0));
	}

	/**
	 * Gets Predictor; defaults to 1 (no prediction scheme).
	 *
	 * @return TIFF predictor.
	 */
	public final int getPredictor() {
		// The mask returns the stored value as unsigned 16-bit.
		return ((this.readTagOrDefault(317, 1)) & 65535);
	}

	/**
	 * Gets the values of the specified tag as longs; the result is cached until
	 * the tags of the directory change.
	 *
	 * @param tag
	 *            The tag number.
	 * @return The tag values or null.
	 */
	public final long[] getCachedLongArray(int tag) {
		synchronized (this.tagMap) {
		synchronized (this.valueCache) {
			long[] result;
			// A cached entry is used only while cacheValid is set, and any addTag call clears it.
			// A null result is cached too.
			if (this.cacheValid && this.valueCache.containsKey(tag)) {
				result = this.valueCache.get(tag);
			} else {
				result = this.readLongArray(tag);
				this.cacheValid = true;
				this.valueCache.put(tag, result);
			}
			return result;
		}
		}
	}

	/**
	 * Gets StripOffsets (bi-level) or TileOffsets (tiled).
	 *
	 * @return A value in the range 0..4,294,967,295 (2^32-1) indicating the offset
	 *         (in bytes) of each strip or tile.
	 */
	public final long[] getStripOffsets() {
		return this.readLongArray(273);
	}

	/**
	 * Gets StripByteCounts (bi-level) or TileByteCounts (tiled).
	 *
	 * @return A value in the range 0..4,294,967,295 (2^32-1) indicating the total
	 *         number of bytes in each strip or tile (compressed).
	 */
	public final long[] getStripByteCounts() {
		return this.readLongArray(279);
	}

	/**
	 * Gets ImageWidth; defaults to 0.
	 *
	 * @return The number of columns in the image.
	 */
	public final long getImageWidth() {
		return this.readLongTag(256, 0);
	}

	/**
	 * Gets ImageLength; defaults to 0.
	 *
	 * @return The number of rows in the image.
	 */
	public final long getImageLength() {
		return this.readLongTag(257, 0);
	}

	/**
	 * Gets RowsPerStrip (stripped); default is infinity (2^32 - 1).
	 *
	 * @return A value in the range 1 + (0..4,294,967,295] (2^32-1) indicating the
	 *         number of rows per strip (compressed).
	 */
	public final long getRowsPerStrip() {
		// When the tag is absent, 0xFFFFFFFF means the whole image is one strip.
		return this.readLongTag(278, 0xFFFFFFFFL);
	}

	/**
	 * Gets XResolution.
	 *
	 * @return A rational number giving the horizontal resolution in
	 *         pixels/PageLengthUnits.
	 *
	 */
	public final LongFraction getXResolution() {
		return this.readRationalTag(282);
	}

	/**
	 * Sets XResolution.
	 *
	 * @param value
	 *            A rational number giving the horizontal resolution in
	 *            pixels/PageLengthUnits.
	 *
	 */

	public final void setXResolution(LongFraction value) {
		this.putRationalTag(282, null, value);
	}

	/**
	 * Gets YResolution.
	 *
	 * @return A rational number giving the vertical resolution in
	 *         pixels/PageLengthUnits.
	 *
	 */

	public final LongFraction getYResolution() {
		return this.readRationalTag(283);
	}

	/**
	 * Sets YResolution.
	 *
	 * @param value
	 *            A rational number giving the vertical resolution in
	 *            pixels/PageLengthUnits.
	 *
	 */
	public final void setYResolution(LongFraction value) {
		this.putRationalTag(283, null, value);
	}

	/**
	 * Gets T4Options.
	 *
	 * @return The T4Options value.
	 */
	public final long getT4Options() {
		UnsignedIntArrayValue typed = Conversions.castNullable(this.getTag(292),
				UnsignedIntArrayValue.class);
		return ((typed != null && typed.getValues() != null && typed.getValues().length > 0) ? typed.getValues()[0]
				: 0L) & 4294967295L;
	}

	/**
	 * Indicates whether data is written to the image file in strips or tiles.
	 *
	 * @return True - for tiled.
	 */
	public final boolean isTiled() {
		return this.tiled;
	}

	/**
	 * Gets byte order to be applied.
	 *
	 * @return The byte order marker; 18761 (0x4949, Intel) by default.
	 */
	public final int getByteOrder() {
		return byteOrder;
	}

	/**
	 * Gets ColorMap.
	 *
	 * @return An array of ushort containing the colormap values.
	 */
	public final int[] getColorMap() {
		return this.readIntArray(320);
	}

	/**
	 * Gets BitsPerSample.
	 *
	 * @return the number of bits per component; defaults to 1 (black and white).
	 */
	public final int[] getBitsPerSample() {
		int[] bitsPerSample = this.readIntArray(258);
		if (bitsPerSample == null) {
			bitsPerSample = new int[] { 1 };
		} else if (bitsPerSample.length < (this.getSamplesPerPixel() & 65535) && (this
				.getPhotometricInterpretation() == 2
				|| this.getPhotometricInterpretation() == 6)) {
			int[] resized = new int[(this.getSamplesPerPixel() & 65535)];
			System.arraycopy(bitsPerSample, 0, resized, 0, bitsPerSample.length);
			bitsPerSample = resized;
			TiffField extraSamples = this.getTag(338);
			int valueCount = 0;
			if (Conversions.isInstanceOf(extraSamples, UShortArrayValue.class)) {
				UShortArrayValue typed = Conversions.castNullable(extraSamples,
						UShortArrayValue.class);
				if (typed.getShorts() != null) {
					valueCount = typed.getShorts().length;
				}
			}
			final int defaultBitsPerSample = 8;
			for (int i = valueCount; i > 0; --i) {
				bitsPerSample[resized.length - i] = defaultBitsPerSample;
			}
		}
		return bitsPerSample;
	}

	/**
	 * Gets the sum of the bits of all samples of a pixel.
	 *
	 * @return The total number of bits per pixel.
	 */
	public final int getTotalBitsPerPixel() {
		int[] bitsPerSample = this.getBitsPerSample();
		int total = 0;
		if (bitsPerSample != null) {
			for (int i = 0; i < bitsPerSample.length; i++) {
				total += bitsPerSample[i] & 65535;
			}
		}
		return total;
	}

	/**
	 * Gets FillOrder; defaults to 1.
	 *
	 * @return The logical order of bits within a byte.
	 */
	public final int getFillOrder() {
		return ((this.readTagOrDefault(266, 1)) & 65535);
	}

	/**
	 * Gets PhotometricInterpretation; defaults to 0 (MinIsWhite).
	 *
	 * @return The color space of the image data.
	 */
	public final int getPhotometricInterpretation() {
		return ((this.readTagOrDefault(262, 0)) & 65535);
	}

	/**
	 * Gets SamplesPerPixel; defaults to 1.
	 *
	 * @return The number of components per pixel.
	 */
	public final int getSamplesPerPixel() {
		return this.readTagOrDefault(277, 1);
	}

	/**
	 * Gets PlanarConfiguration; defaults to 1 (contiguous).
	 *
	 * @return How the components of each pixel are stored; contiguous chunky format
	 *         or separate component planes.
	 */
	public final int getPlanarConfiguration() {
		return ((this.readTagOrDefault(284, 1)) & 65535);
	}

	/**
	 * Gets ResolutionUnit; defaults to 2.
	 *
	 * @return The unit of XResolution and YResolution.
	 */
	public final int getResolutionUnit() {
		return ((this.readTagOrDefault(296, 2)) & 65535);
	}

	/**
	 * Gets YCbCrSubsampling; defaults to (2,2).
	 *
	 * @return Sampling ratio of chrominance components in relation to the luminance
	 *         component.
	 */
	public final int[] getYCbCrSubsampling() {
		int[] vals = this.readIntArray(530);
		if (vals == null) {
			vals = new int[] { 2, 2 };
		}
		// The length is checked before the individual values, so a stored array of the wrong
		// length always throws.
		if (vals.length != 2) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
					"Invalid field length. YCbCrSubsampling field must consist of two values.");
		}
		if ((vals[0] & 65535) != 1 && (vals[0] & 65535) != 2 && (vals[0] & 65535) != 4
				|| (vals[1] & 65535) != 1 && (vals[1] & 65535) != 2 && (vals[1] & 65535) != 4) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
					StringUtils2.format("Invalid YCbCrSubsampling value [{0},{1}]", vals[0], vals[1]));
		}
		// The vertical factor may not exceed the horizontal one. For example, [2,1] is accepted
		// but [1,2] throws.
		if ((vals[1] & 65535) > (vals[0] & 65535)) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
					StringUtils2.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}",
							vals[1],
							vals[0]));
		}
		return vals;
	}

	/**
	 * Gets YCbCrCoefficients; null unless the photometric interpretation is YCbCr.
	 *
	 * @return Coefficients for transformation from RBG to YCbCr image data.
	 */
	public final LongFraction[] getYCbCrCoefficients() {
		if (this.getPhotometricInterpretation() == 6) {
			LongFraction[] coeffs = null;
			RationalArrayValue2 vals = Conversions.castNullable(
					this.getTag(529), RationalArrayValue2.class);
			if (vals != null) {
				LongFraction[] values = vals.getValues();
				if (values != null && values.length > 0) {
					// A copy is returned, so callers cannot change the stored field's array.
					LongFraction[] copy = new LongFraction[values.length];
					System.arraycopy(values, 0, copy, 0, values.length);
					coeffs = copy;
				}
			}
			if (coeffs != null) {
				if (coeffs.length != 3) {
					throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
							"Invalid count of rational coefficient values. Must be equal to 3.");
				}
				return coeffs;
			} else {
				// When no coefficients are stored, the luma weights 0.299, 0.587 and 0.114 are
				// returned as fractions over 1000.
				return new LongFraction[] { new LongFraction(299, 1000), new LongFraction(587, 1000),
						new LongFraction(114, 1000) };
			}
		}

		return null;
	}

	/**
	 * Gets Compression; defaults to 1 (no compression).
	 *
	 * @return The compression scheme.
	 */
	public final int getCompression() {
		return ((this.readTagOrDefault(259, 1)) & 65535);
	}

	/**
	 * Gets the color palette built from the ColorMap tag.
	 *
	 * @return The palette or null if no color map is defined.
	 */
	@Override
	public Segmented getOutputFormat() {
		int[] colorMap = this.readIntArray(320);
		if (colorMap != null) {
			boolean is16bit = false;
			for (int i = 0; i < colorMap.length; i++) {
				// A single value above 255 marks the whole map as 16-bit. A map whose values all
				// fit in 8 bits is used as it is.
				if ((colorMap[i] & 65535) > 255) {
					is16bit = true;
					break;
				}
			}
			if (is16bit) {
				int[] cm = new int[colorMap.length];
				for (int i = 0; i < cm.length; i++) {

					// A 16-bit map is reduced to 8 bits by keeping the high byte, so 65535 becomes
					// 255 and 0x1234 becomes 0x12.
					cm[i] = (colorMap[i] & 65535) >> 8 & 255 & 65535;
				}
				colorMap = cm;
			}
			// Any values left over after dividing by three are ignored. If the map has fewer than
			// three values, no palette is returned.
			int cmapLength = colorMap.length / 3;
			if (cmapLength > 0) {
				int[] map = new int[cmapLength];
				for (int i = 0; i < map.length; i++) {
					// Each palette entry takes red from the first third of the color map, green
					// from the second third and blue from the last third, with alpha forced to
					// 255. For example, a 768-value map gives 256 entries, and entry i reads
					// indices i, i+256 and i+512.
					map[i] = 255 << 24 | ((byte) colorMap[i] & 255) << 16
							| ((byte) colorMap[i + cmapLength] & 255) << 8
							| ((byte) colorMap[i + (cmapLength << 1)] & 255);
				}
				return new ArgbPalette(map, this.premultiplied);
			}
		}
		return null;
	}

	/**
	 * Sets the color map from the specified palette; a null or empty palette
	 * removes the ColorMap tag.
	 *
	 * @param palette
	 *            The color palette.
	 */
	@Override
	public void setOutputFormat(Segmented palette) {
		if (palette != null && palette.getCount() != 0) {
			int[] entries = palette.getOffsets();
			int count = palette.getCount();
			int totalBits = this.getTotalBitsPerPixel();
			if (totalBits == 0) {
				throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
						"The bits per sample are not defined. Please specify the BitsPerSample first.");
			}
			// The map holds one slot per possible pixel value. For example, 8 total bits give 256
			// slots, so the array has 768 values.
			int mapSize = Conversions.doubleToInt(MathUtils.power(2.0, totalBits));
			int[] colorMap = new int[mapSize * 3];
			// Palette entries beyond the map size are dropped. If the palette is shorter, the
			// remaining slots stay 0 (black).
			int limit = Math.min(count, mapSize);
			for (int i = 0; i < limit; i++) {
				int argb = entries[i];
				colorMap[i] = (byte) (argb >> 16 & 255) & 255;
				colorMap[i + mapSize] = (byte) (argb >> 8 & 255) & 255;
				colorMap[(mapSize << 1) + i] = (byte) (argb & 255) & 255;
			}
			// This call enforces one sample per pixel and the 3 * 2^bits length. It throws before
			// the premultiplied flag is changed.
			this.setColorMap(colorMap);
			this.premultiplied = palette.isClosed();
			return;
		}
		// A null or empty palette removes the ColorMap tag instead of storing an empty one.
		this.removeTag(320);
	}

	/**
	 * Sets byte order to be applied.
	 *
	 * @param value
	 *            The byte order marker.
	 */
	public final void setByteOrder(int value) {
		this.byteOrder = value;
	}

	/**
	 * Sets BitsPerSample.
	 *
	 * @param value
	 *            Array of ushort values containing bits count per sample for each
	 *            band.
	 */
	public final void setBitsPerSample(int[] value) {
		if (value == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("value");
		}
		if (value.length == 0) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value",
					"At least single array value must be specified.");
		}
		this.putIntArrayTag(258, value);
		// SamplesPerPixel always follows the length of the BitsPerSample array, masked to 16 bits.
		this.putValidatedShortTag(277, null, value.length & 65535);
	}

	/**
	 * Sets ColorMap.
	 *
	 * @param value
	 *            An array of 3 * 2^BitsPerSample colormap values.
	 */
	public final void setColorMap(int[] value) {
		if (value == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("value");
		}
		// Only single-sample images may carry a color map, so SamplesPerPixel must be set first.
		if ((this.getSamplesPerPixel() & 65535) != 1) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
					"The color map may be defined for samples per pixel equal to 1 only.");
		}
		int totalBits = this.getTotalBitsPerPixel();
		if (totalBits == 0) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("The bits per sample are not defined.");
		}
		// For example, 4 bits per pixel require 3 * 16 = 48 values.
		int entries = Conversions.doubleToInt(MathUtils.power(2.0, totalBits) * 3.0);
		if (value.length != entries) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value",
					"The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
		}
		this.putIntArrayTag(320, value);
	}

	/**
	 * Gets ICC profile.
	 *
	 * @return Binary data representing ICC profile.
	 */
	public final ByteArraySource getICCProfile() {
		TiffField f = this.getTag(34675);
		byte[] bytes = null;
		if (f != null && Conversions.isInstanceOf(f.getValue(), ArrayBase.class)) {
			ArrayBase ubytes = Conversions.castNullable(f.getValue(), ArrayBase.class);
			bytes = new byte[ubytes.getTotalLength()];
			for (int i = 0; i < ubytes.getTotalLength(); i++) {
				bytes[i] = ByteStream.toByte(ubytes.getElementAt(i));
			}
		}
		return bytes != null ? (new ByteArraySource(bytes)) : null;
	}

	/**
	 * Gets names of PlacedInks separated with character code 0.
	 *
	 * @return The InkNames value.
	 */
	public final String getInkNames() {
		AsciiValue val = Conversions.castNullable(this.getTag(333),
				AsciiValue.class);
		return (val != null) ? val.getText() : null;
	}

	/**
	 * Gets IFD directory metadata associated with this instance.
	 *
	 * @return Array of TIFF fields.
	 */
	public final TiffField[] getTags() {
		synchronized (this.tagList) {
			return this.tagList.toArray(new TiffField[0]);
		}
	}

	/**
	 * Adds specified tag to the directory.
	 *
	 * @param field
	 *            TIFF file directory entry to be added.
	 *
	 * @throws app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException
	 */
	public final void addTag(TiffField field) {
		synchronized (this.valueCache) {
			// The value cache is cleared before the null check. A call that throws still
			// invalidates cached values.
			this.cacheValid = false;
			this.valueCache.clear();
		}
		if (field == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("tagToAdd");
		}

		synchronized (this.tagList) {
			synchronized (this.tagMap) {
				// The list gets a field the first time its tag number appears; a later field for the
				// same number takes the old one's place. The map always points to the most recently
				// added field.
				if (!(this.tagMap.containsKey(field.getTag()))) {
					this.tagList.add(field);
				} else {
					TiffField old = this.tagMap.get(field.getTag());
					for (int i = 0; i < this.tagList.size(); i++) {
						if (this.tagList.get(i) == old) {
							this.tagList.set(i, field);
						}
					}
				}
				this.tagMap.put(field.getTag(), field);
			}
		}
	}

	/**
	 * Sets TIFF directory metadata.
	 *
	 * @param tags
	 *            Array of fields to be assigned or <const>null</const> to discard
	 *            directory metadata.
	 */
	public final void setTags(TiffField[] tags) {
		synchronized (this.tagList) {
			synchronized (this.tagMap) {
				this.tagList.clear();
				this.tagMap.clear();

				if (tags != null) {
					for (int i = 0; i < tags.length; i++) {
						// addTag takes the same two locks again. This is allowed because Java
						// monitors are reentrant.
						this.addTag(tags[i]);
					}
				}
			}
		}
	}

	/**
	 * Determines whether directory contains a tag with the specified number.
	 *
	 * @param tagNumber
	 *            Number of the tag.
	 *
	 * @return True if the directory contains a tag with the specified number.
	 * otherwise, False.
	 */
	public final boolean containsTag(int tagNumber) {
		synchronized (this.tagMap) {
			return this.tagMap.containsKey(tagNumber);
		}
	}

	/**
	 * Gets the tag with the specified number.
	 *
	 * @param tag
	 *            Number of the tag.
	 *
	 * @return The tag or null if the directory does not contain it.
	 */
	public final TiffField getTag(int tag) {
		synchronized (this.tagMap) {
			return this.tagMap.containsKey(tag) ? this.tagMap.get(tag) : null;
		}
	}

	/**
	 * Validates the directory settings for the current mode, compression and
	 * photometric interpretation.
	 */
	public final void validate() {
		TiffOptionsValidator validator;
		// Mode 0 always uses the baseline validator. Other modes use a JPEG-specific validator for
		// compression 7 with photometric 1, 2 or 6. Everything else uses the extended validator.
		if (this.mode == 0) {
			validator = new BaselineOptionsValidator(this);
		} else {
			if (this.getCompression() == 7) {
				int photometric = this.getPhotometricInterpretation();
				if (photometric == 1) {
					validator = new JpegGrayscaleValidator(this);
					validator.validate(false);
					return;
				}
				if (photometric == 2) {
					validator = new JpegRgbValidator(this);
					validator.validate(false);
					return;
				}
				if (photometric == 6) {
					validator = new JpegYCbCrValidator(this);
					validator.validate(false);
					return;
				}
			}
			validator = new ExtendedOptionsValidator(this);
		}
		validator.validate(false);
	}

	/**
	 * Gets the maximum size; 104857600 by default.
	 *
	 * @return The maximum size.
	 */

	public final int getMaxSize() {
		return this.maxSize;
	}

	/**
	 * Gets TIFF tag value converter.
	 *
	 * @return Color2 instance.
	 */
	public final Color2 getConverter() {
		return this.converter;
	}

	/**
	 * Gets the image dimensions.
	 *
	 * @return The dimensions.
	 */
	@Override
	public PointD getDimensions() {
		return super.getDimensions();
	}

	/**
	 * Sets the image dimensions and derives XResolution and YResolution from them.
	 *
	 * @param value
	 *            The dimensions or null to clear the resolutions.
	 */
	@Override
	public void setDimensions(PointD value) {
		super.setDimensions(value);
		if (value != null) {
			// Each dimension becomes a whole-number resolution with denominator 1. A null value
			// clears both resolutions.
			this.setXResolution(new LongFraction(Conversions.doubleToUnsignedInt(value.getX()), 1));
			this.setYResolution(new LongFraction(Conversions.doubleToUnsignedInt(value.getY()), 1));
		} else {
			this.setXResolution(null);
			this.setYResolution(null);
		}
	}

	/**
	 * Sets extra samples.
	 *
	 * @param value
	 *            Additional samples such as alpha component.
	 */
	public final void setExtraSamples(int value) {
		this.putValidatedShortTag(338,
				Conversions.getTypeInfo(ExtraSamples.class), value);
	}

	/**
	 * Gets extra samples.
	 *
	 * @return Additional samples such as alpha component.
	 */
	public final int getExtraSamples() {
		return ((this.readTagOrDefault(338, 0)) & 65535);
	}

	/**
	 * Whether the colour components are stored premultiplied by alpha: extra samples value 1
	 * (associated alpha), so the read pixels must go through the premultiply filter.
	 */
	public final boolean isWrapOutput() {
		return ((this.readTagOrDefault(338, 0)) & 65535) == 1;
	}

	/**
	 * Indicates whether this page contains extra samples.
	 *
	 * @return True - if extra samples are present.
	 */
	public final boolean hasExtraSamples() {
		// 65535 is used as the "absent" default. A stored value of 65535 is therefore also
		// reported as no extra samples.
		return 65535 != ((this.readTagOrDefault(338,
				65535)) & 65535);
	}

	/**
	 * Sets image length.
	 *
	 * @param value
	 *            value for image length.
	 *
	 */
	public final void setImageLength(long value) {
		this.putLongArrayTag(257, new long[] { value }, false);
	}

	/**
	 * Sets image width.
	 *
	 * @param value
	 *            value for image width.
	 */
	public final void setImageWidth(long value) {
		this.putLongArrayTag(256, new long[] { value }, false);
	}

	/**
	 * Sets photometric interpretation tag.
	 *
	 * @param value
	 *            value for photometric interpretation.
	 */

	public final void setPhotometricInterpretation(int value) {
		this.putValidatedShortTag(262,
				Conversions.getTypeInfo(PhotometricInterpretation.class), value);
	}

	/**
	 * Sets compression tag.
	 *
	 * @param value
	 *            value for compression.
	 *
	 */
	public final void setCompression(int value) {
		this.putValidatedShortTag(259,
				Conversions.getTypeInfo(Compression.class), value);
	}

	/**
	 * Sets rows per strip.
	 *
	 * @param value
	 *            value for Rows per strip.
	 */
	public final void setRowsPerStrip(long value) {
		this.putLongArrayTag(278, new long[] { value }, false);
	}

	/**
	 * Sets planar configuration tag. The value is not used; 1 (contiguous) is
	 * always stored.
	 *
	 * @param value
	 *            value for Planar configuration.
	 *
	 */
	public final void setPlanarConfiguration(int value) {
		// The stored value is always 1, whatever is passed in.
		this.putValidatedShortTag(284,
				Conversions.getTypeInfo(PlanarConfiguration.class), 1);
	}

	/**
	 * Sets resolution units tag.
	 *
	 * @param value
	 *            value for resolution units.
	 *
	 */
	public final void setResolutionUnit(int value) {
		this.putValidatedShortTag(296,
				Conversions.getTypeInfo(ResolutionUnit.class), value);
	}

	/**
	 * Sets strip offsets.
	 *
	 * @param value
	 *            Array of strip offsets.
	 *
	 */
	public final void setStripOffsets(long[] value) {
		this.putLongArrayTag(273, value, false);
	}

	/**
	 * Sets strip byte counts.
	 *
	 * @param value
	 *            Array of strip lengths in bytes.
	 */
	public final void setStripByteCounts(long[] value) {
		this.putLongArrayTag(279, value, false);
	}

	/**
	 * Sets Y and Cb vertical and horizontal subsampling.
	 *
	 * @param value
	 *            Two element array declaring [0] Cb and Cr subsampling factor in
	 *            direction across scanline (YSubSamplingHorz \u2208 {1, 2, 4}).
	 *            [1] Cb and Cr subsampling factor in direction down scanline
	 *            (YSubSamplingVert \u2208 {1, 2, 4} \u2227 YSubSamplingVert \u2264
	 *            YSubSamplingHorz ).
	 */
	public final void setYCbCrSubsampling(int[] value) {
		// Unlike the getter, this stores the array without checking its length or values.
		this.putIntArrayTag(530, value);
	}

	/**
	 * Gets the image mode; 1 by default.
	 *
	 * @return Image encoding mode
	 */
	public final int getMode() {
		return mode;
	}
}
