/*
 * Reads the same EncodedPayload tags that the page renderer uses, without drawing anything.
 * extractInt goes through findLeaf to the outermost image's tag, then through decodeInt, which
 * returns the payload's version only when the checksum matches. decodeParams runs the same
 * checksum, version and slot checks as the renderer. It copies the raw values into a
 * RenderOptions, leaving the byte arrays undecoded and filling defaults for the optional slots.
 * Any failed check yields 0 or null rather than an exception from these checks.
 */
package app.core.lib.imaging.internal.impl.renderer;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Image2;

public final class RenderDataParser {

    /**
     * A null image, or a tag of another type, yields 0 without running the checksum.
     */
    public static int extractInt(Image2 image) {
        Object tag = findLeaf(image);
        return !Conversions.isInstanceOf(tag, EncodedPayload.class) ? 0 : decodeInt(tag);
    }

    /**
     * Returns 0 both for a non-payload value and for a checksum mismatch, so callers cannot tell
     * the two apart.
     */
    public static int decodeInt(Object value) {
        EncodedPayload payload = Conversions.castNullable(value, EncodedPayload.class);
        if (payload == null) {
            return 0;
        }
        final int[] checkParts = new int[] {75211, 258, 75157, 19088815, 33379411, 135771144, 2};
        int check = checkParts[0] * checkParts[1] - checkParts[2] ^ checkParts[3] + checkParts[4] ^ checkParts[5] / checkParts[6];

        // The payload is accepted only when its checksum equals its hash mixed with the check value
        return (payload.hashCode() ^ check) != payload.checksum ? 0 : (Integer) payload.version;
    }

    /**
     * Returns null only for a null image; otherwise it returns the outermost image's tag, which
     * may itself be null.
     */
    public static Object findLeaf(Image2 image) {
        if (image == null) {
            return null;
        }
        // Walks up to the outermost container
        while (image.getContainer() != null) {
            if (image.getContainer() != null) {
                image = image.getContainer();
                continue;
            }
        }
        return image.getTag();
    }

    public static RenderOptions decodeParams(Object value) {
        EncodedPayload payload = Conversions.castNullable(value, EncodedPayload.class);
        if (payload == null) {
            return null;
        }
        // This check value comes from its own table, separate from the one decodeInt uses.
        final int[] checkParts = new int[] {154634248, 8, 607530, 7606189, 44254507, 10142, 6693, 5166};
        int check = checkParts[0] / checkParts[1] ^ checkParts[2] + checkParts[3] + checkParts[4] ^ checkParts[5] * checkParts[6] + checkParts[7];
        if ((payload.hashCode() ^ check) != payload.checksum) {
            return null;
        }
        Object[] values = Conversions.castNullable(payload.payload, Object[].class);
        int version = (Integer) payload.version;
        // As in the renderer, at least four slots and version 1 are required; anything else falls
        // through to return null.
        if (values != null && values.length > 3 && version == 1) {
            if (Conversions.isInstanceOf(values[0], byte[].class) &&
                    Conversions.isInstanceOf(values[1], Float.class) &&
                    Conversions.isInstanceOf(values[2], Integer.class) &&
                    Conversions.isInstanceOf(values[3], Integer.class)) {
                byte[] data = Conversions.cast(values[0], byte[].class);
                float fontSize = Conversions.requireValue(values[1], Float.TYPE).floatValue();
                int width = Conversions.requireValue(values[2], Integer.TYPE).intValue();
                int height = Conversions.requireValue(values[3], Integer.TYPE).intValue();
                // The first byte array must be non-empty and every size positive, otherwise null
                // is returned.
                if (data != null && data.length > 0 && fontSize > 0.0F && width > 0 && height > 0) {
                    byte[] defaultFontBytes = new byte[] { -32, -45, -56, -64, -51 };
                    byte[] fontBytes;
                    // The font slot is kept as raw bytes; when absent, the fixed table above is
                    // used.
                    if (values.length >= 5 && Conversions.isInstanceOf(values[4], byte[].class)) {
                        fontBytes = Conversions.cast(values[4], byte[].class);
                    } else {
                        fontBytes = defaultFontBytes;
                    }

                    int thickness;
                    // Slot 5 fills thickness and slot 6 fills alignment, each defaulting to 1 when
                    // missing or not an Integer.
                    if (values.length >= 6 && Conversions.isInstanceOf(values[5], Integer.class)) {
                        thickness = Conversions.requireValue(values[5], Integer.TYPE).intValue();
                    } else {
                        thickness = 1;
                    }

                    int alignment;
                    if (values.length >= 7 && Conversions.isInstanceOf(values[6], Integer.class)) {
                        alignment = Conversions.requireValue(values[6], Integer.TYPE).intValue();
                    } else {
                        alignment = 1;
                    }

                    RenderOptions options = new RenderOptions();
                    options.thickness = thickness;
                    options.alignment = alignment;
                    options.data = data;
                    options.width = width;
                    options.height = height;
                    options.fontSize = fontSize;
                    options.fontBytes = fontBytes;
                    return options;
                }
            }
        }
        return null;
    }
}
