/*
 * Static helpers for three jobs: AES encryption and decryption of byte arrays, building a PDF
 * signature handler from a signature dictionary, and converting brush and region descriptions from
 * one graphics model into another. There are also small string, stream and exception helpers. The
 * class holds no state, so callers can use any method on its own. The AES paths all meet in
 * aesCrypt and aesDecrypt. The bytes that encryptWithRandomIv writes, a 16-byte IV followed by
 * ciphertext, are the layout that decryptWithIv reads back. createSignatureFromDict reads the
 * dictionary and passes its strings to createSignatureHandler, and parsePathOperations calls
 * itself for nested regions.
 */
package pdf.chart;

import app.forms.Page;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.RandomGenerator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.security.cryptography.ArrayView;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.AesOptions;
import app.forms.runtime.core.system.security.cryptography.ICryptoTransform;
import app.forms.runtime.core.system.security.cryptography.AesCipher;
import app.forms.core.internal.platform.system.io.FileIoException;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.binary.ArrayWriter;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.core.binary.DirectBinaryReader;
import lib.pdf.engine.core.filters.Decoder;
import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.forms.system.graphics.core.drawing2d.InterpolationColors;
import app.forms.system.graphics.core.drawing2d.LinearGradientPaint;
import app.forms.system.graphics.core.drawing2d.MultiStopGradientPaint;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.graphics.base.convert.BoundsConverter;
import app.forms.engine.graphics.base.convert.ContentStreamBuilder;
import app.forms.engine.graphics.base.convert.FillConverter;
import app.forms.engine.graphics.base.convert.ImageConverter;
import app.forms.engine.graphics.base.convert.PathBufferFactory;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.core.internal.port.system.geometry.TextureBrush;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.core.image.RenderContext;
import imaging.sdk.core.graphics.jpeg.ByteCopyFilter;
import app.forms.graphics.brushes.AbstractLinearGradient;
import app.forms.graphics.brushes.ColorStopList;
import app.forms.graphics.brushes.ColorStopSet;
import app.forms.graphics.brushes.GradientStyle;
import app.forms.graphics.brushes.ImagePaint;
import app.forms.graphics.brushes.LinearGradient2;
import app.forms.graphics.brushes.MultiPointGradient;
import app.forms.graphics.brushes.PathGradient;
import app.forms.graphics.brushes.StopListGradient;
import app.forms.core.signatures.Pkcs7Signature;
import app.forms.core.signatures.X509RsaSha1Signature;
import app.forms.imaging.drawing.ZoomLevel;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.imaging.drawing.SegmentData;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import doc.encryption.TypedFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class PdfSignatureUtils {

    /**
     * Always throws, so a caller in a method that returns a value still needs its own return or
     * throw after the call; the same holds for the other throw helpers.
     */
    public static void throwError(String message) {
        throw new InvalidStateException(message);
    }

    public static void throwParseError(String message) {
        throw new ArgumentException(message);
    }

    /**
     * Scans from the front and returns the first position of ch, or -1 when ch is absent or str is
     * empty; a null str throws.
     */
    public static int indexOfChar(String str, char ch) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins each element's toString() in order; an empty argument list gives "", and a null
     * element throws because toString is called on it.
     */
    public static String concatObjects(Object... objects) {
        int length = objects.length;
        String out = "";
        for (int i = 0; i < length; i++) {
            out += objects[i].toString();
        }
        return out;
    }

    /**
     * The mode argument is not read: this always builds an encryptor. Null or empty data returns
     * an empty array without touching the cipher. A null iv is replaced by 16 zero bytes.
     */
    public static byte[] aesCrypt(byte[] data, byte[] iv, byte[] key, boolean paddingRemoved, int mode) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        AesOptions options = new AesOptions();
        options.setMode(1);
        options.setKeySize(128);
        // Padding mode 1 is set only when the caller passes false; with true the options keep
        // their default padding.
        if (!paddingRemoved) {
            options.setPaddingMode(1);
        }
        ICryptoTransform transform = options.createEncryptor(key, iv == null ? new byte[16] : iv);
        ByteBuffer2 output = new ByteBuffer2();
        ArrayView input = new ArrayView(output, transform, 1);
        input.write(data, 0, data.length);
        // finish() runs before the buffer is read, so any bytes the transform still holds reach
        // the output before toByteArray.
        input.finish();
        byte[] result = output.toByteArray();
        output.closeStream();
        input.closeStream();
        return result;
    }

    /**
     * Same joining loop as concatObjects but for strings; a null element adds the text "null"
     * instead of throwing.
     */
    public static String concatStrings(String... strings) {
        int length = strings.length;
        String out = "";
        for (int i = 0; i < length; i++) {
            out += strings[i];
        }
        return out;
    }

    /**
     * Returns null for a null format; otherwise it builds a StringFormat from the same format
     * flags and copies the other TabStopFormat properties into its setters, with both tab-stop
     * values passed together.
     */
    public static StringFormat toSignatureInfo(TabStopFormat format) {
        StringFormat info = null;
        if (format != null) {
            info = new StringFormat(format.getFormatFlags());
            info.setTrimming(format.getRightMargin());
            info.setLanguage(format.getColumnWidth(), format.getLeftMargin());
            info.setFormatFlags(format.getFormatFlags());
            info.setHotkeyPrefix(format.getPadding());
            info.setDigitSubstitution(format.getTabAnchor());
            info.setAlignment(format.getLineSpacing());
            info.setTabStops(format.getFirstTabOffset(), format.getTabStops());
        }
        return info;
    }

    /**
     * The comparisonType argument is not forwarded; the call always passes (short) 4.
     */
    public static int lastIndexOfCompare(String string, String value, short comparisonType) {
        return StringUtils2.lastIndexOfString(string, value, (short) 4);
    }

    /**
     * Takes length characters starting at startIndex, for example ("signature", 3, 4) gives
     * "natu"; a range past the end throws from String.substring.
     */
    public static String substringByLength(String string, int startIndex, int length) {
        return string.substring(startIndex, startIndex + length);
    }

    public static int indexOfFrom(String string, String value, int startIndex) {
        return string.indexOf(value, startIndex);
    }

    /**
     * Returns whatever ChartGraph.draw reports for the same arguments.
     */
    public static boolean applyDoubleArrays(ChartGraph paletteHost, double[] values, double[] positions, boolean useVertical, NodeList2 nodes, Page page) {
        return paletteHost.draw(values, positions, useVertical, nodes, page);
    }

    /**
     * Removes only leading occurrences of ch; trimAtChar is the trailing counterpart.
     */
    public static String stripChar(String string, char ch) {
        return StringUtils2.trimStartChars(string, ch);
    }

    /**
     * Copies the whole stream into a new ByteBuffer2 in 64 KiB chunks. A null stream fails at once
     * with "srcStream" as the message, and an IOException is rethrown wrapped in FileIoException.
     */
    public static ByteBuffer2 readAllBytes(InputStream srcStream) {
        Objects.requireNonNull(srcStream, "srcStream");
        ByteBuffer2 dstStream = new ByteBuffer2();
        final int bufferSize = (64 * 1024);
        byte[] buffer = new byte[bufferSize];
        int bytesRead;
        while (true) {
            try {
                bytesRead = srcStream.read(buffer, 0, bufferSize);
            } catch (IOException ex) {
                throw new FileIoException("exception", ex);
            }
            // A read that returns -1 at end of stream, or 0, ends the loop.
            if (bytesRead <= 0) {
                break;
            }
            dstStream.write(buffer, 0, bytesRead);
        }
        // Rewinds to the start so the caller can read the copied bytes without seeking first.
        dstStream.setPosition(0L);
        return dstStream;
    }

    public static RenderContext getStreamSource(KerningPairAdjuster wrapper) {
        // Gives null when no wrapper is passed; otherwise it returns the wrapper's kerning field.
        return wrapper != null ? wrapper.kerning : null;
    }

    public static String encryptAndEncode(byte[] data, String key) {
        // The key string goes through the UTF-8 encodeString, so it is expected in the form
        // that coder accepts, not as raw text.
        byte[] encoded = Encoding.getUtf8Encoding().encodeString(key);
        CipherTransform coder = new AesCipher(encoded);
        try {
            byte[] encrypted = coder.transform(data);
            // The result is base64url without padding: '+' becomes '-', '/' becomes '_' and
            // trailing '=' is dropped, so base64 "a+b/cQ==" comes out as "a-b_cQ".
            String base64 = Convert.toBase64String(encrypted);
            String urlSafe = StringUtils2.trimEndChars(StringUtils2.replace(StringUtils2.replace(base64, "+", "-"), "/", "_"), '=');
            return urlSafe;
        } finally {
            coder.dispose();
        }
    }

    /**
     * Any failure, such as a missing SubFilter or Contents entry, or a handler that cannot be
     * built even on the retry, is caught and turns into a null result.
     */
    public static TypedFilter createSignatureFromDict(PdfDictionary wrapper) {
        try {
            String type = wrapper.getItem("SubFilter").asName().getName();
            String sign = wrapper.getItem("Contents").asString().getText();
            // Second candidate for the signature contents: the raw textValue field of the same
            // entry. If the entry is not a PdfString2, the cast yields null and the field access
            // throws, which the outer catch turns into null.
            String sign2 = Conversions.castNullable(wrapper.getItem("Contents").asString(), PdfString2.class).textValue;
            String cert = null;
            if (wrapper.getItem("Cert") != null) {
                // Cert may be an array, in which case only its first element is used, or a single
                // string.
                cert = ((wrapper.getItem("Cert").asArray() != null) ? wrapper.getItem("Cert").asArray().getNodeAt(0) : wrapper.getItem("Cert"))
                        .asString().getText();
            }
            TypedFilter handler;
            try {
                handler = createSignatureHandler(type, sign, cert);
            } catch (Exception ex) {
                // Retried once with the alternative contents text; an exception from this second
                // attempt reaches the outer catch.
                handler = createSignatureHandler(type, sign2, cert);
            }
            return handler;
        } catch (Exception ex) {
            return null;
        }
    }

    public static String charsToString(char[] chars) {
        return new String(chars);
    }

    // The first 16 bytes of the input hold the IV, the rest is the ciphertext.
    public static byte[] decryptWithIv(byte[] ac, byte[] password, boolean useHash) {
        // Input shorter than 16 bytes gives a negative array size and throws. For a 48-byte input,
        // bytes 16..47 become the 32 bytes of ciphertext.
        byte[] ds = new byte[ac.length - 16];
        ArrayUtils.copyArray(ac, 16, ds, 0, ds.length);
        byte[] ed = new byte[16];
        ArrayUtils.copyArray(ac, 0, ed, 0, ed.length);
        // useHash is not read, and paddingRemoved is always true here, matching
        // encryptWithRandomIv.
        return aesDecrypt(ds, ed, password, true);
    }

    public static BinaryReader createReader(PixelStreamWrapper buffer, int endian) {
        // 0x4d4d is the "MM" (big-endian) byte order marker
        if (endian == 0x4d4d) {
            return new DirectBinaryReader(buffer);
        } else {
            return new BinaryReader(buffer);
        }
    }

    /**
     * This lower-cases data and takes its UTF-8 bytes, runs them through the same AesCipher
     * transform that encryptAndEncode uses, and returns the output in the same unpadded base64url
     * form.
     */
    public static String decryptBase64Url(String data, String key) {
        Encoding coder = Encoding.getUtf8Encoding();
        byte[] encoded = coder.encodeString(key);
        byte[] decoded = coder.encodeString(StringUtils2.toLowerInvariant(data));
        CipherTransform transformer = new AesCipher(encoded);
        try {
            byte[] decrypted = transformer.transform(decoded);
            String base64 = Convert.toBase64String(decrypted);
            String urlSafe = StringUtils2.trimEndChars(StringUtils2.replace(StringUtils2.replace(base64, "+", "-"), "/", "_"), '=');
            return urlSafe;
        } finally {
            transformer.dispose();
        }
    }

    public static void throwNamedError(String paramName, String message) {
        throw new ArgumentOutOfRangeException(paramName, message);
    }

    /**
     * Overlap of two rectangles, taking the larger origin and the smaller far edge. For
     * (0,0,10,10) and (5,5,10,10) it gives (5,5,5,5). Rectangles that do not overlap give a
     * negative width or height instead of an empty rectangle.
     */
    public static app.forms.imaging.drawing.FloatRectangle intersectRect(app.forms.imaging.drawing.FloatRectangle rc1, app.forms.imaging.drawing.FloatRectangle rc2) {
        float x = MathUtils.maxFloat(rc1.getX(), rc2.getX());
        float y = MathUtils.maxFloat(rc1.getY(), rc2.getY());
        float width = MathUtils.minFloat(rc1.getMaxX(), rc2.getMaxX()) - x;
        float height = MathUtils.minFloat(rc1.getMaxY(), rc2.getMaxY()) - y;
        return new app.forms.imaging.drawing.FloatRectangle(x, y, width, height);
    }

    /**
     * Builds the string one character at a time; a length of zero or less returns "".
     */
    public static String repeatChar(char ch, int length) {
        String out = "";
        for (int i = 0; i < length; i++) {
            out += ch;
        }
        return out;
    }

    /**
     * Picks the target brush by the paint's runtime type, testing the branches in order. Inside
     * the gradient branches the more specific subtypes are checked, and a paint that matches none
     * of these types returns null.
     */
    public static TransformablePaint toAnnotationObject(ZoomLevel paint) {
        TransformablePaint brush = null;
        if (Conversions.isInstanceOf(paint, ColorStopSet.class)) {
            ColorStopSet tmp = Conversions.castNullable(paint, ColorStopSet.class);
            brush = new RawFilter(tmp.getSize(), FillConverter.convertFillSpec(tmp.getExtraStops()), FillConverter.convertFillSpec(tmp.getStops()));
        } else if (Conversions.isInstanceOf(paint, AbstractLinearGradient.class)) {
            AbstractLinearGradient tmp = Conversions.castNullable(paint, AbstractLinearGradient.class);
            LinearGradientPaint newBrush = null;
            if (Conversions.isInstanceOf(paint, GradientStyle.class)) {
                GradientStyle tmp2 = Conversions.castNullable(paint, GradientStyle.class);
                FloatRectangle rect = StyleConverter.convertFill(tmp2.getBounds());
                // A zero width or height is replaced by 1 before the gradient is built, so the
                // gradient rectangle never has a zero extent; for example, bounds 0 wide by 40
                // high become 1 by 40.
                if (rect.getWidth() == 0) {
                    rect.setWidth(1);
                }
                if (rect.getHeight() == 0) {
                    rect.setHeight(1);
                }
                newBrush = new LinearGradientPaint(rect, FillConverter.convertFillSpec(tmp2.getStartStops()), FillConverter.convertFillSpec(tmp2.getEndStops()), tmp2.getAngle(), tmp2.getProportional());
                newBrush.setFactors(PathBufferFactory.createPathBuffer(tmp2.getSpread()));
            } else if (Conversions.isInstanceOf(paint, LinearGradient2.class)) {
                LinearGradient2 tmp2 = Conversions.castNullable(paint, LinearGradient2.class);
                // Both end colours are the same palette colour; the stops set through
                // setColorBlend on the next line carry the gradient's colours.
                newBrush = new LinearGradientPaint(StyleConverter.convertFill(tmp2.getBounds()), Color2.getPaletteColor35(), Color2.getPaletteColor35(), tmp2.getAngle(), tmp2.getProportional());
                newBrush.setColorBlend(toMatrix(tmp2.getStops()));
            }
            // Null when the paint is an AbstractLinearGradient but neither of the two subtypes
            // above, so brush stays null.
            if (newBrush != null) {
                newBrush.setRelativeTransform(tmp.getCyclic());
                // The transform is copied only when the source reports it as dirty; otherwise the
                // new brush keeps its own transform.
                if (tmp.isDirty()) {
                    newBrush.setTransform(BoundsConverter.convert(tmp.getTransform()));
                }
                newBrush.setCycleMethod(tmp.getWrapMode());
                brush = newBrush;
            }
        } else if (Conversions.isInstanceOf(paint, MultiPointGradient.class)) {
            MultiPointGradient tmp = Conversions.castNullable(paint, MultiPointGradient.class);
            MultiStopGradientPaint newBrush = null;
            // A gradient with a path is built from that path's content; otherwise its point list
            // is used.
            if (tmp.getPath() != null) {
                newBrush = new MultiStopGradientPaint(ContentStreamBuilder.buildPage(tmp.getPath()));
            } else {
                newBrush = new MultiStopGradientPaint(tmp.getPoints());
            }
            brush = newBrush;
            newBrush.setCenterPoint(tmp.getStartPoint());
            newBrush.setOriginPoint(tmp.getEndPoint());
            newBrush.setTransform(BoundsConverter.convert(tmp.getTransform()));
            newBrush.setWrapMode(tmp.getWrapMode());
            // Blend, default colour and per-stop colours are set only for StopListGradient; a
            // PathGradient gets interpolation colours instead. A plain MultiPointGradient gets
            // neither.
            if (Conversions.isInstanceOf(paint, StopListGradient.class)) {
                StopListGradient tmp2 = Conversions.castNullable(paint, StopListGradient.class);
                newBrush.setBlend(PathBufferFactory.createPathBuffer(tmp2.getMode()));
                newBrush.setSingleColor(FillConverter.convertFillSpec(tmp2.getDefaultStops()));
                newBrush.setColors(toFieldArray(tmp2.getStopLists()));
            } else if (Conversions.isInstanceOf(paint, PathGradient.class)) {
                PathGradient tmp2 = Conversions.castNullable(paint, PathGradient.class);
                newBrush.setInterpolationColors(toMatrix(tmp2.getStops()));
            }
        } else if (Conversions.isInstanceOf(paint, ImagePaint.class)) {
            ImagePaint tmp = Conversions.castNullable(paint, ImagePaint.class);
            // Missing image attributes pass a null context to the texture brush.
            TextureBrush textureBrush = new TextureBrush(ImageConverter.fromRasterImage(tmp.getImage()), StyleConverter.convertFill(tmp.getDestRect()), tmp.getAttributes() != null ? tmp.getAttributes().context : null);
            brush = textureBrush;
            textureBrush.applyTransform(BoundsConverter.convert(tmp.getTransform()));
            textureBrush.setWrapMode(tmp.getWrapMode());
        } else if (Conversions.isInstanceOf(paint, ColorStopList.class)) {
            ColorStopList tmp = Conversions.castNullable(paint, ColorStopList.class);
            brush = new ArithmeticDecoder(FillConverter.convertFillSpec(tmp.getStops()));
        }
        return brush;
    }

    // Output is the random IV followed by the ciphertext.
    public static byte[] encryptWithRandomIv(byte[] clear, byte[] password) {
        // A fresh random 16-byte IV is made on each call, so encrypting the same input twice gives
        // different output.
        byte[] iv = new byte[16];
        new RandomGenerator().nextBytes(iv);
        byte[] encrypted = encryptAes(clear, iv, password, true);
        // Empty clear data makes encryptAes return no bytes, so the result is then just the 16 IV
        // bytes.
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    /**
     * Null input gives null, not an empty array; otherwise each colour is converted in place
     * order.
     */
    public static Color2[] toFieldArray(app.forms.imaging.drawing.Color2[] palettes) {
        Color2[] out = null;
        if (palettes != null) {
            out = new Color2[palettes.length];
            for (int i = 0; i < palettes.length; i++) {
                out[i] = app.forms.engine.graphics.base.convert.FillConverter.convertFillSpec(palettes[i]);
            }
        }
        return out;
    }

    /**
     * Codec 2 selects the Flate filter; 0 and every other value fall back to ByteCopyFilter.
     */
    public static Decoder createFilter(int codec) {
        switch (codec) {
            case 0:
                return new ByteCopyFilter();
            case 2:
                return new app.forms.core.filters2.FlateFilter();
            default:
                return new ByteCopyFilter();
        }
    }

    public static void throwIoError(String message) {
        throw new NotSupportedException(message);
    }

    /**
     * The decryptor works like aesCrypt, with the same empty-input shortcut and zero-IV default.
     * The output buffer is sized to the ciphertext length, and one readInto call fills it.
     */
    public static byte[] aesDecrypt(byte[] data, byte[] iv, byte[] key, boolean paddingRemoved) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        AesOptions options = new AesOptions();
        options.setMode(1);
        options.setKeySize(128);
        if (!paddingRemoved) {
            options.setPaddingMode(1);
        }
        ICryptoTransform transform = options.createDecryptor(key, iv == null ? new byte[16] : iv);
        ByteBuffer2 input = new ByteBuffer2(data);
        ArrayView ms = new ArrayView(input, transform, 0);
        byte[] result = new byte[data.length];
        // readInto returns how many plaintext bytes were produced, and only that many are copied
        // into the returned array.
        int length = ms.readInto(result, 0, data.length);
        byte[] res = new byte[length];
        ArrayUtils.copyArray(result, 0, res, 0, length);
        input.closeStream();
        ms.closeStream();
        return res;
    }

    /**
     * Colours come from the segments and positions from the weights; a null colorBlend throws.
     */
    public static InterpolationColors toMatrix(SegmentData colorBlend) {
        InterpolationColors newBlend = new InterpolationColors();
        newBlend.setColors(toFieldArray(colorBlend.getSegments()));
        float[] positions = new float[colorBlend.getWeights().length];
        // The weights are copied into a new array, so the InterpolationColors does not share its
        // positions array with the source.
        System.arraycopy(colorBlend.getWeights(), 0, positions, 0, colorBlend.getWeights().length);
        newBlend.setPositions(positions);
        return newBlend;
    }

    /**
     * Splits on every ch and keeps empty pieces between separators, but not a trailing one. "a,,b"
     * gives ["a","","b"], "a,b," gives ["a","b"], ",a" gives ["","a"] and "" gives an empty array.
     */
    public static String[] splitByChar(String str, char ch) {
        char[] chars = str.toCharArray();
        ArrayList<String> strings = new ArrayList<>();
        String s = "";
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ch) {
                strings.add(s);
                s = "";
            } else {
                s += chars[i];
            }
        }
        if (s != "") {
            strings.add(s);
        }
        String[] output = new String[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            output[i] = strings.get(i);
        }
        return output;
    }

    public static byte[] encryptAes(byte[] data, byte[] iv, byte[] key, boolean paddingRemoved) {
        // Passes mode 1, which aesCrypt does not read.
        byte[] encrypted = aesCrypt(data, iv, key, paddingRemoved, 1);
        return encrypted;
    }

    public static void throwSecurityError(String message) {
        throw new ArgumentNullException(message);
    }

    /**
     * Picks the writer in the same way that createReader picks the reader.
     */
    public static DataWriter createInputReader(PixelStreamWrapper input, int endian) {
        // 0x4d4d is the "MM" (big-endian) byte order marker
        if (endian == 0x4d4d) {
            return new ArrayWriter(input);
        }
        return new DataWriter(input);
    }

    /**
     * Supports three SubFilter names: the x509 one uses s2 as the certificate, and the two pkcs7
     * ones ignore s2 and differ only in the detached flag. Any other name throws
     * IllegalStateException; createSignatureFromDict catches that, retries once and then returns
     * null.
     */
    public static TypedFilter createSignatureHandler(String type, String s1, String s2) {
        if ("adbe.x509.rsa_sha1".equals(type)) {
            return new X509RsaSha1Signature(s1, s2);
        }
        if ("adbe.pkcs7.sha1".equals(type)) {
            return new Pkcs7Signature(s1, false);
        }
        if (!"adbe.pkcs7.detached".equals(type)) {
            throw new IllegalStateException(StringUtils2.format("Signature type '{0}' is not supported.", type));
        }
        return new Pkcs7Signature(s1, true);
    }

    public static String trimAtChar(String str, char ch) {
        return StringUtils2.trimEndChars(str, ch);
    }

    /**
     * Returns null for a null area. Otherwise the first shape gives the starting region, a path
     * for size code 3 or a rectangle for 4, or an empty region for any other code. Every later
     * shape then changes that region in list order.
     */
    public static Annotation2 parsePathOperations(Area2 b) {
        Annotation2 d = null;
        if (b != null) {
            Descriptor[] shapes = b.getShapes();
            if (shapes.length > 0) {
                if (shapes[0].getSize() == 3) {
                    Path2 items = (Path2) shapes[0].getValue();
                    d = new Annotation2(ContentStreamBuilder.buildPage(items));
                } else if (shapes[0].getSize() == 4) {
                    app.forms.imaging.drawing.FloatRectangle bounds = Conversions.requireValue(shapes[0].getValue(), app.forms.imaging.drawing.FloatRectangle.class);
                    d = new Annotation2(StyleConverter.convertFill(bounds));
                }
            }
            if (d == null) {
                d = new Annotation2();
            }
            // The remaining entries are operations keyed by their type code: 0 and 2 union with a
            // path or a region (AddPathElement, AddRegionElement); then complement (5 region, 6
            // path, 7 rectangle), exclude (8 path, 9 rectangle, 10 region), 11 empty, 12 unbounded,
            // 13 transform, intersect (14 path, 15 rectangle, 16 region) and xor (17 path, 18
            // rectangle, 19 region).
            for (int i = 1; i < shapes.length; i++) {
                Descriptor item = shapes[i];
                switch (item.getSize()) {
                    case 0:
                        Path2 items = (Path2) item.getValue();
                        d.appendPath(ContentStreamBuilder.buildPage(items));
                        break;
                    // Code 1 unions a plain rectangle, which the case list in the comment above
                    // leaves out.
                    case 1:
                        app.forms.imaging.drawing.FloatRectangle bounds = Conversions.requireValue(item.getValue(), app.forms.imaging.drawing.FloatRectangle.class);
                        d.unionRect(StyleConverter.convertFill(bounds));
                        break;
                    case 2:
                        Area2 b1 = (Area2) item.getValue();
                        Annotation2 s = parsePathOperations(b1);
                        d.union(s);
                        break;
                    case 5:
                        Area2 b2 = (Area2) item.getValue();
                        d.complement(parsePathOperations(b2));
                        break;
                    case 6:
                        Path2 items2 = (Path2) item.getValue();
                        d.complement(new Annotation2(ContentStreamBuilder.buildPage(items2)));
                        break;
                    case 7:
                        app.forms.imaging.drawing.FloatRectangle bounds2 = Conversions.requireValue(item.getValue(), app.forms.imaging.drawing.FloatRectangle.class);
                        d.complementRect(StyleConverter.convertFill(bounds2));
                        break;
                    case 8:
                        Path2 items3 = (Path2) item.getValue();
                        d.exclude(new Annotation2(ContentStreamBuilder.buildPage(items3)));
                        break;
                    case 9:
                        app.forms.imaging.drawing.FloatRectangle bounds3 = Conversions.requireValue(item.getValue(), app.forms.imaging.drawing.FloatRectangle.class);
                        d.excludeRect(StyleConverter.convertFill(bounds3));
                        break;
                    case 10:
                        Area2 b3 = (Area2) item.getValue();
                        d.exclude(parsePathOperations(b3));
                        break;
                    case 11:
                        d.reset();
                        break;
                    case 12:
                        d.setUnbounded();
                        break;
                    case 13:
                        Box index = (Box) item.getValue();
                        // Only the transform of the converted box is applied to the region.
                        d.transform(BoundsConverter.convert(index).getTransform());
                        break;
                    case 14:
                        Path2 items4 = (Path2) item.getValue();
                        d.intersect(new Annotation2(ContentStreamBuilder.buildPage(items4)));
                        break;
                    case 15:
                        app.forms.imaging.drawing.FloatRectangle bounds4 = Conversions.requireValue(item.getValue(), app.forms.imaging.drawing.FloatRectangle.class);
                        d.intersectRect(StyleConverter.convertFill(bounds4));
                        break;
                    case 16:
                        Area2 b4 = (Area2) item.getValue();
                        d.intersect(parsePathOperations(b4));
                        break;
                    case 17:
                        Path2 items5 = (Path2) item.getValue();
                        d.xor(new Annotation2(ContentStreamBuilder.buildPage(items5)));
                        break;
                    case 18:
                        app.forms.imaging.drawing.FloatRectangle bounds5 = Conversions.requireValue(item.getValue(), app.forms.imaging.drawing.FloatRectangle.class);
                        d.xorRect(StyleConverter.convertFill(bounds5));
                        break;
                    case 19:
                        Area2 b5 = (Area2) item.getValue();
                        d.xor(parsePathOperations(b5));
                        break;
                    default:
                        break;
                }
            }
        }
        return d;
    }
}
