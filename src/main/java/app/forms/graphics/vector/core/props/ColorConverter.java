/*
 * Turns a colour stored in a Header (colour type in top, four packed component bytes in right,
 * alpha in flags) into a packed ARGB int, and builds such a Header from comma-separated text.
 * parseColor maps the leading name to a numeric type through the static colorSpaceIds map via
 * lookupColorSpace, then packs the parsed components in the byte order that toArgb later unpacks.
 * Most colour types are converted with inline arithmetic in toArgb. CMYK types, and Lab when an
 * embedded "lab" profile is present, go through convertWithProfile, which sets up an instance of
 * this class as a transform to sRGB and reads the result with toRgbBytes. Lab without a profile
 * uses the closed-form labToRgb.
 */
package app.forms.graphics.vector.core.props;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.Ii1.CdrColorPalettes;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.CachedColorTransform;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.imaging.vector.core.model.Header;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ObjectMap;

/**
 * Extends CachedColorTransform only so convertWithProfile can build an instance as a
 * profile-to-sRGB transform; every other member is static.
 */
public class ColorConverter extends CachedColorTransform
{
    /**
     * Builds a transform from the given profile to sRGB and converts one colour, returning three
     * unsigned-in-byte RGB channels; color must be laid out as the source profile expects, e.g.
     * four CMYK fractions or L, a, b.
     */
    private static byte[] convertWithProfile(PixelStreamWrapper originalColorProfile, double[] color, boolean cleanUpResources)
    {
        ColorConverter converter = new ColorConverter();
        // A fresh sRGB profile stream is opened on each call and fully released below, so no
        // stream outlives this method.
        PixelStreamWrapper rgbColorProfile = ColorProfiles.loadSrgbProfile().openStream();
        try
        {
            converter.setConverter(originalColorProfile, rgbColorProfile, false, false);
            rgbColorProfile.getWrappedStream().dispose();
        }
        finally
        {
            // Runs even when setConverter throws, so the sRGB stream is always handed back to the
            // cache and disposed.
            StreamCacheManager.release(rgbColorProfile);
            rgbColorProfile.dispose();
        }

        // Callers pass true only when they opened the profile themselves (the default SWOP
        // profile); an embedded profile taken from ColorSpaceProperties is left open for its
        // owner.
        if (cleanUpResources)
        {
            originalColorProfile.getWrappedStream().dispose();
            originalColorProfile.dispose();
        }

        // The pixel is converted only after both profile streams have been disposed.
        return converter.toRgbBytes(color);
    }

