package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.imaging.shapes.ShapeMarker;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

/**
 * A factory to create converters between color formats.
 */
public final class PixelConverters {
    /**
     * Each bucket keeps converters in registration order, and findConverter returns the first one
     * whose matches() accepts the formats. The order of the static block therefore decides which
     * class wins when several entries fit the same pair of formats.
     */
    private static final ObjectMap<Long, ResizableList<Converter>> converterCache = new ObjectMap<Long, ResizableList<Converter>>();

    static {
        // Line 38 adds RepeatConverter again to the same bucket (model 0 to the Rgb24Alt type)
        // with depth 8, so both a 12-bit and an 8-bit source reach RepeatConverter.
        addDepthConverter(RepeatConverter.class, 0, 12, PixelFormat.getRgb24Alt());
        // This depth entry comes before the ExactConverter for the same class and bucket on line
        // 49. A 36-bit source matches here first, and any other source depth falls through to line
        // 49.
        addDepthConverter(TableYuvToRgbConverter.class, 3, 36, PixelFormat.getRgb24Alt());
        // DepthConverter compares the source depth exactly, so this 36-bit entry never competes
        // with the 32-bit ThreeChannelCopier entry for the same target.
        addDepthConverter(BasicRasterizer.class, 2, 36, PixelFormat.getRgb24Alt());

        // A PaletteConverter is filed in bucket (0, 4) and matches any output whose color model
        // type is 4, whatever the depths involved.
        addPaletteConverter(CurveConverter.class, 0, 4);

        // Source depth is not checked, so a model 0 source of any depth reaches GrayAlphaPadder
        // for this exact target, unless an earlier entry in the same bucket matches first.
        addMatchingConverter(GrayAlphaPadder.class, 0, PixelFormat.getGrayscaleAlpha16());

        // Besides the 12-bit entry above, the model 0 depth entries take only 8- and 16-bit
        // sources. Each target format needs its own line, because its bits per pixel are compared
        // too.
        addDepthConverter(ByteExpandConverter.class, 0, 8, PixelFormat.getDefaultYCbCr());
        addDepthConverter(RepeatConverter.class, 0, 8, PixelFormat.getRgb24());
        addDepthConverter(RepeatConverter.class, 0, 8, PixelFormat.getRgb24Alt());
        addDepthConverter(PixelReplicator.class, 0, 8, PixelFormat.getDefaultFormat());
        addDepthConverter(RgbToRgbaConverter.class, 0, 8, PixelFormat.getRgba32());
        addDepthConverter(GrayChromaPadder.class, 0, 16, PixelFormat.getDefaultYCbCr());
        addDepthConverter(StrideTwoConverter.class, 0, 16, PixelFormat.getRgb24());
        addDepthConverter(GrayToRgba.class, 0, 16, PixelFormat.getDefaultFormat());
        addDepthConverter(Gray16Converter.class, 0, 16, PixelFormat.getRgb16_555());
        addDepthConverter(SkipPixelConverter.class, 0, 16, PixelFormat.getRgba32());
        addDepthConverter(GrayToRgbConverter2.class, 0, 16, PixelFormat.getRgb24Alt());
        addDepthConverter(EveryOtherByteConverter.class, 0, 16, PixelFormat.getGrayscale());

        // Exact entries ignore the source depth, so every model 3 source finds these targets,
        // whatever its bits per pixel.
        addMatchingConverter(TableYuvToRgbConverter.class, 3, PixelFormat.getRgb24Alt());
        addMatchingConverter(LookupArgbConverter.class, 3, PixelFormat.getRgba32());
        addMatchingConverter(YccToRgbConverter.class, 3, PixelFormat.getRgb24());
        addMatchingConverter(YuvToRgb555.class, 3, PixelFormat.getRgb16_555());
        addMatchingConverter(LookupBgraConverter.class, 3, PixelFormat.getDefaultFormat());
        addMatchingConverter(YccToCmyk.class, 3, PixelFormat.getCmyk32());
        addMatchingConverter(ChannelDropConverter.class, 3, PixelFormat.getGrayscale());
        addMatchingConverter(LumaAlpha.class, 3, PixelFormat.getGrayscaleAlpha16());
        // Index entries are filed under the given color model as the target half of the key, and
        // match on output bits per pixel alone. Here the bucket is (3, 2), and any output with 8
        // bits per pixel matches.
        addIndexConverter(IndexedConverter.class, 3, 2, 8);

        // IndexedConverter is filed once per target type 0 to 5, always for 8-bit outputs. The
        // bucket key supplies the type check that IndexConverter itself lacks. Where a bucket also
        // holds an exact model 3 entry from above, that earlier entry wins when both match.
        addIndexConverter(IndexedConverter.class, 3, 1, 8);
        addIndexConverter(IndexedConverter.class, 3, 4, 8);
        addIndexConverter(IndexedConverter.class, 3, 0, 8);
        addIndexConverter(IndexedConverter.class, 3, 3, 8);
        addIndexConverter(IndexedConverter.class, 3, 5, 8);

        // Model 4 entries choose by output depth within each target type. A type 1 output gets
        // ReverseInvertConverter at 24 bits, InvertedCmykConverter at 16 and CmykToRgbConverter2
        // at 32.
        addIndexConverter(ReverseInvertConverter.class, 4, 1, 24);

        addIndexConverter(InvertedCmykConverter.class, 4, 1, 16);
        addIndexConverter(CmykToRgbConverter2.class, 4, 1, 32);
        addIndexConverter(OptionalAlphaConverter.class, 4, 2, 32);
        addIndexConverter(InvertedCmykToRgb.class, 4, 2, 24);

        // Bucket (4, 0) holds only these two entries, so a type 0 output of other than 16 or 8
        // bits has no table converter from model 4.
        addIndexConverter(InvertedLumaConverter.class, 4, 0, 16);
        addIndexConverter(GrayscaleConverter.class, 4, 0, 8);
        // InvertingLookupConverter takes every output of color model type 4 in bucket (4, 3).
        addPaletteConverter(InvertingLookupConverter.class, 4, 3);
        // This is the only model 5 entry, so through the table a model 5 source converts only to
        // outputs of color model type 4, at any depth.
        addPaletteConverter(YuvToRgbConverter.class, 5, 4);

        // Model 2 entries are keyed by source depth 24, 32 or 36; a model 2 source of any other
        // depth finds nothing in the table.
        addDepthConverter(DecimalConverter.class, 2, 24, PixelFormat.getRgb16_555());
        // Model 1 sources reach this table only after createConverter has tried palette reuse and
        // the fallback index check.
        addDepthConverter(Rgb555ToRgbConverter.class, 1, 16, PixelFormat.getRgb24Alt());

        addDepthConverter(BgrReorderConverter.class, 2, 24, PixelFormat.getRgb24());
        addDepthConverter(BgrToRgba.class, 2, 24, PixelFormat.getDefaultFormat());
        addDepthConverter(RgbPadAlpha.class, 2, 24, PixelFormat.getRgba32());
        addDepthConverter(HwbConverter.class, 2, 24, PixelFormat.getCmyk32());
        addDepthConverter(LumaFromRgbConverter.class, 2, 24, PixelFormat.getGrayscale());


        addDepthConverter(LumaAlphaConverter.class, 2, 24, PixelFormat.getGrayscaleAlpha16());

        addDepthConverter(RgbToYcc.class, 2, 24, PixelFormat.getDefaultYCbCr());

        addDepthConverter(BitPackEncoder.class, 2, 32, PixelFormat.getIndexed8());
        addDepthConverter(ArithmeticDecoder.class, 2, 32, PixelFormat.getRgb16_555());


        addDepthConverter(BgrReorderConverter2.class, 2, 32, PixelFormat.getRgb24());
        addDepthConverter(BlockCopier.class, 2, 32, PixelFormat.getDefaultFormat());
        addDepthConverter(ThreeChannelCopier.class, 2, 32, PixelFormat.getRgb24Alt());
        addDepthConverter(CmykToRgbConverter.class, 2, 32, PixelFormat.getCmyk32());
        addDepthConverter(GrayscaleConverter2.class, 2, 32, PixelFormat.getGrayscale());


        addDepthConverter(LumaAlphaConverter2.class, 2, 32, PixelFormat.getGrayscaleAlpha16());
        addDepthConverter(LookupRgbConverter.class, 2, 32, PixelFormat.getDefaultYCbCr());

        // One class serves several indexed targets of different depths; each needs its own
        // registration because DepthConverter compares the target's bits per pixel exactly.
        addDepthConverter(IndexPackingConverter.class, 1, 16, PixelFormat.getIndexed1());
        addDepthConverter(IndexPackingConverter.class, 1, 16, PixelFormat.getIndexed2());
        addDepthConverter(IndexPackingConverter.class, 1, 16, PixelFormat.getIndexed4());
        addDepthConverter(IndexPackingConverter.class, 1, 16, PixelFormat.getIndexed8());

        addDepthConverter(Pixel16Converter.class, 1, 16, PixelFormat.getRgb24());
        addDepthConverter(Rgb565.class, 1, 16, PixelFormat.getDefaultFormat());
        addDepthConverter(CmykConverter.class, 1, 16, PixelFormat.getCmyk32());
        // QuantizingPacker here, and ThresholdBitPacker below, follow the same
        // one-entry-per-indexed-target rule, for 24- and 32-bit sources.
        addDepthConverter(QuantizingPacker.class, 1, 24, PixelFormat.getIndexed1());
        addDepthConverter(QuantizingPacker.class, 1, 24, PixelFormat.getIndexed2());
        addDepthConverter(QuantizingPacker.class, 1, 24, PixelFormat.getIndexed4());
        addDepthConverter(QuantizingPacker.class, 1, 24, PixelFormat.getIndexed8());

        addDepthConverter(RgbToRgb555Converter.class, 1, 24, PixelFormat.getRgb16_555());
        addDepthConverter(AddAlphaConverter.class, 1, 24, PixelFormat.getDefaultFormat());


        addDepthConverter(YuvTableToRgb.class, 1, 24, PixelFormat.getDefaultYCbCr());
        addDepthConverter(RgbToCmykConverter.class, 1, 24, PixelFormat.getCmyk32());
        addDepthConverter(LumaConverter2.class, 1, 24, PixelFormat.getGrayscale());
        addDepthConverter(BgrToRgb.class, 1, 24, PixelFormat.getRgb24Alt());
        addDepthConverter(ChannelReorderConverter.class, 1, 24, PixelFormat.getRgba32());
        addDepthConverter(ThresholdBitPacker.class, 1, 32, PixelFormat.getIndexed1());

        addDepthConverter(ThresholdBitPacker.class, 1, 32, PixelFormat.getIndexed2());
        addDepthConverter(ThresholdBitPacker.class, 1, 32, PixelFormat.getIndexed4());
        addDepthConverter(ThresholdBitPacker.class, 1, 32, PixelFormat.getIndexed8());

        addDepthConverter(Rgb888ToRgb555Converter.class, 1, 32, PixelFormat.getRgb16_555());
        addDepthConverter(DropAlphaConverter.class, 1, 32, PixelFormat.getRgb24());
        addDepthConverter(YuvTableConverter.class, 1, 32, PixelFormat.getDefaultYCbCr());
        // RgbToCmykConverter also serves 24-bit sources above. Because the source depth is matched
        // exactly, each depth needs its own entry.
        addDepthConverter(RgbToCmykConverter.class, 1, 32, PixelFormat.getCmyk32());
        addDepthConverter(LumaConverter.class, 1, 32, PixelFormat.getGrayscale());
        addDepthConverter(BgrReorderConverter2.class, 1, 32, PixelFormat.getRgb24Alt());
        addDepthConverter(BlockCopier.class, 1, 32, PixelFormat.getRgba32());

        // Same depth in and out. These are registered per depth because the source depth is part
        // of the match.
        addDepthConverter(PaletteConverter2.class, 1, 8, PixelFormat.getIndexed8());
        addDepthConverter(PaletteConverter2.class, 1, 4, PixelFormat.getIndexed4());
        addDepthConverter(PaletteConverter2.class, 1, 2, PixelFormat.getIndexed2());
        addDepthConverter(PaletteConverter2.class, 1, 1, PixelFormat.getIndexed1());

        // Together with PaletteConverter2 above and IndexedPaletteConverter below, every pair of a
        // 1-, 2-, 4- or 8-bit source and an Indexed target has exactly one entry. BitPacker takes
        // the pairs whose Indexed number is below the source depth, and IndexedPaletteConverter
        // those above it.
        addDepthConverter(BitPacker.class, 1, 8, PixelFormat.getIndexed4());
        addDepthConverter(BitPacker.class, 1, 8, PixelFormat.getIndexed2());
        addDepthConverter(BitPacker.class, 1, 8, PixelFormat.getIndexed1());
        addDepthConverter(BitPacker.class, 1, 4, PixelFormat.getIndexed2());
        addDepthConverter(BitPacker.class, 1, 4, PixelFormat.getIndexed1());
        addDepthConverter(BitPacker.class, 1, 2, PixelFormat.getIndexed1());


        addDepthConverter(IndexedPaletteConverter.class, 1, 1, PixelFormat.getIndexed2());
        addDepthConverter(IndexedPaletteConverter.class, 1, 1, PixelFormat.getIndexed4());
        addDepthConverter(IndexedPaletteConverter.class, 1, 1, PixelFormat.getIndexed8());
        addDepthConverter(IndexedPaletteConverter.class, 1, 2, PixelFormat.getIndexed4());
        addDepthConverter(IndexedPaletteConverter.class, 1, 2, PixelFormat.getIndexed8());
        addDepthConverter(IndexedPaletteConverter.class, 1, 4, PixelFormat.getIndexed8());

        // Each of these six classes covers source depths 1, 2, 4 and 8 for one target; a model 1
        // source of another depth needs some other entry for that target.
        addDepthConverter(GrayscaleTable.class, 1, 1, PixelFormat.getGrayscaleAlpha16());
        addDepthConverter(GrayscaleTable.class, 1, 2, PixelFormat.getGrayscaleAlpha16());
        addDepthConverter(GrayscaleTable.class, 1, 4, PixelFormat.getGrayscaleAlpha16());
        addDepthConverter(GrayscaleTable.class, 1, 8, PixelFormat.getGrayscaleAlpha16());

        addDepthConverter(PaletteTableBuilder.class, 1, 1, PixelFormat.getRgb16_555());
        addDepthConverter(PaletteTableBuilder.class, 1, 2, PixelFormat.getRgb16_555());
        addDepthConverter(PaletteTableBuilder.class, 1, 4, PixelFormat.getRgb16_555());
        addDepthConverter(PaletteTableBuilder.class, 1, 8, PixelFormat.getRgb16_555());

        addDepthConverter(PaletteTableBuilder2.class, 1, 1, PixelFormat.getRgb24());
        addDepthConverter(PaletteTableBuilder2.class, 1, 2, PixelFormat.getRgb24());
        addDepthConverter(PaletteTableBuilder2.class, 1, 4, PixelFormat.getRgb24());
        addDepthConverter(PaletteTableBuilder2.class, 1, 8, PixelFormat.getRgb24());

        addDepthConverter(LookupTableBuilder.class, 1, 1, PixelFormat.getRgb24Alt());
        addDepthConverter(LookupTableBuilder.class, 1, 2, PixelFormat.getRgb24Alt());
        addDepthConverter(LookupTableBuilder.class, 1, 4, PixelFormat.getRgb24Alt());
        addDepthConverter(LookupTableBuilder.class, 1, 8, PixelFormat.getRgb24Alt());

        addDepthConverter(LookupTableBuilder2.class, 1, 1, PixelFormat.getDefaultFormat());
        addDepthConverter(LookupTableBuilder2.class, 1, 2, PixelFormat.getDefaultFormat());
        addDepthConverter(LookupTableBuilder2.class, 1, 4, PixelFormat.getDefaultFormat());
        addDepthConverter(LookupTableBuilder2.class, 1, 8, PixelFormat.getDefaultFormat());

        addDepthConverter(LutBuilder.class, 1, 1, PixelFormat.getRgba32());
        addDepthConverter(LutBuilder.class, 1, 2, PixelFormat.getRgba32());
        addDepthConverter(LutBuilder.class, 1, 4, PixelFormat.getRgba32());
        addDepthConverter(LutBuilder.class, 1, 8, PixelFormat.getRgba32());

        // This is appended to bucket (2, Rgb24 type) after the BgrReorderConverter entry on line
        // 80, which has the same source depth and target. Lookup meets that earlier entry first.
        addDepthConverter(BasicRasterizer.class, 2, 24, PixelFormat.getRgb24());
    }

