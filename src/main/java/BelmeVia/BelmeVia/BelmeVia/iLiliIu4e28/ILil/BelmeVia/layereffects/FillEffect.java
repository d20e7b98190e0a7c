/*
 * Reads a fill-style layer effect from a descriptor ObjectNode and renders it. The constructor
 * keeps the node as source, picks a Painter from its "PntT" enum, then reads enable flags, blend
 * mode, opacity, size and style. createPaint renders into a caller's pixel array with
 * StrokeEffect2 passes chosen by style. dispose writes the enable flags, blend mode and opacity
 * back into the same node, then flushes the painter.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.graphics.nodes.Size;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import pdf.engine.core.model.shapes.VectorElement;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.imaging.engine.image.raster.base.pixels.PixelImage;
import lib.internal.imaging.core.fileformats.psd.layers.BlendRenderer;

public class FillEffect implements GradientStop {

    /**
     * Positions matter: indices 0 to 4 drive dispose's write-back, 5 to 7 map "Styl" values and 9
     * to 10 map "PntT" values.
     */
    public final static app.forms.core.common.lang.base.types.StringIndex attributeKeys = new app.forms.core.common.lang.base.types.StringIndex("enab", "present", "showInDialog", "Md  ", "Opct", "InsF", "CtrF", "OutF", "SClr", "GrFl", "Ptrn");
    private boolean overprint;
    private ObjectNode source;
    private boolean present;
    private boolean enabled = true;
    private boolean showInDialog;
    private BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.Painter painter;
    /**
     * Holds 0..255 in a byte; dispose reads it as opacity & 255 so values above 127 don't turn
     * negative.
     */
    private byte opacity;
    /**
     * Blend mode code from "Md  ", passed to BlendRenderer and turned back into a name by dispose.
     */
    private long timestamp;
    private int size;
    /**
     * Only 0, 1 or 2 after reading; unknown or missing "Styl" leaves 0.
     */
    private int style;

    /**
     * The entry must be an ObjectNode or the cast fails; all fields are read at once.
     */
    public FillEffect(KeyedEntry keyedEntry) {
        this.source = (ObjectNode) keyedEntry;
        readAttributes(keyedEntry, this);
    }

    /**
     * Kind 0 and any unknown kind give a LayerStyleRenderer, 1 a GradientElement, 2 a FrameSource.
     */
    private static BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.Painter createPainter(int i) {
        switch (i) {
            case 0:
                return new LayerStyleRenderer();
            case 1:
                return new GradientElement();
            case 2:
                return new FrameSource();
            default:
                return new LayerStyleRenderer();
        }
    }

    /**
     * Two passes: the painter is chosen and applied first, then scalar fields are read. Local i is
     * reused for the style mapping.
     */
    private static void readAttributes(KeyedEntry keyedEntry, FillEffect instance) {
        ObjectNode objectNode = (ObjectNode) keyedEntry;
        BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.Painter painter;
        int i = 0;
        // The labeled loop runs at most once; break search leaves as soon as the first "PntT"
        // field is found.
        search:
        while (true) {
            for (KeyedEntry keyedEntry2 : objectNode.getFields()) {
                if (StringUtils2.equalsSafe(keyedEntry2.getKey().asString(), "PntT")) {
                    String asString = ((EnumNode) keyedEntry2).getEnumName().asString();
                    // For example "GrFl" is index 9 and gives kind 1, "Ptrn" is 10 and gives kind
                    // 2, and any other name gives kind 0.
                    switch (attributeKeys.indexOf(asString)) {
                        case 9:
                            i = 1;
                            break;
                        case 10:
                            i = 2;
                            break;
                        default:
                            i = 0;
                            break;
                    }
                    painter = createPainter(i);
                    break search;
                }
            }
            // With no "PntT" field the painter falls back to kind 0.
            painter = createPainter(0);
            break;
        }
        instance.painter = painter;
        // The painter receives the whole node, before this method reads the scalar fields.
        painter.apply(objectNode);
        // A key that appears twice keeps its last value; absent keys keep defaults, enabled true
        // and the rest false or zero. "Sz  ", "Styl" and "overprint" are not in attributeKeys, so
        // dispose never writes them back.
        for (KeyedEntry keyedEntry3 : objectNode.getFields()) {
            String asString2 = keyedEntry3.getKey().asString();
            if (StringUtils2.equalsSafe(asString2, "present")) {
                instance.present = ((BooleanNode) keyedEntry3).getFlag();
            } else if (StringUtils2.equalsSafe(asString2, "showInDialog")) {
                instance.showInDialog = ((BooleanNode) keyedEntry3).getFlag();
            } else if (StringUtils2.equalsSafe(asString2, "Md  ")) {
                instance.timestamp = DescriptorUtil.blendModeCode((EnumNode) keyedEntry3);
            } else if (StringUtils2.equalsSafe(asString2, "Opct")) {
                // Opacity is stored as a percentage; scale it to 0..255.
                instance.opacity = app.forms.core.common.lang.base.types.Conversions.doubleToByteSafe((((TaggedDoubleNode) keyedEntry3).getValue() * 2.55d) + 0.5d);
            } else if (StringUtils2.equalsSafe(asString2, "enab")) {
                instance.enabled = ((BooleanNode) keyedEntry3).getFlag();
            } else if (StringUtils2.equalsSafe(asString2, "Sz  ")) {
                instance.size = app.forms.core.common.lang.base.types.Conversions.doubleToInt(((TaggedDoubleNode) keyedEntry3).getValue());
            } else if (StringUtils2.equalsSafe(asString2, "Styl")) {
                String asString3 = ((EnumNode) keyedEntry3).getEnumName().asString();
                // Index 5 gives style 0, 6 gives 1, 7 gives 2; any other name falls back to 0.
                switch (attributeKeys.indexOf(asString3)) {
                    case 5:
                        i = 0;
                        break;
                    case 6:
                        i = 1;
                        break;
                    case 7:
                        i = 2;
                        break;
                    default:
                        i = 0;
                        break;
                }
                instance.style = i;
            } else if (StringUtils2.equalsSafe(asString2, "overprint")) {
                instance.overprint = ((BooleanNode) keyedEntry3).getFlag();
            }
        }
    }

    /**
     * Raw signed byte; mask with & 255 to get 0..255.
     */
    public final byte getOpacity() {
        return opacity;
    }

    /**
     * Delegates to the painter set during construction.
     */
    public final VectorElement getPaint() {
        return this.painter.getPaint();
    }

    @Override
    public final int getColorCount() {
        return 8;
    }

    @Override
    public final Pair<int[], Rect2> createPaint(int[] iArr, LayerEffects layerEffects, Rect2 rect2, Point2 point2, Point2 point22, app.forms.imaging.layers.LayerGroup layerGroup) {
        int[] pixels;
        Rect2 copy;
        switch (this.style) {
            case 0:
            case 1:
                Rect2 copy2 = rect2.copy();
                Point2 duplicate = point2.duplicate();
                Point2 duplicate2 = point22.duplicate();
                // Style 0 draws one kind-0 stroke at full size.
                if (this.style == 0) {
                    new StrokeEffect2(getPaint(), (short) 0, this.size).renderGlyphs(copy2.copy(), iArr, duplicate.duplicate(), duplicate2.duplicate());
                    pixels = iArr;
                    copy = copy2.copy();
                } else {
                    // Style 1 draws a kind-0 stroke at half size, snapshots the result into a
                    // PixelImage, draws a kind-2 stroke at half size, then blends the snapshot
                    // back with the blend mode and opacity. For size 6 both strokes use 3.0.
                    new StrokeEffect2(getPaint(), (short) 0, ((double) this.size) / 2.0d).renderGlyphs(copy2.copy(), iArr, duplicate.duplicate(), duplicate2.duplicate());
                    PixelImage pixelImage = new PixelImage(copy2.getWidth(), copy2.getHeight());
                    pixelImage.process(copy2.copy(), iArr);
                    new StrokeEffect2(getPaint(), (short) 2, ((double) this.size) / 2.0d).renderGlyphs(copy2.copy(), iArr, duplicate.duplicate(), duplicate2.duplicate());
                    new BlendRenderer((app.forms.imaging.drawing.FrameSource) pixelImage, pixelImage.createCanvas().copy(), this.timestamp, this.opacity).renderGlyphs(copy2.copy(), iArr, duplicate.duplicate(), duplicate2.duplicate());
                    pixels = iArr;
                    copy = copy2.copy();
                }
                return new Pair<>(pixels, copy);
            case 2:
                Rect2 copy3 = rect2.copy();
                Point2 duplicate3 = point2.duplicate();
                Point2 duplicate4 = point22.duplicate();
                // Style 2 draws a kind-2 stroke at full size, then blends over the layer group's
                // bounds; both passes share one copied rect and point pair.
                StrokeEffect2 strokeEffect = new StrokeEffect2(getPaint(), (short) 2, this.size);
                Rect2 rect22 = copy3;
                strokeEffect.renderGlyphs(rect22, iArr, duplicate3, duplicate4);
                new BlendRenderer(layerGroup, layerGroup.getLayerBounds(), this.timestamp, this.opacity).renderGlyphs(rect22, iArr, duplicate3, duplicate4);
                return new Pair<>(iArr, copy3);
            default:
                // readAttributes only yields styles 0 to 2, so here the pixels come back
                // untouched.
                return new Pair<>(iArr, rect2.copy());
        }
    }

    @Override
    public final void dispose() {
        for (KeyedEntry keyedEntry : this.source.getFields()) {
            int indexOf = attributeKeys.indexOf(keyedEntry.getKey().asString());
            if (indexOf != 0) {
                if (indexOf != 1) {
                    if (indexOf != 2) {
                        if (indexOf != 3) {
                            if (indexOf == 4) {
                                ((TaggedDoubleNode) keyedEntry).setValue((((double) (this.opacity & 255)) / 255.0d) * 100.0d);
                            }
                        } else {
                            ((EnumNode) keyedEntry).setEnumName(new ClassId(DescriptorUtil.blendModeName(this.timestamp)));
                        }
                    } else {
                        ((BooleanNode) keyedEntry).setFlag(this.showInDialog);
                    }
                } else {
                    ((BooleanNode) keyedEntry).setFlag(this.present);
                }
            } else {
                ((BooleanNode) keyedEntry).setFlag(this.enabled);
            }
        }
        // The painter flushes after this effect's own fields are written.
        this.painter.flush();
    }
}