    /**
     * Closed-form Lab to sRGB for three raw bytes: L as 0..255 and a, b offset by 128; the result
     * is clamped to 0..255 per channel.
     */
    private static byte[] labToRgb(byte[] color)
    {
        double xyzD50[] = new double[3];
        double xyz[] = new double[3];
        double rgp[] = new double[3];
        double fxyz[] = new double[3];

        // Reference white that scales the three f values into XYZ on a 0..100 scale, divided back
        // by 100 before the matrix.
        xyzD50[0] = 95.047;
        xyzD50[1] = 100.0;
        xyzD50[2] = 108.883;

        double dComponent1 = color[0] & 0xff;
        double dComponent2 = color[1] & 0xff;
        double dComponent3 = color[2] & 0xff;

        // L is rescaled from 0..255 to 0..100, e.g. byte 255 gives 100, and a, b are recentred
        // around zero, e.g. byte 128 gives 0.
        double l = Conversions.doubleToInt(dComponent1/2.55);
        double A = Conversions.doubleToInt(dComponent2-128);
        double b = Conversions.doubleToInt(dComponent3-128);

        // Inverse of the Lab f function: fy comes from L, and fx, fz are offsets from fy by a/500
        // and b/200.
        fxyz[1]=(l+16)/116;
        fxyz[0]=(fxyz[1] + (A / 500));
        fxyz[2]=(fxyz[1] - (b / 200));

        // Each f is cubed when its cube is above the 0.008856 threshold, otherwise it takes the
        // linear segment; the same rule is repeated for x and z.
        if (MathUtils.power(fxyz[1], 3) > 0.008856)
            fxyz[1] = MathUtils.power(fxyz[1], 3);
        else
            fxyz[1] = (fxyz[1] - 0.13793103396892548) / 7.787;

        if (MathUtils.power(fxyz[0], 3) > 0.008856)
            fxyz[0] = MathUtils.power(fxyz[0], 3);
        else
            fxyz[0] = (fxyz[0] - 0.13793103396892548) / 7.787;

        if (MathUtils.power(fxyz[2], 3) > 0.008856)
            fxyz[2] = MathUtils.power(fxyz[2], 3);
        else
            fxyz[2] = (fxyz[2] - 0.13793103396892548) / 7.787;

        xyz[0] = xyzD50[0] * fxyz[0];
        xyz[1] = xyzD50[1] * fxyz[1];
        xyz[2] = xyzD50[2] * fxyz[2];

        int rawComps[] = new int[3];
        double xr = xyz[0]/100;
        double yg = xyz[1]/100;
        double zb = xyz[2]/100;

        // XYZ to linear sRGB
        rgp[0] = 3.2406 * xr + -1.5372 * yg + -0.4986 * zb;
        rgp[1] = -0.9689 * xr + 1.8758 * yg + 0.0415 * zb;
        rgp[2] = 0.0557 * xr + -0.2040 * yg + 1.0570 * zb;

        double r=0;
        double g=0;
        double  b1=0;

        // sRGB gamma encoding: a power curve above 0.0031308, a linear slope of 12.92 below it.
        if (rgp[0] > 0.0031308)
            rgp[0] = 1.055 * MathUtils.power(rgp[0], (1 / 2.4)) - 0.055;
        else
            rgp[0]=12.92 * rgp[0];

        if (rgp[1] > 0.0031308)
            rgp[1] =  1.055 * MathUtils.power(rgp[1], (1 / 2.4)) - 0.055;
        else
            rgp[1] = 12.92 * rgp[1];

        if (rgp[2] > 0.0031308)
            rgp[2] =  1.055 * MathUtils.power(rgp[2], (1 / 2.4)) - 0.055;
        else
            rgp[2] = 12.92 * rgp[2];

        r = rgp[0];
        g = rgp[1];
        b1 = rgp[2];

        // Channels are scaled by 256, so a full-scale 1.0 becomes 256 and relies on the clamp;
        // tracing white (255,128,128) gives linear values close to 1.0, about 256 after scaling,
        // and 255 after clamping.
        rawComps[0] = Conversions.doubleToInt(r * 256);
        rawComps[1] = Conversions.doubleToInt(g * 256);
        rawComps[2] = Conversions.doubleToInt(b1 * 256);

        // Out-of-gamut results can be negative or above 1.0 after the matrix, so each channel is
        // pinned to 0..255.
        if( rawComps[0] < 0 )
        {
            rawComps[0] = 0;
        } else if( rawComps[0] > 255 )
        {
            rawComps[0] = 255;
        }


        if( rawComps[1] < 0 )
        {
            rawComps[1] = 0;
        } else if( rawComps[1] > 255 )
        {
            rawComps[1] = 255;
        }


        if( rawComps[2] < 0 )
        {
            rawComps[2] = 0;
        } else if( rawComps[2] > 255 )
        {
            rawComps[2] = 255;
        }

        return new byte[]{(byte)rawComps[0], (byte)rawComps[1], (byte)rawComps[2]};
    }