    /**
     * Matches on the target format only; the source depth is ignored within the (model, target
     * type) bucket.
     */
    private static void addMatchingConverter(Class converterClass, int model, PixelFormat format) {
        // The bucket's target half is the format's type, so formats of one type share a bucket and
        // only matches() tells them apart.
        PixelConverters.getConverterBucket(model, format.getColorModelType()).addItem(new PixelConverters.ExactConverter<ColorConverter>(converterClass, format));
    }

    /**
     * colorModel is used directly as the target half of the bucket key, not taken from a
     * PixelFormat.
     */
    private static void addIndexConverter(Class converterClass, int model, int colorModel, int depth) {
        PixelConverters.getConverterBucket(model, colorModel).addItem(new IndexConverter<ColorConverter>(converterClass, depth));
    }

    /**
     * Matches on target type, target bits per pixel and source bits per pixel together.
     */
    private static void addDepthConverter(Class converterClass, int model, int depth, PixelFormat format) {
        PixelConverters.getConverterBucket(model, format.getColorModelType()).addItem(new PixelConverters.DepthConverter<ColorConverter>(converterClass, format, depth));
    }

    // Buckets are keyed by the source color model type in the high 32 bits and the target color model type in the low 32 bits.
    private static ResizableList<PixelConverters.Converter> getConverterBucket(int model, int target) {
        // Example: model 2 and target 5 give the key 0x0000000200000005.
        long k = ((long) model << 32) | target;

        // The key needs a non-negative target, because a negative int would be sign-extended over
        // the source half of the key.
        ResizableList<PixelConverters.Converter> result;

        // Buckets are created on demand, so registration never needs a bucket to exist beforehand.
        if (converterCache.containsKey(k)) {
            result = converterCache.get(k);
        } else {
            result = new ResizableList<PixelConverters.Converter>();
            converterCache.put(k, result);
        }

        return result;
    }

