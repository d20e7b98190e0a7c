/*
 * Implements a hue/saturation adjustment whose settings come from the HueResource found among the
 * layer's children at construction. processPixels rewrites the pixel array in place and picks one
 * of two paths by the resource's enabled flag. With the flag off, every pixel gets the master hue,
 * saturation and lightness through applyHueSaturation. Each non-zero AngleRange whose span holds
 * the pixel's original hue then adds an adjustColor pass, at full strength inside the core angle
 * and weighted outside it. With the flag on, every pixel takes the resource hue before saturation
 * and lightness apply.
 */
package app.forms.psd.layers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.AngleRange;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.HueResource;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.layers.PsdResource;

public final class HueSaturationLayer
        extends AdjustmentLayer {
    /**
     * Set in the constructor; construction throws when no HueResource is found, so a built layer
     * always has one.
     */
    private HueResource hueResource;

    private HueSaturationLayer(final PsdHeader header, final PsdResource[] resources) {
        super(header, null, resources);
        this.setChildren(resources);
        // The loop does not stop at the first match, so with several HueResource children the last
        // one wins.
        for (final PsdResource resource : resources) {
            if (Conversions.isInstanceOf(resource, HueResource.class)) {
                this.hueResource = (HueResource) resource;
            }
        }
        if (this.hueResource == null) {
            // The partly built layer is disposed before throwing, since the caller never receives
            // it.
            this.dispose();
            throw new LoadException("Can not create HueSaturation Adjustment Layer without Hue2Resource");
        }
    }

    /**
     * Applies a hue shift in degrees, a saturation change and a lightness change to one packed
     * pixel through HSL, keeping its alpha.
     */
    private static int applyHueSaturation(final int argb,
                                          final double hue,
                                          final double sat,
                                          final double lig) {
        final double[] newHue = new double[1];
        final double[] newSat = new double[1];
        final double[] newLum = new double[1];
        toHsl(argb, newHue, newSat, newLum);
        final double currentHue = newHue[0];
        final double currentSat = newSat[0];
        final double currentLum = newLum[0];
        double newHue2 = currentHue + hue;
        // Java's remainder keeps the sign, so the angle can be negative here. For example, 20 +
        // (-50) gives -30, which the later step turns into 330.
        newHue2 %= 360.0;

        final double newSat2 = computeSaturation(currentSat, sat);

        // Positive lightness moves toward 100 by that percentage of the remaining gap, and
        // negative moves toward 0 by that percentage of the current value. At lum 40, +50 gives 40
        // + 60 * 0.5 = 70 and -50 gives 40 + 40 * -0.5 = 20.
        final double range = (lig > 0.0) ? (100.0 - currentLum) : currentLum;
        final double newLum2 = currentLum + range * (lig / 100.0);
        final double clamped = MathUtils.minDouble(100.0, MathUtils.maxDouble(0.0, newLum2));
        final byte lumByte = Conversions.doubleToByteSafe(clamped);

        if (newHue2 < 0.0) {
            newHue2 += 360.0;
        }
        final byte[] rr = new byte[1];
        final byte[] rg = new byte[1];
        final byte[] rb = new byte[1];
        DecimalConverter.hslToRgb(newHue2, newSat2, lumByte & 0xFF, rr, rg, rb);
        // Alpha comes from the unsigned top byte of the source pixel.
        final byte alpha = (byte) (argb >>> 24);
        return DecimalConverter.packArgb(rr[0], rg[0], rb[0], alpha);
    }

    public static HueSaturationLayer create(final PsdHeader header, final PsdResource[] resources) {
        return new HueSaturationLayer(header, resources);
    }

    /**
     * First the lig argument moves each channel toward the pixel's largest or smallest channel.
     * Hue and saturation then shift in HSL, keeping the lightness computed from those moved
     * channels.
     */
    private static int adjustColor(final int argb,
                                   final double hue,
                                   final double sat,
                                   final double lig) {
        final byte[] rr = new byte[1];
        final byte[] rg = new byte[1];
        final byte[] rb = new byte[1];
        final byte[] ra = new byte[1];
        DecimalConverter.unpackArgb(argb, rr, rg, rb, ra);

        final byte red = rr[0];
        final byte green = rg[0];
        final byte blue = rb[0];
        final byte alpha = ra[0];

        final byte max = MathUtils.maxByte(blue, MathUtils.maxByte(red, green));
        final byte min = MathUtils.minByte(blue, MathUtils.minByte(red, green));

        final byte r0 = adjustChannel(red, lig, max, min);
        final byte g0 = adjustChannel(green, lig, max, min);
        final byte b0 = adjustChannel(blue, lig, max, min);

        final double[] newHue = new double[1];
        final double[] newSat = new double[1];
        final double[] newLum = new double[1];
        DecimalConverter.rgbToHsl(r0, g0, b0, newHue, newSat, newLum);
        final double currentHue = newHue[0];
        final double currentSat = newSat[0];
        final double currentLum = newLum[0];
        double newHue2 = currentHue + hue;
        newHue2 %= 360.0;

        final double newSat2 = computeSaturation(currentSat, sat);
        if (newHue2 < 0.0) {
            newHue2 += 360.0;
        }
        rr[0] = r0;
        rg[0] = g0;
        rb[0] = b0;
        DecimalConverter.hslToRgb(newHue2, newSat2, currentLum, rr, rg, rb);
        return DecimalConverter.packArgb(rr[0], rg[0], rb[0], alpha);
    }

    /**
     * Moves one channel toward a when ratio is positive, otherwise toward b, by ratio percent of
     * the gap, clamped between b and a. Channel 100, a 200, ratio 50 gives 100 + 100 * 0.5 = 150;
     * channel 100, b 20, ratio -50 gives 100 + 80 * -0.5 = 60.
     */
    private static byte adjustChannel(final byte channel,
                                      final double ratio,
                                      final byte a,
                                      final byte b) {
        final int range = (ratio > 0.0)
                ? ((a & 0xFF) - (channel & 0xFF))
                : ((channel & 0xFF) - (b & 0xFF));
        // the distance is taken as an unsigned byte
        final double result = (channel & 0xFF) + ((byte) range & 0xFF) * (ratio / 100.0);
        return Conversions.doubleToByteSafe(MathUtils.maxDouble(b & 0xFF, MathUtils.minDouble(a & 0xFF, result)));
    }

    /**
     * Reads red, green and blue from bits 16-23, 8-15 and 0-7; alpha plays no part in the HSL
     * values.
     */
    private static void toHsl(final int argb,
                              final double[] newHue,
                              final double[] newSat,
                              final double[] newLum) {
        final byte r = (byte) (argb >> 16);
        final byte g = (byte) (argb >> 8);
        final byte b = (byte) argb;
        DecimalConverter.rgbToHsl(r, g, b, newHue, newSat, newLum);
    }

    private static double computeSaturation(final double currentSat,
                                            final double sat) {
        // The change grows as |sat| nears 100, where the divisor reaches 1. Current 50 with sat 50
        // gives 50 / 51 * 50 ≈ 49 and so about 99, while sat -100 gives -5000, clamped to 0.
        final double adjustment = currentSat / (101.0 - MathUtils.absDouble(sat)) * sat;
        final double result = currentSat + adjustment;
        return MathUtils.minDouble(100.0, MathUtils.maxDouble(0.0, result));
    }

    @Override
    public final Pair<int[], Rect2> processPixels(final Rect2 area,
                                                  int[] pixels,
                                                  final Point2 topLeft,
                                                  final Point2 bottomRight) {
        // The layer's bounds come from the two corner points before the inherited process runs
        // over a rectangle at 0,0 with the area's size.
        this.setRight(bottomRight.getCoordX());
        this.setLeft(topLeft.getCoordX());
        this.setTop(topLeft.getCoordY());
        this.setBottom(bottomRight.getCoordY());
        this.process(new Rect2(0, 0, area.getWidth(), area.getHeight()), pixels);

        // The resource's second, third and first values serve as saturation, lightness and hue
        // shift.
        int saturation = this.hueResource.getSecond();
        final short lightness = this.hueResource.getThird();
        final short hueShift = this.hueResource.getFirst();

        int i = 0;
        if (!this.hueResource.isEnabled()) {
            while (i < pixels.length) {
                int argb = applyHueSaturation(pixels[i], hueShift, saturation, lightness);
                final int srcColor = pixels[i];
                final double[] newHue = new double[1];
                final double[] newSat = new double[1];
                final double[] newLum = new double[1];
                // Range matching uses the original pixel's hue, not the master-shifted one, so the
                // master hue never changes which ranges apply.
                toHsl(srcColor, newHue, newSat, newLum);
                final double hue = newHue[0];
                final AngleRange[] channels = this.hueResource.getChannels();
                for (int idx = 0; idx < channels.length; ++idx) {
                    final AngleRange angleRange = channels[idx];
                    // A range whose three levels are all zero is skipped.
                    final boolean touched = !(angleRange.getStartLevel() == 0 && angleRange.getPeakLevel() == 0 && angleRange.getEndLevel() == 0);
                    if (touched) {
                        final boolean angleFound = angleRange.containsAngleInSpan(hue);
                        if (angleFound) {
                            final double interpolated = angleRange.interpolate(hue);
                            final double clamped = MathUtils.maxDouble(0.0, MathUtils.minDouble(1.0, interpolated));
                            final boolean within = angleRange.containsAngle(hue);
                            if (within) {
                                // Each matching range works on the result of the earlier ones, so
                                // overlapping ranges accumulate in array order. The three levels
                                // are passed as hue shift, saturation and lightness.
                                argb = adjustColor(argb, angleRange.getStartLevel(), angleRange.getPeakLevel(), angleRange.getEndLevel());
                            } else {
                                // Inside the span but outside the core angle, the levels are
                                // scaled by the interpolation weight clamped to 0..1; a weight of
                                // 0.5 halves each.
                                argb = adjustColor(argb, angleRange.getStartLevel() * clamped, angleRange.getPeakLevel() * clamped, angleRange.getEndLevel() * clamped);
                            }
                        }
                    }
                }
                pixels[i] = argb;
                ++i;
            }
        } else {
            // every pixel takes the resource hue, then saturation (centred on 50, doubled) and lightness apply
            saturation -= 50;
            // Resource saturation 75 becomes (75 - 50) * 2 = 50, 0 becomes -100 and 100 becomes
            // 100.
            final int scaledSaturation = saturation << 1;
            while (i < pixels.length) {
                final int color = pixels[i];
                final double[] newHue2 = new double[1];
                final double[] newSat2 = new double[1];
                final double[] newLum2 = new double[1];
                toHsl(color, newHue2, newSat2, newLum2);
                final double sat = newSat2[0];
                final double lig = newLum2[0];
                final byte[] rr = new byte[1];
                final byte[] rg = new byte[1];
                final byte[] rb = new byte[1];
                // The pixel keeps its own saturation and lightness with the resource hue. Adding
                // 360 keeps the angle non-negative for shifts down to -360.
                DecimalConverter.hslToRgb(hueShift + 360.0, sat, lig, rr, rg, rb);
                // rgbToInt builds the value with no alpha argument, so the source pixel's alpha
                // is put back before applyHueSaturation copies it.
                final int rgb = DecimalConverter.rgbToInt(rr[0], rg[0], rb[0]);
                // The hue shift is 0 because the hue has already been replaced; only the rescaled
                // saturation and the lightness apply.
                pixels[i] = applyHueSaturation((color & 0xFF000000) | (rgb & 0x00FFFFFF), 0.0, scaledSaturation, lightness);
                ++i;
            }
        }
        // Returning the input array means TileFilter finds nothing to copy.
        return new Pair<int[], Rect2>(pixels, area);
    }
}
