/*
 * Applies Levels settings to pixels, remapping each channel byte through an input range, a gamma
 * value and an output range. These settings come from a ChannelTable found among the layer's
 * resources. The constructor requires that table, disposing the layer and throwing if none is
 * present. It also derives the highest channel index to process from the header's color mode.
 * processPixels takes one table entry per channel starting at entry 1, runs every pixel's channels
 * through applyLevels, and in RGB or CMYK mode applies entry 0 as a second pass before repacking.
 */
package app.forms.psd.layers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ChannelEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ChannelTable;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Adjustment layer that applies levels to each color channel.
 */
public final class LevelsAdjustmentLayer extends AdjustmentLayer {
    /**
     * When several resources are ChannelTable instances, the constructor loop keeps the last one.
     */
    private ChannelTable levelsResource;
    /**
     * Highest channel index processed, so arrays sized from it hold channelCount + 1 items; color
     * modes not listed in the switch leave it at 0.
     */
    private int channelCount;

    private LevelsAdjustmentLayer(lib.imaging.core.image.formats.internal.sections.PsdHeader header, app.forms.imaging.layers.PsdResource[] resources) {
        super(header, null, resources);
        this.setChildren(resources);
        for (app.forms.imaging.layers.PsdResource resource : resources) {

            if (Conversions.isInstanceOf(resource, ChannelTable.class)) {
                this.levelsResource = (ChannelTable) resource;
            }
        }
        if (this.levelsResource == null) {
            // The layer is disposed before throwing because the caller never receives it.
            this.dispose();
            throw new LoadException("Can not create Levels Adjustment Layer without LevlResource");
        }

        // Color modes: 0 Bitmap, 1 Grayscale, 2 Indexed, 3 RGB, 4 CMYK, 7 Multichannel, 8 Duotone, 9 Lab
        switch (getHeader().getColorMode()) {
            case 1:
            case 8:
                channelCount = 0;
                break;
            case 9:
                channelCount = 2;
                break;
            case 3:
                channelCount = 3;
                break;
            case 4:
                channelCount = 4;
                break;
            case 0:
            case 2:
            case 7:
                channelCount = -1;
                break;
        }
    }

    /// <summary>
    /// Gets a value indicating whether header is RGB or CMYK.
    /// </summary>
    private boolean isRgbOrCmykMode() {
        return this.getHeader().getColorMode() == 4 || this.getHeader().getColorMode() == 3;
    }

    /// <summary>
    /// Initializes a new instance of the Levels Adjustment Layer class.
    /// </summary>
    /// <param name="resources">Source layer resources.</param>
    public static LevelsAdjustmentLayer create(lib.imaging.core.image.formats.internal.sections.PsdHeader header, app.forms.imaging.layers.PsdResource[] resources) {
        return new LevelsAdjustmentLayer(header, resources);
    }

    private static byte applyLevels(byte z, ChannelEntry levels) {

        // The mask reads the signed byte as 0–255; with start 0 and end bound 255, z = 128
        // normalizes to about 0.502, and values below start clamp to 0.
        double srcTmp = (z & 0xFF);

        // Normalizes the input between the two range bounds; a zero range is replaced by one so
        // the denominator is never zero when both bounds are equal.
        double inputRange = levels.getRepeatCount() - levels.getStartTime();
        double y1 = MathUtils.minDouble(255.0, MathUtils.maxDouble(0.0, (srcTmp - levels.getStartTime()) / (inputRange == 0 ? 1.0 : inputRange)));

        // The fourth field acts as gamma in hundredths: 100 gives exponent 1, while 200 gives 0.5,
        // raising 0.502 to about 0.708.
        y1 = MathUtils.power(y1, 1.0F / (levels.getEndOffset() / 100.0F));
        // The normalized value is stretched onto the output range and then clamped to it; with
        // output 0–255, 0.708 becomes about 180.6 and 0.502 at gamma 100 about 128.
        y1 *= (levels.getDelay() - levels.getEndTime());
        y1 += levels.getEndTime();
        y1 = MathUtils.minDouble(levels.getDelay(), MathUtils.maxDouble(levels.getEndTime(), y1));
        return Conversions.doubleToByteSafe(y1);
    }

    /// <summary>
    /// Apply all effects
    /// </summary>
    /// <returns>Color array</returns>
    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 graphicsPath, int[] pixels, Point2 backgroundColor, Point2 fullRect) {
        // Both arrays hold channelCount + 1 items; for RGB, where channelCount is 3, that is four
        // entries read from table entries 1 to 4.
        byte[] pixel = new byte[this.channelCount + 1];
        ChannelEntry[] entries = new ChannelEntry[this.channelCount + 1];
        for (int index = 0; index < entries.length; index++) {
            if (index > this.channelCount) {
                switch (getHeader().getColorMode()) {
                    case 0:
                    case 2:
                    case 7:
                        throw new LoadException("Levels Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
                    case 1:
                        throw new ArgumentOutOfRangeException("For Grayscale Color mode available only " + (1) + " channel: Gray");
                    case 8:
                        throw new ArgumentOutOfRangeException("For Duotone Color mode available only " + (1) + " channel: Monotone");
                    case 3:
                        throw new ArgumentOutOfRangeException("For RGB Color mode available only " + (4) + " channels: RGB, R, G and B");
                    case 4:
                        throw new ArgumentOutOfRangeException("For CMYK Color mode available only " + (5) + " channels: CMYK, C, M, Y and K");
                    case 9:
                        throw new ArgumentOutOfRangeException("For LAB Color mode available only " + (3) + " channels: Lightness, A and B");
                }
            }
            // Entry 0 is not used per channel here; it is the composite entry applied in the
            // second pass.
            entries[index] = this.levelsResource.getEntry(index + 1);
        }

        ChannelEntry outputEntry = null;
        if (this.isRgbOrCmykMode()) {
            outputEntry = this.levelsResource.getEntry(0);
        }
        // The second pass happens only in RGB and CMYK modes, the only modes where entry 0 was
        // loaded.
        boolean isSecondPass = this.isRgbOrCmykMode();
        for (int p = 0; p < pixels.length; p++) {
            // The wrapper lets unpackPixel hand back a different array, which is then reused for
            // the next pixel.
            byte[][] ref_pixel = new byte[][]{pixel};
            unpackPixel(pixels[p], ref_pixel);
            pixel = ref_pixel[0];
            for (int j = 0; j <= this.channelCount; j++) {
                // The first pass uses each channel's own entry, so channel j is mapped by table
                // entry j + 1.
                pixel[j] = applyLevels(pixel[j], entries[j]);
            }
            if (isSecondPass) {
                for (int j = 0; j <= this.channelCount; j++) {
                    pixel[j] = applyLevels(pixel[j], outputEntry);
                }
            }
            // The top 8 bits of the source value are passed through unchanged, while the adjusted
            // channel bytes fill the rest.
            pixels[p] = packPixel(pixel, (byte) (pixels[p] >>> 24));
        }
        return new Pair<int[], Rect2>(pixels, graphicsPath.copy());
    }
}