    /**
     * Decodes by colour type in header.getTop(); types with no case below leave r, g, b at 0,
     * giving black with the header's alpha.
     */
    public static int toArgb(Header header, ColorSpaceProperties colorSpaceProperties)
    {
        // Color type
        int colorType = header.getTop();

        // Get the unified color components
        int iRight = header.getRight();
        // The right word holds four component bytes little-endian: colorComp1 is bits 0..7 and
        // colorComp4 is bits 24..31.
        byte colorComp1 = (byte)iRight;
        byte colorComp2 = (byte)((iRight >> 8)  & 0xff);
        byte colorComp3 = (byte)((iRight >> 16) & 0xff);
        byte colorComp4 = (byte)(((iRight & 0xff000000L) & 0xffffffffL) >> 24);

        byte r = 0;
        byte g = 0;
        byte b = 0;
        // Alpha is taken directly from the flags byte; parseColor stores it there already scaled
        // to 0..255.
        byte a = header.getFlags();

        switch (colorType)
        {
            case 255: // RGB255
                r = colorComp1;
                g = colorComp2;
                b = colorComp3;
                break;
            case 0: // palette colour with tint
                // The index is little-endian: colorComp1 is the low byte. The index is unsigned,
                // so it is never negative and only the length checks below bound it.
                int paletteIndex = ((colorComp2 & 0xff) << 8) | (colorComp1 & 0xff);
                // Tint is a 16-bit value in hundredths, so 100 gives 1.0 (pure palette colour) and
                // 0 gives 0.0 (white).
                double tintShade = (((colorComp4 & 0xff) << 8) | (colorComp3 & 0xff)) / 100.0;

                // Version is used only as an RGB triple (minor red, patch green, major blue); it
                // starts at zero so an index outside any palette array yields black before
                // tinting.
                Version spotColor = new Version();
                spotColor.setMinor((byte) 0);
                spotColor.setPatch((byte) 0);
                spotColor.setMajor((byte) 0);

                // Look up the palette colour and blend it with white by the tint
                if ((paletteIndex < CdrColorPalettes.waldoColorTypeRed.length) && (paletteIndex < CdrColorPalettes.waldoColorTypeGreen.length) && (paletteIndex < CdrColorPalettes.waldoColorTypeBlue.length))
                {
                    spotColor.setMinor(CdrColorPalettes.waldoColorTypeRed[paletteIndex]);
                    spotColor.setPatch(CdrColorPalettes.waldoColorTypeGreen[paletteIndex]);
                    spotColor.setMajor(CdrColorPalettes.waldoColorTypeBlue[paletteIndex]);
                }

                // Linear blend toward white: for tint 0.5 and a palette red of 0, 127.5 + 0 rounds
                // half-even to 128.
                double blendFactor = 255*(1.0 - tintShade);
                int blendR = Conversions.doubleToInt(MathUtils.roundHalfEven(blendFactor + (spotColor.getMinor() & 0xff) * tintShade));
                int blendG = Conversions.doubleToInt(MathUtils.roundHalfEven(blendFactor + (spotColor.getPatch() & 0xff) * tintShade));
                int blendB = Conversions.doubleToInt(MathUtils.roundHalfEven(blendFactor + (spotColor.getMajor() & 0xff) * tintShade));

                // Values above 255 are capped at 255 before the byte cast.
                r = (byte)((blendR < 255) ? blendR : 255);
                g = (byte)((blendG < 255) ? blendG : 255);
                b = (byte)((blendB < 255) ? blendB : 255);
                break;
            // Types 1, 2, 20 and 21 read components as percentages; only type 3 reads them as
            // 0..255.
            case 1: // CMYK
            case 2:
            case 3: // CMYK255
            case 20:
            case 21:
            {
                double[] cmyk;
                if (colorType != 3)
                {
                    // Cyan, magenta, yellow and black colour. Each of these components is a percentage from 0 to 100.
                    cmyk = new double[]{(colorComp1 & 0xff) / 100.0, (colorComp2 & 0xff) / 100.0, (colorComp3 & 0xff) / 100.0, (colorComp4 & 0xff) / 100.0};
                }
                else
                {
                    // Cyan, magenta, yellow and black colour. Each of these components is in the range 0 to 255.
                    cmyk = new double[]{(colorComp1 & 0xff) / 255.0, (colorComp2 & 0xff) / 255.0, (colorComp3 & 0xff) / 255.0, (colorComp4 & 0xff) / 255.0};
                }

                // An embedded "cmyk" profile takes precedence; otherwise the SWOP profile is
                // opened here and disposed by convertWithProfile.
                boolean useEmbeddedProfile = colorSpaceProperties.containsKey("cmyk");
                PixelStreamWrapper originalColorProfile = useEmbeddedProfile ? colorSpaceProperties.getItem("cmyk") : ColorProfiles.loadSwopProfile().openStream();
                byte[] converted = convertWithProfile(originalColorProfile, cmyk, !useEmbeddedProfile);
                r = converted[0];
                g = converted[1];
                b = converted[2];
                break;
            }
            // CMY255 is inverted per channel, e.g. cyan 0 gives red 255.
            case 4: // CMY255
                r = (byte)(255 - (colorComp1 & 0xff));
                g = (byte)(255 - (colorComp2 & 0xff));
                b = (byte)(255 - (colorComp3 & 0xff));
                break;
            // RGB100 takes red from colorComp3 and blue from colorComp1, the reverse of RGB255,
            // with no rescaling.
            case 5: // RGB100
                r = (byte)(colorComp3 & 0xff);
                g = (byte)(colorComp2 & 0xff);
                b = (byte)(colorComp1 & 0xff);
                break;
            case 6: // HSB
            case 7: // HLS
                {
                    // Hue is a 16-bit value cast to short, so raw values from 32768 up become
                    // negative and the wrap loop below leaves them unchanged.
                    int iHuePSD = (short)(((colorComp2 & 0xff) << 8) | (colorComp1 & 0xff));

                    double fSaturationPSD = (colorComp3 & 0xff) / 255.0;
                    double fBrightnessPSD = (colorComp4 & 0xff) / 255.0;

                    // Wrap the hue into the range up to 360
                    while (iHuePSD > 360)
                    {
                        iHuePSD -= 360;
                    }

                    iHuePSD = (short)iHuePSD;

                    double fredPrime;
                    double fgreenPrime;
                    double fbluePrime;

                    // Three 120-degree sectors each ramp two primaries; hue 30 gives red' 1.5 and
                    // green' 0.5, and red' is clipped to 1 below.
                    if (iHuePSD < 120)
                    {
                        fredPrime = ((double)(120 - iHuePSD) / 60);
                        fgreenPrime = ((double)(iHuePSD) / 60);
                        fbluePrime = (0);
                    }
                    else
                    {
                        // (IF ((aHuePSD >= 120) && (aHuePSD < 240)):
                        if (iHuePSD < 240)
                        {
                            fredPrime = (0);
                            fgreenPrime = ((double)(240 - iHuePSD) / 60);
                            fbluePrime = ((double)(iHuePSD - 120) / 60);
                        }
                        else
                        {
                            fredPrime = ((double)(iHuePSD - 240) / 60);
                            fgreenPrime = (0);
                            fbluePrime = ((double)(360 - iHuePSD) / 60);
                        }
                    }

                    // Clips every prime to 1 so the full-on primary of a sector is exactly 1.
                    fredPrime = (fredPrime > 1) ? 1 : fredPrime;
                    fgreenPrime = (fgreenPrime > 1) ? 1 : fgreenPrime;
                    fbluePrime = (fbluePrime > 1) ? 1 : fbluePrime;

                    double fChroma = (1) - fSaturationPSD;
                    // HSB example: saturation 1, brightness 1 and hue 30 give r 255, g 127.5
                    // rounded half-even to 128, and b 0.
                    if (colorType == 6) // HSB
                    {
                        // Handle HSV/HSB

                        // a) Red = 255 * ((1 - Saturation + Saturation * Red') * Brightness)
                        r = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * (fChroma + fSaturationPSD * (fredPrime)) * fBrightnessPSD));

                        // b) Green = 255 * ((1 - Saturation + Saturation * Green') * Brightness)
                        g = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * (fChroma + fSaturationPSD * (fgreenPrime)) * fBrightnessPSD));

