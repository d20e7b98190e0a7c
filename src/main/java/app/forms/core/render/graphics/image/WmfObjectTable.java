package app.forms.core.render.graphics.image;

import app.core.assets.format.io.records.frames.Frame;
import app.forms.core.records.ComplexRecord;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.records.ByteRecord;
import app.forms.imaging.records.ItemHolder;
import app.forms.imaging.records.TagIndex;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The object table of a WMF device context: the objects the create records make (a font is a
 * {@link ByteRecord}, a brush a {@link BoxBounds} or a pattern {@link Frame}, a pen an
 * {@link ItemHolder}, a palette a {@link TagIndex}, a region a {@link ComplexRecord}) stand under
 * the index their record names, and selecting an index makes that object the current one of its
 * kind. Deleting an object leaves the current selection as it is, as GDI does.
 */
public final class WmfObjectTable {
    /**
     * Keyed by the index a create record names, so indices may be sparse, and a later create
     * record can fill a freed index again.
     */
    private final Map<Integer, Prototype> objects = new HashMap<>();
    /**
     * Each saved entry is a four-slot array in the order font, brush, pen, palette, and
     * restoreSelection reads the slots back in that same order.
     */
    private final Deque<Prototype[]> saved = new ArrayDeque<>();
    /** A device context starts with a stock font: every field zero, default height, ANSI charset. */
    private ByteRecord font = new ByteRecord();
    private Prototype brush;
    private ItemHolder pen;
    private TagIndex palette;

    /** Stores an object under the index its create record names, replacing what stood there. */
    public void setRange(int index, Prototype object) {
        objects.put(index, object);
    }

    /**
     * Selects the object under the index into the slot of its kind; an unknown index, or a
     * region (which a metafile selects through the clip records), changes nothing.
     */
    public void setValue(int index) {
        // An unknown index gives null, which matches no instanceof test. A region matches none
        // either, so both leave the selection unchanged.
        Prototype object = objects.get(index);
        if (object instanceof ByteRecord) {
            font = (ByteRecord) object;
        } else if (object instanceof BoxBounds || object instanceof Frame) {
            // A brush can be either of two types, which is why its field is typed Prototype.
            brush = object;
        } else if (object instanceof ItemHolder) {
            pen = (ItemHolder) object;
        } else if (object instanceof TagIndex) {
            palette = (TagIndex) object;
        }
    }

    /** The object under the index, or null. */
    public Prototype getRecord(int index) {
        return objects.get(index);
    }

    /** Frees the index for the next create record. */
    public void deleteObject(int index) {
        // The font, brush, pen and palette fields are not touched, so an object stays current
        // after its index is freed.
        objects.remove(index);
    }

    /** The selected font (the stock font until a font is selected). */
    public ByteRecord getFont() {
        return font;
    }

    /** The selected brush (a {@link BoxBounds} or a pattern {@link Frame}), or null. */
    public Prototype getBrush() {
        return brush;
    }

    /** The selected pen, or null. */
    public ItemHolder getPen() {
        return pen;
    }

    /** The selected palette, or null. */
    public TagIndex getTagIndex() {
        return palette;
    }

    /** Keeps the current selection for a later {@link #restoreSelection()}. */
    public void saveSelection() {
        // The array holds references to the selected objects, not copies of them.
        saved.push(new Prototype[] {font, brush, pen, palette});
    }

    /** Takes back the selection kept last; with nothing kept it does nothing. */
    public void restoreSelection() {
        // An unmatched restore leaves the selection as it is instead of failing.
        if (saved.isEmpty()) {
            return;
        }
        Prototype[] selection = saved.pop();
        // Each cast matches the type saveSelection stored at that position.
        font = (ByteRecord) selection[0];
        brush = selection[1];
        pen = (ItemHolder) selection[2];
        palette = (TagIndex) selection[3];
    }
}