    /**
     * Creates a converter between the specified formats and initializes it with the specified parameters.
     *
     * @return The initialized converter.
     */
    public static ColorConverter createConverter(int width, int height, int brightness, Segmented sourceColorPalette, PixelFormat sourceColorModel, Rect2 bounds, Segmented destinationColorPalette, PixelFormat resultColorModel, int threshold, int interlaceLevel, ShapeMarker interlaceStep, ShapeMarker source, int converterSettings, Object referenceWhite) {

        // A null sourceColorModel or resultColorModel fails here with a NullPointerException
        // before any converter is chosen.
        int sourceBitDepth = sourceColorModel.getBitsPerPixel();
        int targetBitDepth = resultColorModel.getBitsPerPixel();
        ColorConverter converter = null;

        // interlaceLevel 2 with a non-null source takes precedence over every other rule,
        // including palette reuse and table lookup.
        if (interlaceLevel == 2 && source != null) {
            // interlaceLevel 2 without a source falls through to the rules below.
            converter = new CustomColorConverter();
        } else if ((sourceColorModel.getColorModelType() == resultColorModel.getColorModelType()) && canReusePalette(sourceColorPalette, destinationColorPalette, interlaceLevel, sourceBitDepth, targetBitDepth)) {
            converter = new RowCopyConverter();
        } else if (sourceColorModel.getColorModelType() == 1) {
            if ((resultColorModel.getColorModelType() == 1) && canReusePalette(sourceColorPalette, destinationColorPalette, interlaceLevel, sourceBitDepth, targetBitDepth)) {
                converter = new RowCopyConverter();
            } else if ((interlaceLevel != 2) && (targetBitDepth <= 8) && (converterSettings >= (1 << targetBitDepth))) {
                throw new ArgumentOutOfRangeException("fallbackIndex", StringUtils2.concatObjects("Cannot use fallback index since the index value is out of range for the ", resultColorModel, " format."));
            }
        }

        if (converter == null) {
            // Table lookup is used only when no special case above has produced a converter.
            converter = findConverter(sourceColorModel, resultColorModel);
        }

        // A null here means no bucket exists for the pair, or no entry in it matched.
        if (converter == null) {
            throw new NotImplementedException(StringUtils2.format("Cannot perform conversion from{0} to {1} format.", sourceColorModel, resultColorModel));
        }

        // bounds is copied so the converter does not share the caller's rectangle; a null bounds
        // throws a NullPointerException here.
        converter.initialize(width, height, brightness, sourceColorPalette, sourceColorModel, bounds.copy(), destinationColorPalette, resultColorModel, threshold, interlaceLevel, interlaceStep, source, converterSettings, referenceWhite);
        return converter;
    }

