/*
 * Reads drop-shadow settings from a descriptor tree, renders the shadow for a layer, and writes
 * the settings back into the same tree. The constructor walks the descriptor's fields by key,
 * fills the fields and builds a 256-entry curve table from the contour points. createPaint takes
 * its settings from the effect registered at id 0 in the LayerEffects argument rather than from
 * this instance, builds an enlarged template, shapes it through blur, choke, curve and noise
 * steps, and records bounds and parameters in the LayerEffects arrays. dispose copies the current
 * field values back into the descriptor nodes kept since construction.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.imaging.engine.image.raster.base.pixels.RasterOps;
import imaging.sdk.core.framework.internal.shared.processing.ArrayCopies;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.exceptions.AppException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ListNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.layers.LayerGroup;

import java.util.Arrays;

public class DropShadow implements GradientStop {

    /**
     * Four rows of cubic coefficients; used as M in [t³ t² t 1]·M·P, t=0 picks row three and
     * yields P1, while the column sums (0,0,1,0) make t=1 yield P2, so the curve passes through
     * the middle two control points.
     */
    static final double[][] CUBIC_BASIS = new double[][]{
            new double[]{-0.5d, 1.5d, -1.5d, 0.5d},
            new double[]{1.0d, -2.5d, 2.0d, -0.5d},
            new double[]{-0.5d, 0.0d, 0.5d, 0.0d},
            new double[]{0.0d, 1.0d, 0.0d, 0.0d}
    };
    /**
     * The position of each key is the case number in the dispose switch, so reordering these
     * entries changes which field is written to which node.
     */
    public static final StringIndex PROPERTY_KEYS = new StringIndex(
            "enab",
            "lagl",
            "Dstn",
            "Ckmt",
            "blur",
            "Nose",
            "AntA",
            "uglg",
            "layerConceals",
            "TrnS",
            "Md  ",
            "Clr ",
            "Opct"
    );
    private int choke;
    private boolean antiAliased;
    private long blendMode;
    private int angle;
    private int noise;
    private int blur;
    private boolean useGlobalLight;
    /**
     * Kept as an unsigned 0–255 value; readers mask it with 255 before converting it back to a
     * percentage.
     */
    private byte opacity;
    private int distance;
    private boolean enabled = true;
    private Color2 primaryColor = new Color2();
    private Color2 secondaryColor = new Color2();
    /**
     * Replaced by the table built from the contour points when a TrnS field is present; otherwise
     * it stays all zeros.
     */
    private byte[] curve = new byte[256];
    private boolean layerConceals = true;
    /**
     * Kept so dispose can write the fields back into the very nodes they were read from.
     */
    private ObjectNode descriptor;

    public DropShadow(KeyedEntry descriptor) {
        this.descriptor = (ObjectNode) descriptor;
        // Both casts require the entry to be an ObjectNode; any other kind throws
        // ClassCastException here.
        readDescriptor((ObjectNode) descriptor);
    }

    private void readDescriptor(ObjectNode root) {
        // Keys not matched below are ignored, and a repeated key overwrites the earlier value
        // because fields are read in order.
        for (KeyedEntry layerKey : root.getFields()) {
            String key = layerKey.getKey().asString();
            if (StringUtils2.equalsSafe(key, "Md  ")) {
                this.blendMode = DescriptorUtil.blendModeCode((EnumNode) layerKey);
            } else if (StringUtils2.equalsSafe(key, "Clr ")) {
                // Only the primary color is filled; the secondary color keeps its default.
                copyColorTo(DescriptorUtil.readColor((ObjectNode) layerKey));
            } else if (StringUtils2.equalsSafe(key, "Opct")) {
                // Scales a 0–100 percentage to 0–255; for example 100 gives 255 plus the 0.5
                // rounding term before the byte conversion.
                this.opacity = Conversions.doubleToByteSafe((((TaggedDoubleNode) layerKey).getValue() * 2.55d) + 0.5d);
            } else if (StringUtils2.equalsSafe(key, "lagl")) {
                this.angle = Conversions.doubleToInt(((TaggedDoubleNode) layerKey).getValue());
            } else if (StringUtils2.equalsSafe(key, "Dstn")) {
                this.distance = Conversions.doubleToInt(((TaggedDoubleNode) layerKey).getValue());
            } else if (StringUtils2.equalsSafe(key, "Ckmt")) {
                this.choke = Conversions.doubleToInt(((TaggedDoubleNode) layerKey).getValue());
            } else if (StringUtils2.equalsSafe(key, "blur")) {
                this.blur = Conversions.doubleToInt(((TaggedDoubleNode) layerKey).getValue());
            } else if (StringUtils2.equalsSafe(key, "Nose")) {
                this.noise = Conversions.doubleToInt(((TaggedDoubleNode) layerKey).getValue());
            } else if (StringUtils2.equalsSafe(key, "AntA")) {
                this.antiAliased = ((BooleanNode) layerKey).getFlag();
            } else if (StringUtils2.equalsSafe(key, "uglg")) {
                this.useGlobalLight = ((BooleanNode) layerKey).getFlag();
            } else if (StringUtils2.equalsSafe(key, "enab")) {
                this.enabled = ((BooleanNode) layerKey).getFlag();
            } else if (StringUtils2.equalsSafe(key, "layerConceals")) {
                this.layerConceals = ((BooleanNode) layerKey).getFlag();
            } else if (StringUtils2.equalsSafe(key, "TrnS")) {
                // Collects the curve points and rebuilds the curve table from them
                KeyedEntry[] descriptors = ((ObjectNode) layerKey).getFields();
                // Scratch arrays indexed by the point's position in the list, capped at 256
                // entries.
                byte[] horzValues = new byte[256];
                byte[] vertValues = new byte[256];
                byte[] flags = new byte[256];
                int numPoints = 0;
                for (int j = 0; j < descriptors.length; j++) {
                    if (StringUtils2.equalsSafe(descriptors[j].getKey().asString(), "Crv ")) {
                        KeyedEntry[] children = ((ListNode) descriptors[j]).getChildren();
                        // Lists longer than 256 points are cut to the first 256 so the fixed
                        // arrays never overflow.
                        int pointCount = Math.min(children.length, horzValues.length);
                        for (int k = 0; k < pointCount; k++) {
                            horzValues[k] = 0;
                            vertValues[k] = 0;
                            flags[k] = 0;
                            if (Conversions.isInstanceOf(children[k], ObjectNode.class)) {
                                ObjectNode child = (ObjectNode) children[k];
                                if (StringUtils2.equalsSafe(child.getClassId().asString(), "CrPt")) {
                                    numPoints++;
                                    for (KeyedEntry entry : child.getFields()) {
                                        String field = entry.getKey().asString();
                                        if (StringUtils2.equalsSafe(field, "Hrzn")) {
                                            horzValues[k] = Conversions.doubleToByteSafe(((DoubleNode) entry).getValue());
                                        } else if (StringUtils2.equalsSafe(field, "Vrtc")) {
                                            vertValues[k] = Conversions.doubleToByteSafe(((DoubleNode) entry).getValue());
                                        } else if (StringUtils2.equalsSafe(field, "Cnty")) {
                                            // Stores the Cnty flag inverted: true becomes 0, false
                                            // becomes 1.
                                            flags[k] = (byte) (1 - (((BooleanNode) entry).getFlag() ? 1 : 0));
                                        }
                                    }
                                }
                            }
                        }
                        // Wrapped in a one-element array so buildCurveTable can replace the table;
                        // the result is then stored back into curve.
                        byte[][] destCurve = {this.getCurve()};
                        CurveMath.buildCurveTable(destCurve, numPoints, horzValues, vertValues, flags);
                        this.curve = destCurve[0];
                    }
                }
            }
        }
    }

    public final byte[] getCurve() {
        return this.curve;
    }

    public final void copyColorTo(Color2 color) {
        color.copyTo(this.primaryColor);
    }

    @Override
    public final int getColorCount() {
        // Always reports zero colors.
        return 0;
    }

    @Override
    public final Pair<int[], Rect2> createPaint(int[] rawImage, LayerEffects inputs, Rect2 rawImageRect, Point2 firstOffset, Point2 secondOffset, LayerGroup layer) {
        // A disabled effect returns the caller's pixels and rectangle unchanged.
        if (!this.enabled) {
            return new Pair<>(rawImage, rawImageRect);
        }
        // Every setting below comes from this looked-up effect, so a missing entry at id 0 aborts
        // with an AppException.
        GradientStop source = inputs.findEffectById(0);
        if (source == null) {
            throw new AppException("DropShadow effect resource is not already implemented");
        }
        DropShadow dropShadowEffect = (DropShadow) source;
        SizedLookup insL = new SizedLookup();
        SizedLookup outL = new SizedLookup();
        int lightAngle;
        // With global light on, a fixed 90-degree angle replaces the stored one.
        if (dropShadowEffect.useGlobalLight) {
            lightAngle = 90;
        } else {
            lightAngle = dropShadowEffect.angle;
        }
        double shadowDistance = (double) dropShadowEffect.distance;
        double radians = (((double) lightAngle) / 180.0d) * 3.141592653589793d;
        // The x offset is negated, so angle 0 shifts the shadow toward negative x by the distance,
        // while 90 shifts it by the distance along positive y.
        int offsetX = -Conversions.doubleToInt((MathUtils.cosine(radians) * shadowDistance) + 0.5d);
        int offsetY = Conversions.doubleToInt(shadowDistance * MathUtils.sine(radians) + 0.5d);
        // The template is widened by the blur on every side so the blurred edge fits; for example
        // a 100×40 layer with blur 5 gives 110×50.
        int templateW = layer.getWidth() + (dropShadowEffect.blur << 1);
        int templateH = layer.getHeight() + (dropShadowEffect.blur << 1);
        int[] left = inputs.getFlags();
        int[] top = inputs.getXOffsets();
        int blurOffset = dropShadowEffect.blur;
        // Slot 0 of these arrays receives the template's left, top, right and bottom edges
        // relative to the layer, followed by its blend mode, opacity and size.
        left[0] = -blurOffset + offsetX;
        top[0] = -blurOffset + offsetY;
        inputs.getColorIndices()[0] = left[0] + templateW;
        inputs.getYOffsets()[0] = top[0] + templateH;
        inputs.getLongValues()[0] = dropShadowEffect.blendMode;
        inputs.getByteValues()[0] = dropShadowEffect.opacity;
        int[] template = new int[(templateW * templateH)];
        inputs.getSizes()[0] = templateW;
        inputs.getKinds()[0] = templateH;
        // Prefilled with the shadow color so every template pixel starts opaque in that color
        // before masking.
        Arrays.fill(template, dropShadowEffect.primaryColor.getArgb());
        insL.setHeight(layer.getWidth());
        insL.setWidth(layer.getHeight());
        Rect2 srcRect = new Rect2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight());
        int[] layerPixels = new int[(layer.getWidth() * layer.getHeight())];
        // Copies the layer's area out of the raw image to serve as the shadow's mask.
        RasterOps.copyRegion(layerPixels, srcRect, rawImage, rawImageRect);
        insL.setLookup(layerPixels);
        outL.setHeight(templateW);
        outL.setWidth(templateH);
        outL.setLookup(template);
        int blurRadius = dropShadowEffect.blur;
        SizedLookup[] image = {outL};
        // Without blur the color is filled and masked directly; with blur the mask is blurred
        // first and the color applied afterwards.
        if (blurRadius == 0) {
            DocumentCatalog.fillColor(image, dropShadowEffect.primaryColor);
            DocumentCatalog.applyMask(image, insL);
        } else {
            DocumentCatalog.blurMasked(image, insL, blurRadius, blurRadius);
            DocumentCatalog.applyColor(image, dropShadowEffect.primaryColor);
        }
        // Split the blur size by the choke percentage (rounded)
        int chokeBase = (dropShadowEffect.choke * dropShadowEffect.blur) + 50;
        int chokeSize = chokeBase / 100;
        int erodeCount = dropShadowEffect.blur - chokeSize;
        // Each pass is skipped when its count is zero, so choke 0 uses only the second pass and
        // choke 100 only the first pass plus invert.
        if (chokeSize != 0) {
            DocumentCatalog.choke(image, chokeSize);
            DocumentCatalog.invert(image, true);
        }
        if (erodeCount != 0) {
            DocumentCatalog.choke(image, erodeCount);
        }
        SizedLookup[] curved = {image[0]};
        DocumentCatalog.applyCurve(curved, dropShadowEffect.getCurve(), dropShadowEffect.antiAliased, true);
        SizedLookup shadow = curved[0];
        int noiseAmount = dropShadowEffect.noise;
        // The noise origin is the template's top-left edge in image coordinates, built from the
        // stored offsets plus the layer position.
        if (noiseAmount > 0) {
            DocumentCatalog.applyNoise(curved, noiseAmount, inputs.getFlags()[0] + layer.getLeft(), inputs.getXOffsets()[0] + layer.getTop(), inputs);
            shadow = curved[0];
        }
        // Slot 0 of the matrices array receives the final shadow lookup as well.
        inputs.getMatrices()[0] = shadow.getLookup();
        int[] shadowPixels = shadow.getLookup();
        int margin = dropShadowEffect.blur;
        // The returned pixels are a copy of the shadow, placed at the template's position in image
        // coordinates.
        Pair<int[], Rect2> combineWith = new Pair<>(
                ArrayCopies.cloneInts(shadowPixels),
                new Rect2(-margin + offsetX + layer.getLeft(), -margin + offsetY + layer.getTop(), templateW, templateH));
        // Limits the composited area to the part of the shadow rectangle that overlaps the raw
        // image.
        Rect2 rect = Rect2.intersection(
                new Rect2(-dropShadowEffect.blur + offsetX + layer.getLeft(), -dropShadowEffect.blur + offsetY + layer.getTop(), templateW, templateH),
                rawImageRect
        );

        int[] paint = RasterOps.cutIntArray(rawImage, rawImageRect, rect);
        // Composites the cut raw pixels into the copied shadow using the layer's timestamp and
        // opacity; the copy is then returned.
        RasterOps.compositeSource((int[]) combineWith.getFirst(), (Rect2) combineWith.getSecond(), paint, rect, layer.getTimestamp(), layer.getOpacity());
        return new Pair<>(combineWith.getFirst(), combineWith.getSecond());
    }

    @Override
    public final void dispose() {
        // Only keys listed in PROPERTY_KEYS are written; TrnS (index 9) and unlisted keys keep
        // their stored values, so curve changes are not written back.
        for (KeyedEntry entry : descriptor.getFields()) {
            boolean v;
            switch (PROPERTY_KEYS.indexOf(entry.getKey().asString())) {
                case 0:
                    v = enabled;
                    ((BooleanNode) entry).setFlag(v);
                    break;
                case 10:
                    ((EnumNode) entry).setEnumName(new ClassId(DescriptorUtil.blendModeName(blendMode)));
                    break;
                case 11:
                    // Assumes the color object's first three fields are red, green and blue in
                    // that order.
                    ObjectNode od = (ObjectNode) entry;
                    ((DoubleNode) od.getFields()[0]).setValue(primaryColor.getRed() & 255);
                    ((DoubleNode) od.getFields()[1]).setValue(primaryColor.getGreen() & 255);
                    ((DoubleNode) od.getFields()[2]).setValue(primaryColor.getBlue() & 255);
                    break;
                case 12:
                    ((TaggedDoubleNode) entry).setValue((((double) (opacity & 255)) / 255.0d) * 100.0d);
                    break;
                case 1:
                    ((TaggedDoubleNode) entry).setValue((double) angle);
                    break;
                case 2:
                    ((TaggedDoubleNode) entry).setValue((double) distance);
                    break;
                case 3:
                    ((TaggedDoubleNode) entry).setValue((double) choke);
                    break;
                case 4:
                    ((TaggedDoubleNode) entry).setValue((double) blur);
                    break;
                case 5:
                    ((TaggedDoubleNode) entry).setValue((double) noise);
                    break;
                case 6:
                    v = antiAliased;
                    ((BooleanNode) entry).setFlag(v);
                    break;
                case 7:
                    v = useGlobalLight;
                    ((BooleanNode) entry).setFlag(v);
                    break;
                case 8:
                    v = layerConceals;
                    ((BooleanNode) entry).setFlag(v);
                    break;
            }
        }
    }
}