                        // c) Blue = 255 * ((1 - Saturation + Saturation * Blue') * Brightness)
                        b = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * (fChroma + fSaturationPSD * (fbluePrime)) * fBrightnessPSD));
                    }
                    else
                    {
                        // Handle HSL
                        fChroma = 2 * fBrightnessPSD;

                        fredPrime = ((fredPrime > 1) ? 1 : fredPrime);
                        fgreenPrime = ((fgreenPrime > 1) ? 1 : fgreenPrime);
                        fbluePrime = ((fbluePrime > 1) ? 1 : fbluePrime);

                        // Each HLS channel starts as twice the lightness times its prime plus one
                        // minus the lightness, before the saturation branch scales it.
                        double fRedHLS = fChroma * fredPrime + 1 - fBrightnessPSD;
                        double fGreenHLS = fChroma * fgreenPrime + 1 - fBrightnessPSD;
                        double fBlueHLS = fChroma * fbluePrime + 1 - fBrightnessPSD;

                        // With saturation 1 and lightness 1, a prime of 1 gives 2 and a prime of 0
                        // gives 0, and the second branch turns both into 255 * (0 + 1) = 255.
                        if (fSaturationPSD < 0.5)
                        {
                            // a) Red = 255 * Saturation * Red
                            r = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * fSaturationPSD * fRedHLS));

                            // b) Green = 255 * Saturation * Green
                            g = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * fSaturationPSD * fGreenHLS));

                            // c) Blue = 255 * Saturation * Blue
                            b = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * fSaturationPSD *fBlueHLS));
                        }
                        else
                        {
                            // a) Red = 255 * ((1-Saturation) * Red + 2 * Saturation - 1)
                            r = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * ((1 - fSaturationPSD) * fRedHLS + 2 * fSaturationPSD - 1)));

                            // b) Green = 255 * ((1-Saturation) * Green + 2 * Saturation - 1)
                            g = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * ((1 - fSaturationPSD) * fGreenHLS + 2 * fSaturationPSD - 1)));

                            // c) Blue = 255 * ((1-Saturation) * Blue + 2 * Saturation - 1)
                            b = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(255 * ((1 - fSaturationPSD) * fBlueHLS + 2 * fSaturationPSD - 1)));
                        }

                    }
                    break;
                }
            // Black-and-white: a zero component means white and any other value means black.
            case 8: // BW
                    r = (byte) ((colorComp1 & 0xff) == 0 ? 255 : 0);
                    g = (byte) ((colorComp1 & 0xff) == 0 ? 255 : 0);
                    b = (byte) ((colorComp1 & 0xff) == 0 ? 255 : 0);
                break;
            case 9: // GRAYSCALE
                r = colorComp1 ;
                g = colorComp1 ;
                b = colorComp1 ;
                break;
            // With a profile, L is rescaled to 0..100 but a and b are passed as raw 0..255;
            // without one, labToRgb applies its own 128 offset.
            case 12: // Lab
                if (colorSpaceProperties.containsKey("lab"))
                {
                    // Convert with the embedded Lab profile
                    double lValue = (((colorComp1 & 0xff)) * 100.0) / 255.0;
                    double aValue = (colorComp2 & 0xff);
                    double bValue = (colorComp3 & 0xff);

                    double[] lab = {lValue, aValue, bValue};
                    PixelStreamWrapper labProfileWrapper = colorSpaceProperties.getItem("lab");
                    byte[] converted = convertWithProfile(labProfileWrapper, lab, false);
                    r = converted[0];
                    g = converted[1];
                    b = converted[2];
                }
                else
                {
                    byte[] labBytes = { colorComp1, colorComp2, colorComp3 };
                    byte[] converted = labToRgb(labBytes);
                    r = converted[0];
                    g = converted[1];
                    b = converted[2];
                }
                break;
            // Each component is centred at 100: bytes below map over 100 and bytes above over 155,
            // so 0..255 spans -1..1; all three at 100 give 0.5 grey, i.e. 128 after half-even
            // rounding.
            case 11: // YIQ255
            {
                double Y = ((double)(((colorComp1 & 0xff))) - 100.0);
                if (Y < 0)
                    Y = Y / 100.0;
                else
                    Y = Y / 155;
                Y = Y * 0.5 + 0.5;

                double I = ((double)(((colorComp2 & 0xff))) - 100.0);
                if (I <= 0)
                    I = I / 100.0;
                else
                    I = I / 155;
                I = I * 0.5957;

                double Q = ((double)(((colorComp3 & 0xff))) - 100.0);
                if (Q <= 0)
                    Q = Q / 100.0;
                else
                    Q = Q / 155;
                Q = Q * 0.5226;

                double fRed = (Y + 0.9563 * I + 0.6210 * Q);
                double fGreen = (Y - 0.2127 * I - 0.6474 * Q);
                double fBlue = (Y - 1.1070 * I + 1.7046 * Q);

                // Each channel is clamped to 0..1 before scaling to a byte.
                if (fRed > 1)
                    fRed = 1;
                if (fRed < 0)
                    fRed = 0;
                if (fGreen > 1)
                    fGreen = 1;
                if (fGreen < 0)
                    fGreen = 0;
                if (fBlue > 1)
                    fBlue = 1;
                if (fBlue < 0)
                    fBlue = 0;

                r = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(fRed * 255));
                g = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(fGreen * 255));
                b = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(fBlue * 255));
                break;
            }
            // Type 17 is CMYK on 0..255 with the same profile choice as above; type 18 is Lab.
            case 17:
            case 18:
            {
                byte[] converted;
                double[] cmyk;
                if ((colorType == 17))
                {
                    // Cyan, magenta, yellow and black colour. Each of these components is in the range 0 to 255.
                    cmyk = new double[]{((colorComp1 & 0xff) / 255.0), ((colorComp2 & 0xff) / 255.0), ((colorComp3 & 0xff) / 255.0), ((colorComp4 & 0xff) / 255.0)};
                    boolean useEmbeddedProfile = colorSpaceProperties.containsKey("cmyk");
                    PixelStreamWrapper originalColorProfile = useEmbeddedProfile ? colorSpaceProperties.getItem("cmyk") : ColorProfiles.loadSwopProfile().openStream();
                    converted = convertWithProfile(originalColorProfile, cmyk, !useEmbeddedProfile);
                }
                else
                {
                    // Lab with a and b shifted by 128
                    if (colorSpaceProperties.containsKey("lab"))
                    {
                        double lValue = (((colorComp1 & 0xff)) * 100.0) / 255.0;
                        // Subtracting 128 and re-masking rotates the byte by 128 modulo 256: 0
                        // becomes 128, 128 becomes 0, 200 becomes 72.
                        double aValue = (byte)((colorComp2 & 0xff) - 128) & 0xff;
                        double bValue = (byte)((colorComp3 & 0xff) - 128) & 0xff;

                        cmyk = new double[]{lValue, aValue, bValue};
                        PixelStreamWrapper labProfileWrapper = colorSpaceProperties.getItem("lab");
                        converted = convertWithProfile(labProfileWrapper, cmyk, false);
                    }
                    else
                    {
                        // Without a profile, type 18 decodes exactly as type 12 does.
                        byte[] labBytes = { colorComp1, colorComp2, colorComp3 };
                        converted = labToRgb(labBytes);
                    }
                }
                r = converted[0];
                g = converted[1];
                b = converted[2];
                break;
            }
        }

        // Packs alpha into bits 24..31, then red, green and blue, each masked to its unsigned
        // value.
        return ((a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff));
    }

    /**
     * Names are stored in upper case to match lookupColorSpace. "Lab" is also kept in its
     * mixed-case form, which the upper-cased lookup never matches.
     */
    public static ObjectMap<String, Integer> colorSpaceIds;

    /**
     * Ids match the case labels in toArgb and parseColor; CMYK and CMYK100 share id 1.
     */
    static
    {
        colorSpaceIds = new ObjectMap<>();
        colorSpaceIds.addItem("CMYK", 1);
        colorSpaceIds.addItem("CMYK100", 1);
        colorSpaceIds.addItem("CMYK255", 3);
        colorSpaceIds.addItem("CMY255", 4);
        colorSpaceIds.addItem("RGB100", 5);
        colorSpaceIds.addItem("HSB", 6);
        colorSpaceIds.addItem("HLS", 7);
        colorSpaceIds.addItem("BW", 8);
        colorSpaceIds.addItem("GRAYSCALE", 9);
        colorSpaceIds.addItem("YIQ255", 11);
        colorSpaceIds.addItem("Lab", 12);
        colorSpaceIds.addItem("LAB", 12);
        colorSpaceIds.addItem("RGB255", 255);
    }

    /**
     * Upper-cases the name and returns its id, or 0 when it is not in the map; in toArgb, 0 is the
     * palette-with-tint type.
     */
    public static int lookupColorSpace(String name)
    {
        name = StringUtils2.toUpper(name);
        if (colorSpaceIds.containsKey(name)) return colorSpaceIds.getItem(name);
        return 0;
    }

    /**
     * Expects "name,x,c1,c2,..." where the second field is never read; returns null when the text
     * has too few fields for its type.
     */
    public static Header parseColor(String value)
    {
        String[] components = StringUtils2.splitByChar(value, ',');
        // Fewer than two fields cannot hold a name and a value, so parsing stops before any
        // lookup.
        if (components.length < 2) return null;

        Header vgh = new Header();
        vgh.setTop(lookupColorSpace(components[0]));
        byte[] bytes = new byte[5];

        switch (vgh.getTop())
        {
            case 1: // CMYK
            case 3: // CMYK255
                // CMYK types need at least eight fields; fields 2..5 are the four channels and
                // field 6 is the alpha percentage.
                if (components.length < 8) return null;
                bytes[0] = (byte) GeometryConverter.parseIntOrDefault(components[2], 0);
                bytes[1] = (byte) GeometryConverter.parseIntOrDefault(components[3], 0);
                bytes[2] = (byte) GeometryConverter.parseIntOrDefault(components[4], 0);
                bytes[3] = (byte) GeometryConverter.parseIntOrDefault(components[5], 0);
                bytes[4] = (byte) GeometryConverter.parseIntOrDefault(components[6], 0);
                break;
            case 255: // RGB255
            case 11: // YIQ255
            case 12: // Lab
            case 4: // CMY255
            case 5: // RGB100
            case 6: // HSB
            case 7: // HLS
                // Three-channel types need at least seven fields; fields 2..4 are channels and
                // field 5 is the alpha percentage.
                if (components.length < 7) return null;
                bytes[0] = (byte) GeometryConverter.parseIntOrDefault(components[2], 0);
                bytes[1] = (byte) GeometryConverter.parseIntOrDefault(components[3], 0);
                bytes[2] = (byte) GeometryConverter.parseIntOrDefault(components[4], 0);
                bytes[4] = (byte) GeometryConverter.parseIntOrDefault(components[5], 0);
                break;
            case 8: // BW
            case 9: // GRAYSCALE
                // Single-channel types read the value from field 2 and the alpha percentage from
                // field 3; an unknown name (id 0) matches no case and leaves every byte zero.
                if (components.length < 7) return null;
                bytes[0] = (byte) GeometryConverter.parseIntOrDefault(components[2], 0);
                bytes[4] = (byte) GeometryConverter.parseIntOrDefault(components[3], 0);
                break;
        }

        // Packed little-endian to match toArgb's unpacking; e.g. RGB255 with 10, 20, 30 gives 10 |
        // 20 << 8 | 30 << 16.
        vgh.setRight((bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24));
        // Converts the alpha percentage to 0..255, so 100 gives 255 and 0 gives 0; an unknown name
        // therefore yields type 0 with tint 0, which toArgb renders as white with zero alpha.
        vgh.setFlags(Conversions.floatToByte((bytes[4] & 0xff)/100.0f*255.0f));
        return vgh;
    }

    /**
     * Runs the configured transform on one colour and scales each of the three output channels by
     * 255, converting each with doubleToByteSafe; setConverter must have been called first, as
     * convertWithProfile does.
     */
    public final byte[] toRgbBytes(double[] sourceColor)
    {
        double[] destColor = new double[3];
        convertPixel(sourceColor, destColor);
        return new byte[] { Conversions.doubleToByteSafe(destColor[0]*255), Conversions.doubleToByteSafe(destColor[1]*255), Conversions.doubleToByteSafe(destColor[2]*255) };
    }
}