    /**
     * Checks if the palette from the input image can be reused.
     *
     * @return boolean
     */
    private static boolean canReusePalette(Segmented sourceColorPalette, Segmented destinationColorPalette, int resultColorModel, int sourceBitDepth, int targetBitDepth) {
        // The third parameter receives the caller's interlaceLevel, whatever its name says.
        // cacheResult stays false until the final rule, and the refusals inside the first branch
        // return it as it is.
        boolean cacheResult = false;

        // Only this branch enforces palette presence and compares palettes.
        if (resultColorModel == 1) {
            // Paletted depths (8 bits or less) require both palettes, and a missing one throws
            // instead of returning false.
            if (sourceBitDepth <= 8 && sourceColorPalette == null) {
                throw new ArgumentNullException("sourcePalette", "The source palette must exist for bits count <= 8.");
            }

            if (targetBitDepth <= 8 && destinationColorPalette == null) {
                throw new ArgumentNullException("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
            }

            boolean cacheResult1 = sourceBitDepth == targetBitDepth;
            // Different depths return false. Equal depths above 8 bits return true, since those
            // formats have no palette to compare.
            if (!(cacheResult1 && sourceBitDepth <= 8)) {
                return cacheResult1;
            }

            // The same palette object is reusable without comparing any entries.
            cacheResult1 = ReferenceUtil.refEquals(sourceColorPalette, destinationColorPalette);
            if (cacheResult1) {
                return cacheResult1;
            } else {
                // Both palettes are non-null here: the depths are equal and at most 8, so the
                // checks above would have thrown for a missing one.
                int[] sourceOffsets = sourceColorPalette.getOffsets();
                int[] targetOffsets = destinationColorPalette.getOffsets();
                // The entry count is capped at the number of indices the depth can address.
                // Example: a 4-bit palette with 20 offsets compares only 16 entries.
                int sourceEntries = MathUtils.minInt(sourceOffsets.length, 1 << sourceBitDepth);
                int targetEntries = MathUtils.minInt(targetOffsets.length, 1 << targetBitDepth);

                // A destination with fewer usable entries cannot hold every source index.
                if (targetEntries < sourceEntries) {
                    return cacheResult;
                }

                // After the check above, this always equals sourceEntries.
                int upperBound = MathUtils.minInt(sourceEntries, targetEntries);
                CachedIndexReader cache = new CachedIndexReader(destinationColorPalette);

                // every source entry must map to the same index in the destination palette
                for (int i = 0; i < upperBound; i++) {
                    // The lookup of source entry i in the destination must give back exactly i;
                    // any other index means pixel values would need remapping.
                    if (cache.getSpacing(sourceOffsets[i]) != i) {
                        return cacheResult;
                    }
                }

                return true;
            }
        }

        // Outside branch 1, reuse needs only equal depths, and is refused when the third argument
        // is 2.
        cacheResult = (sourceBitDepth == targetBitDepth) && resultColorModel != 2;
        return cacheResult;
    }

    /**
     * Find a specific converter that can be used to convert between the specified formats.
     *
     * @param sourceFormat The input color format.
     * @param targetFormat The output color format.
     * @return A specific converter.
     */
    private static ColorConverter findConverter(PixelFormat sourceFormat, PixelFormat targetFormat) {
        ColorConverter result = null;
        // Uses the same key layout as getConverterBucket, so the source type is in the high half
        // and the target type in the low half.
        long k = (long) sourceFormat.getColorModelType() << 32 | targetFormat.getColorModelType();

        // A pair with no registered bucket gives null, not an exception.
        if (converterCache.containsKey(k)) {
            ResizableList.Enumerator<Converter> enumerator = converterCache.get(k).iterator();

            try {
                while (enumerator.hasNext()) {
                    Converter c = enumerator.next();

                    if (c.matches(sourceFormat, targetFormat)) {
                        // Each call creates a new converter instance, so callers never share one.
                        result = c.create();
                        break;
                    }
                }
            } finally {
                // The iterator is disposed only when it supports disposal, and this runs even when
                // create() throws.
                if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                    enumerator.dispose();
                }
            }
        }

        return result;
    }

