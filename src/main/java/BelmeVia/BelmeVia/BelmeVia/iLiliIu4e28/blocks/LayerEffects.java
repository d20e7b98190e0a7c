package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientStop;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.LayerStyleFactory;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdResource;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The object-based layer effects resource ("lfx2"): the descriptor items read from the file, the
 * effects made from them, and per-effect scratch values (bounds, blend mode, opacity, sizes and
 * pixels) that the effects fill in while they paint a layer. Slots are the effect ids that
 * GradientStop.getColorCount returns: 0 drop shadow, 5 colour overlay, 6 gradient overlay,
 * 7 pattern overlay, 8 stroke.
 */
public class LayerEffects extends PsdResource {
    /**
     * Ten slots, indexed directly by effect id: ids 0 to 9 fit, and a larger id would run past the
     * end of every per-effect array.
     */
    private static final int SLOTS = 10;

    private final List<GradientStop> effects = new ArrayList<>();
    private final List<KeyedEntry> descriptors = new ArrayList<>();
    private String name = "";
    /**
     * The class id that write emits; nothing in this class replaces it.
     */
    private ClassId classId = new ClassId("null");
    private boolean enabled;
    private Color2 color;
    private LayerGroup layer;

    private final int[] flags = new int[SLOTS];
    private final int[] xOffsets = new int[SLOTS];
    private final int[] colorIndices = new int[SLOTS];
    private final int[] yOffsets = new int[SLOTS];
    private final long[] longValues = new long[SLOTS];
    private final byte[] byteValues = new byte[SLOTS];
    private final int[] sizes = new int[SLOTS];
    private final int[] kinds = new int[SLOTS];
    private final int[][] matrices = new int[SLOTS][];

    public LayerEffects() {
    }

    /** An empty effects resource, not yet enabled, for a layer that has none. */
    public static LayerEffects createDefault() {
        return new LayerEffects();
    }

    public final void addDescriptor(KeyedEntry entry) {
        // Null items are dropped here, so loops over descriptors never meet a null entry.
        if (entry != null) {
            descriptors.add(entry);
        }
    }

    /** The top-level descriptor item with this key, or null. */
    public final KeyedEntry findDescriptor(String key) {
        for (KeyedEntry entry : descriptors) {
            // key must not be null. Items whose key is null are passed over, and when keys repeat
            // the first match wins.
            if (entry.getKey() != null && key.equals(entry.getKey().asString())) {
                return entry;
            }
        }
        return null;
    }

    /** Makes the effect list anew from the descriptor items. */
    public final void refreshEffects() {
        // Rebuilding must not change the enabled flag, so it is saved here and put back
        // afterwards, whatever building the effects did to it.
        boolean wasEnabled = enabled;
        // Cleared first so the list holds only effects built from the current items.
        effects.clear();
        for (KeyedEntry entry : descriptors) {
            LayerStyleFactory.createStyle(entry, this);
        }
        enabled = wasEnabled;
    }

    public final List<GradientStop> getEffects() {
        // The live list, not a copy; refreshEffects clears it in place.
        return effects;
    }

    /** The first effect whose id (getColorCount) is id, or null. */
    @SuppressWarnings("unchecked")
    public final <T extends GradientStop> T findEffectById(int id) {
        for (GradientStop effect : effects) {
            if (effect.getColorCount() == id) {
                // Unchecked cast: asking for the wrong type fails with ClassCastException at the
                // caller, not here.
                return (T) effect;
            }
        }
        return null;
    }

    /** Takes the layer the effects paint next and clears the per-effect values of the last one. */
    public final void initLayer(LayerGroup layer) {
        // The arrays are zeroed in place rather than replaced, so arrays fetched earlier through
        // the getters stay the ones the effects write to.
        this.layer = layer;
        Arrays.fill(flags, 0);
        Arrays.fill(xOffsets, 0);
        Arrays.fill(colorIndices, 0);
        Arrays.fill(yOffsets, 0);
        Arrays.fill(longValues, 0);
        Arrays.fill(byteValues, (byte) 0);
        Arrays.fill(sizes, 0);
        Arrays.fill(kinds, 0);
        Arrays.fill(matrices, null);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The effects' colour, read from the "Clr " item. */
    public final void writeClip(Color2 color) {
        this.color = color;
    }

    /** Per-effect left edge of the painted area. */
    public final int[] getFlags() {
        // Each of these getters returns the array itself; callers and effects write into it
        // directly.
        return flags;
    }

    /** Per-effect top edge of the painted area. */
    public final int[] getXOffsets() {
        return xOffsets;
    }

    /** Per-effect right edge of the painted area. */
    public final int[] getColorIndices() {
        return colorIndices;
    }

    /** Per-effect bottom edge of the painted area. */
    public final int[] getYOffsets() {
        return yOffsets;
    }

    /** Per-effect blend mode. */
    public final long[] getLongValues() {
        return longValues;
    }

    /** Per-effect opacity. */
    public final byte[] getByteValues() {
        return byteValues;
    }

    /** Per-effect width of the painted pixels. */
    public final int[] getSizes() {
        return sizes;
    }

    /** Per-effect height of the painted pixels. */
    public final int[] getKinds() {
        return kinds;
    }

    /** Per-effect painted pixels. */
    public final int[][] getMatrices() {
        return matrices;
    }

    @Override
    public final int getSignature() {
        return 0x3842494D;
    }

    @Override
    public final int getId() {
        return 0x6C667832;
    }

    /** Effects version 0, descriptor version 16, then the descriptor: name, class id, items. */
    @Override
    public final void write(PixelStreamWrapper stream, int version) {
        writeHeader(stream);
        // start is taken after the header, so the padding counts only the data that follows it.
        long start = stream.getPosition();
        stream.writeBytes(ByteUtils.intToBytes(0));
        stream.writeBytes(ByteUtils.intToBytes(16));
        PsdIo.writeUnicodeWithLength(stream, name);
        classId.writeTo(stream);
        stream.writeBytes(ByteUtils.intToBytes(descriptors.size()));
        for (KeyedEntry entry : descriptors) {
            entry.write(stream);
        }
        Alignment.padTo(stream, start);
    }

    @Override
    public final int getDataLength() {
        // Must match write byte for byte: 4 for the effects version, 4 for the descriptor version,
        // 4 plus two bytes per character for the name, the class id, and 4 for the item count. A
        // five-character name with no items gives 26 + classId.length() before alignment.
        int len = 4 + 4 + 4 + (name.length() << 1) + classId.length() + 4;
        for (KeyedEntry entry : descriptors) {
            // Each item adds its key length and payload size; an item with a null key throws
            // NullPointerException here.
            len += entry.getKey().length() + entry.payloadSize();
        }
        return Alignment.align(len);
    }
}
