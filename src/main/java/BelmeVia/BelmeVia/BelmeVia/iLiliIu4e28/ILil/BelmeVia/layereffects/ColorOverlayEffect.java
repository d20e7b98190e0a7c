/*
 * Turns a color overlay descriptor node into editable settings, paints the overlay, and writes the
 * settings back. The constructor reads the node's fields once; createPaint fills the covered area
 * with the overlay color, keeping each source pixel's alpha, then composites it into the source;
 * dispose copies the current field values back into the same node. Between construction and
 * dispose, the fields are the working copy, and the node is only updated by dispose.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.core.exceptions.AppException;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.imaging.engine.image.raster.base.pixels.RasterOps;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import app.forms.imaging.layers.LayerGroup;

/// Color overlay effect class
public class ColorOverlayEffect implements GradientStop {
    /**
     * The position of each key here is the case number that dispose switches on, so reordering
     * this list changes which field each descriptor key receives.
     */
    public static final StringIndex KEYS = new StringIndex("enab", "present", "showInDialog", "Md  ", "Clr ", "Opct");

    /// <param name="il">effect object: KeyedEntry
    public ColorOverlayEffect(KeyedEntry il) {
        this.layerNode = (ObjectNode) il;
        load_properties(il, this);
    }

    private ObjectNode layerNode;
    /**
     * Starts as true, so a descriptor without an "enab" entry leaves the effect active.
     */
    private boolean enabled = true;
    private boolean present;
    private boolean showInDialog;
    private long blendMode;
    /**
     * Holds 0 to 255 in a signed byte, so every read masks it with 255.
     */
    private byte opacity;
    private Color2 color = new Color2();

    /**
     * Matches each field by its exact key; unlisted keys are skipped, and a repeated key
     * overwrites the earlier value because the loop runs over every field in order.
     */
    private static void load_properties(KeyedEntry il, ColorOverlayEffect overlay) {
        KeyedEntry[] ils = ((ObjectNode) il).getFields();
        for (int i = 0; i < ils.length; i++) {
            KeyedEntry il1 = ils[i];
            String s = il1.getKey().asString();
            // "present" and "showInDialog" use separate if statements, while the remaining keys
            // share one else-if chain; only one branch can match a given key either way.
            if (StringUtils2.equalsSafe(s, "present")) {
                overlay.present = ((BooleanNode) il1).getFlag();
            }

            if (StringUtils2.equalsSafe(s, "showInDialog")) {
                overlay.showInDialog = ((BooleanNode) il1).getFlag();
            }

            if (StringUtils2.equalsSafe(s, "Md  ")) {
                overlay.blendMode = DescriptorUtil.blendModeCode((EnumNode) il1);
            } else if (StringUtils2.equalsSafe(s, "Clr ")) {
                overlay.copyColorTo(DescriptorUtil.readColor((ObjectNode) il1));
            } else if (StringUtils2.equalsSafe(s, "Opct")) {
                // Scales a 0 to 100 percentage to 0 to 255, adding 0.5 to round; for example, 50
                // gives 2.55 * 50 + 0.5 = 128.0, and dispose later writes 128 / 255 * 100, about
                // 50.2.
                overlay.opacity = (Conversions.doubleToByteSafe(2.55 * ((TaggedDoubleNode) il1).getValue() + 0.5));
            } else if (StringUtils2.equalsSafe(s, "enab")) {
                overlay.enabled = ((BooleanNode) il1).getFlag();
            }
        }
    }

    /**
     * Passes the overlay's own color field to target.copyTo; load_properties uses this to bring
     * the color read from the descriptor into this overlay.
     */
    public final void copyColorTo(Color2 target) {
        target.copyTo(color);
    }

    @Override
    public final int getColorCount() {
        // Returns 5, the same slot that createPaint uses with findEffectById and in the layer's
        // arrays.
        return 5;
    }

    @Override
    public final Pair<int[], Rect2> createPaint(int[] data, LayerEffects layer, Rect2 bounds, Point2 startPoint, Point2 endPoint, LayerGroup group) {
        ColorOverlayEffect overlay;
        if (!enabled) {
            return new Pair<int[], Rect2>(data, bounds);
        }
        GradientStop effect = layer.findEffectById(5);
        if (effect == null) {
            throw new AppException("ColorOverlay effect resource is not already implemented");
        }
        overlay = (ColorOverlayEffect) effect;
        // Slot 5 of the layer's arrays receives the group size, twice that size, and the overlay's
        // blend mode and opacity; for example, a width of 100 stores 100 in the flags and 200 in
        // the color indices.
        int n = (group.getWidth() * group.getHeight());
        int width = group.getWidth();
        int height = group.getHeight();
        int[] setup_indexes = layer.getFlags();
        int[] cols = layer.getXOffsets();
        setup_indexes[5] = width;
        cols[5] = height;
        layer.getColorIndices()[5] = setup_indexes[5] + width;
        layer.getYOffsets()[5] = cols[5] + height;
        layer.getLongValues()[5] = overlay.blendMode;
        layer.getByteValues()[5] = overlay.opacity;
        int color2 = color.getArgb();
        int[] pixels = new int[n];
        // Painting is limited to the overlap of the source bounds and the group rectangle; with no
        // overlap, the data and bounds are returned unchanged.
        Rect2 rect = Rect2.intersection(bounds, new Rect2(group.getLeft(), group.getTop(), group.getWidth(), group.getHeight()));
        if (rect.isEmpty()) {
            return new Pair<int[], Rect2>(data, bounds);
        }
        int rx = rect.getRight();
        int ty = rect.getTop();
        int by = rect.getBottom();
        for (int x = rect.getX(); x < rx; ++x) {
            for (int y = ty; y < by; ++y) {
                // data is laid out row by row over bounds, and pixels over rect; for example,
                // bounds at x 10, top 10, width 20, and the point (12, 11), give the source index
                // 2 + 1 * 20 = 22.
                int pix_index = x - bounds.getX() + (y - bounds.getTop()) * bounds.getWidth();
                int target_index = x - rect.getX() + (y - ty) * rect.getWidth();
                int color_alpha = data[pix_index] >>> 24;
                // Takes the alpha from the source pixel and the red, green and blue from the
                // overlay color, so transparent areas stay transparent.
                pixels[target_index] = color_alpha << 24 | ((color2 >> 16) & 0xFF) << 16 | ((color2 >> 8) & 0xFF) << 8 | (color2 & 0xFF);
            }
        }
        RasterOps.compositeSource(data, bounds, pixels, rect, blendMode, opacity);
        // The result is cut down to rect, which is why rect, not bounds, is returned with it.
        int[] pixels1 = RasterOps.cutIntArray(data, bounds, rect);
        return new Pair<int[], Rect2>(pixels1, rect);
    }

    @Override
    public final void dispose() {
        KeyedEntry[] ns = layerNode.getFields();
        for (int i = 0; i < ns.length; i++) {
            KeyedEntry il = ns[i];
            // Keys that are not in KEYS match no case and are left untouched; for the color entry,
            // fields 0 to 2 of the color node receive red, green and blue.
            switch (KEYS.indexOf(il.getKey().asString())) {
                case 0:
                    ((BooleanNode) il).setFlag(enabled);
                    break;
                case 1:
                    ((BooleanNode) il).setFlag(present);
                    break;
                case 2:
                    ((BooleanNode) il).setFlag(showInDialog);
                    break;
                case 3:
                    ((EnumNode) il).setEnumName(new ClassId(DescriptorUtil.blendModeName(blendMode)));
                    break;
                case 5:
                    ((TaggedDoubleNode) il).setValue((opacity & 255) / 255d * 100);
                    break;
                case 4:
                    ObjectNode cn = (ObjectNode) il;
                    (((DoubleNode) cn.getFields()[0])).setValue(color.getRed() & 255);
                    (((DoubleNode) cn.getFields()[1])).setValue(color.getGreen() & 255);
                    (((DoubleNode) cn.getFields()[2])).setValue(color.getBlue() & 255);
                    break;
            }
        }
    }
}