    /**
     * Adds a converter that matches on the target color model type.
     *
     * @param t The converter type.
     * @param m The source color model type.
     * @param p The target color model type.
     */
    private static void addPaletteConverter(Class t, int m, int p) {
        // p is both the bucket's target half and the type matches() requires. Every output looked
        // up in this bucket already has type p, so the entry accepts all of them and shadows any
        // later entry in the same bucket.
        PixelConverters.getConverterBucket(m, p).addItem(new PixelConverters.PaletteConverter<ColorConverter>(t, p));
    }

    /**
     * A base class for a converter generator.
     */
    abstract static class Converter {
        /**
         * The private constructor means only the nested generator classes in this factory can
         * extend Converter.
         */
        private Converter() {
        }

        /**
         * Creates a new converter.
         *
         * @return A new converter.
         */
        public abstract ColorConverter create();

        /**
         * Determines if the specified formats match the characteristics of the converter.
         *
         * @param input  The input color format.
         * @param output The output color format.
         * @return <b>true</b> if the formats match the characteristics of the converter;
         * otherwise <b>false</b>.
         */
        public abstract boolean matches(PixelFormat input, PixelFormat output);
    }

    /**
     * A converter generator based on the color depth of the input format and a specific output format.
     *
     * @param <T> The converter type.
     */
    final static class DepthConverter<T extends ColorConverter> extends Converter {
        /**
         * target gives the output type and bits per pixel to compare; depth is the exact source
         * bits per pixel required. Within its bucket the type check always holds, so the two depth
         * comparisons decide.
         */
        private PixelFormat target;
        private int depth;
        private Class converterClass;

        public DepthConverter(Class<T> converterClass, PixelFormat target, int depth) {
            this.target = target;
            this.depth = depth;
            this.converterClass = converterClass;
        }

        /**
         * Creates a new instance of the converter.
         *
         * @return A new instance of the converter.
         */
        @Override
        public final ColorConverter create() {
            try {
                // Requires an accessible no-argument constructor. Any reflective or constructor
                // failure is rethrown as XmpException carrying only the message.
                return (ColorConverter) converterClass.newInstance();
            } catch (Exception e) {
                throw new XmpException(e.getMessage());
            }
        }

        /**
         * Determines if the specified formats are able to be converted using the current converter.
         *
         * @param input  The input format.
         * @param output The output format.
         * @return <b>true</b> if the specified input and output formats can be converted by the
         * current converter; otherwise <b>false</b>.
         */
        @Override
        public final boolean matches(PixelFormat input, PixelFormat output) {
            // All three checks must hold, so a format with the right type but a different bits per
            // pixel on either side is skipped.
            return (output.getColorModelType() == target.getColorModelType()) && (output.getBitsPerPixel() == target.getBitsPerPixel()) && (depth == input.getBitsPerPixel());
        }
    }

    /**
     * A converter generator based on a specific output format.
     *
     * @param <T> The converter type.
     */
    final static class ExactConverter<T extends ColorConverter> extends Converter {
        /**
         * There is no source field, so an ExactConverter answers for every source depth in its
         * bucket.
         */
        private Class converterClass;
        private PixelFormat target;

        public ExactConverter(Class<T> converterClass, PixelFormat target) {
            this.converterClass = converterClass;
            this.target = target;
        }

        /**
         * Creates a new instance of the converter.
         *
         * @return A new instance of the converter.
         */
        @Override
        public final ColorConverter create() {
            try {
                // Same creation rule as DepthConverter: reflection failures become XmpException
                // with only the message kept.
                return (ColorConverter) converterClass.newInstance();
            } catch (Exception e) {
                throw new XmpException(e.getMessage());
            }
        }

        /**
         * Determines if the specified formats can be converted by the current converter.
         *
         * @param input  The input format.
         * @param output The output format.
         * @return <b>true</b> if the currently specified formats can be converted by the current
         * converter; otherwise <b>false</b>.
         */
        @Override
        public final boolean matches(PixelFormat input, PixelFormat output) {
            // The input format is not examined; only the target type and bits per pixel must
            // agree.
            return (output.getColorModelType() == target.getColorModelType()) && (output.getBitsPerPixel() == target.getBitsPerPixel());
        }
    }

    /**
     * A converter generator based on the bits per pixel of the output format.
     *
     * @param <T> The converter type.
     */
    final static class IndexConverter<T extends ColorConverter> extends Converter {
        private final int index;
        private Class converterClass;

        public IndexConverter(Class converterClass, int index) {
            this.index = index;
            this.converterClass = converterClass;
        }

        /**
         * Creates a new instance of the converter.
         *
         * @return A new instance of the converter.
         */
        @Override
        public final ColorConverter create() {
            try {
                // Same creation rule as the other generators.
                return (ColorConverter) converterClass.newInstance();
            } catch (Exception e) {
                throw new XmpException(e.getMessage());
            }
        }

        /**
         * Determines if the specified formats can be converted by the current converter.
         *
         * @param input  The input format.
         * @param output The output format.
         * @return <b>true</b> if the currently specified formats can be converted by the current
         * converter; otherwise <b>false</b>.
         */
        @Override
        public final boolean matches(PixelFormat input, PixelFormat output) {
            // The field named index holds an output depth in bits per pixel; the input format and
            // the output type are not checked here.
            return output.getBitsPerPixel() == index;
        }
    }

    /**
     * A converter generator based on the color model type of the output format.
     *
     * @param <T> The converter type.
     */
    final static class PaletteConverter<T extends ColorConverter> extends Converter {
        private Class converterClass;
        private final int bits;

        public PaletteConverter(Class<T> converterClass, int bits) {
            this.converterClass = converterClass;
            this.bits = bits;
        }

        /**
         * Creates a new instance of the converter.
         *
         * @return A new instance of the converter.
         */
        @Override
        public final ColorConverter create() {
            try {
                // Same creation rule as the other generators.
                return (ColorConverter) converterClass.newInstance();
            } catch (Exception e) {
                throw new XmpException(e.getMessage());
            }
        }

        /**
         * Determines if the specified formats can be converted using the current converter.
         *
         * @param input  The input format.
         * @param output The output format.
         * @return <b>true</b> if the specified formats match the requirements of the current
         * converter; otherwise <b>false</b>.
         */
        @Override
        public final boolean matches(PixelFormat input, PixelFormat output) {
            // The field named bits holds a color model type, not a depth, so outputs of any depth
            // match.
            return output.getColorModelType() == bits;
        }
    }
}
