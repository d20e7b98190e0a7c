/*
 * Tracks the graphics objects that other code refers to by integer id, and which of them is
 * currently selected as font, brush, pen and bitmap. Stock objects are built once in the
 * constructor under ids with the top bit set. storeObject, getObject and deleteObject manage all
 * other objects in a second map. selectObject sorts an id into one of the four selection slots by
 * the type of the object it finds, and the getCurrent methods resolve those slots back through
 * getObject. saveState and restoreState push and pop the four selection ids as one group, so their
 * calls must pair up.
 */
package app.forms.core.render.graphics.image;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.emf.Prototype;
import app.forms.engine.graphics.consts.ObjectIds;
import app.forms.imaging.drawing.Point2;
import app.core.assets.format.io.records.frames.Frame;
import app.forms.imaging.render.impl.collections.ArrayStack;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.PackedByte;
import app.forms.engine.graphics.model.AppearanceForm;
import app.forms.imaging.core.BitFlags;
import app.forms.engine.graphics.objects.BitmapObject;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.records.ItemHolder;
import app.forms.imaging.records.Gauge;
import app.forms.imaging.records.ByteRecord;

public class GdiDeviceContext {
    /**
     * Stock objects, keyed by ids from Integer.MIN_VALUE (0x80000000) upward; filled only in the
     * constructor, though selectObject later changes the entries at 0x80000012 and 0x80000013.
     */
    private final app.forms.core.collections.ObjectMap<Integer, Prototype> permanentObjects;
    /**
     * Objects registered through storeObject; getObject consults this map only for ids absent from
     * permanentObjects.
     */
    private final app.forms.core.collections.ObjectMap<Integer, Prototype> createdObjects;
    /**
     * Selection fields hold ids, not objects, so every getCurrent call looks the object up again
     * and sees later changes or removals.
     */
    private int selectedFontId;
    private int selectedBrushId;
    private int selectedPenId;
    private int selectedBitmapId;
    /**
     * Holds selection ids in groups of four pushed by saveState.
     */
    private final ArrayStack<Integer> savedState = new ArrayStack<>();

    public GdiDeviceContext() {
        app.forms.core.collections.ObjectMap<Integer, Prototype> temp = new app.forms.core.collections.ObjectMap<>();
        BoxBounds bounds = new BoxBounds();
        bounds.setRight(0);
        // Each stock brush is a BoxBounds whose bottom field carries its color and whose right
        // field is zero.
        bounds.setBottom(0xFFFFFFFF);
        temp.put(Integer.MIN_VALUE, bounds); // White Brush Object
        bounds = new BoxBounds();
        bounds.setRight(0);
        bounds.setBottom(0xFFC0C0C0); // color is LTGRAY
        temp.put(0x80000001, bounds); // LTGRAY Brush Object
        bounds = new BoxBounds();
        bounds.setRight(0);
        bounds.setBottom(0xFF808080); // GRAY color
        temp.put(0x80000002, bounds); // GRAY Brush Object

        bounds = new BoxBounds();
        bounds.setRight(0);
        bounds.setBottom(0xFF404040); // DKGRAY color
        temp.put(0x80000003, bounds); // DKGRAY Brush Object

        bounds = new BoxBounds();
        bounds.setRight(0);
        bounds.setBottom(0xFF000000); // black color
        temp.put(0x80000004, bounds); // BlackBrush Object
        // Stored as null, so getObject and getCurrentBrush return null while this id is selected.
        temp.put(0x80000005, null); // Null Brush Object
        // The two stock fonts at MIN_VALUE+6 and +7 differ only in the level taken from
        // IccProfile.
        ItemHolder fontObj = new ItemHolder();
        fontObj.setCapacity(0);
        fontObj.copyBufferTo(new Point2(1, 0));
        fontObj.setLevel(IccProfile.noColor());
        temp.put(Integer.MIN_VALUE + 6, fontObj);
        fontObj = new ItemHolder();
        fontObj.setCapacity(0);
        fontObj.copyBufferTo(new Point2(1, 0));
        fontObj.setLevel(IccProfile.alphaMask());
        temp.put(Integer.MIN_VALUE + 7, fontObj);
        // MIN_VALUE+8 maps to null and MIN_VALUE+9 is never put, so getObject returns null for
        // both.
        temp.put(Integer.MIN_VALUE + 8, null);
        // The three stock pens differ in their third byte and in the first value of their
        // PackedByte state.
        ByteRecord defaultPen = new ByteRecord();
        defaultPen.setThirdByte((byte) -1);
        defaultPen.setState(new PackedByte((byte) 1, (byte) 0));
        temp.put(Integer.MIN_VALUE + 10, defaultPen);
        ByteRecord nullPen = new ByteRecord();
        nullPen.setThirdByte((byte) 0);
        nullPen.setState(new PackedByte((byte) 1, (byte) 0));
        temp.put(Integer.MIN_VALUE + 11, nullPen);
        ByteRecord biPen = new ByteRecord();
        biPen.setThirdByte((byte) 0);
        biPen.setState(new PackedByte((byte) 2, (byte) 0));
        temp.put(Integer.MIN_VALUE + 12, biPen);
        // Ids +13, +14, +16 and +17 share the one object stored at +12, so a change to it shows
        // under all five ids.
        temp.put(Integer.MIN_VALUE + 13, temp.get(Integer.MIN_VALUE + 12));
        temp.put(Integer.MIN_VALUE + 14, temp.get(Integer.MIN_VALUE + 12));
        temp.put(Integer.MIN_VALUE + 15, new BitmapObject()); // default bitmap
        temp.put(Integer.MIN_VALUE + 16, temp.get(Integer.MIN_VALUE + 12));
        temp.put(Integer.MIN_VALUE + 17, temp.get(Integer.MIN_VALUE + 12));
        // Slots +18 (0x80000012) and +19 (0x80000013) hold what copy() returns for the white brush
        // and the first stock font; selectObject writes colors and levels into these entries.
        temp.put(Integer.MIN_VALUE + 18, temp.get(Integer.MIN_VALUE + 0).copy());
        temp.put(Integer.MIN_VALUE + 19, temp.get(Integer.MIN_VALUE + 6).copy());
        this.permanentObjects = temp;
        this.createdObjects = new app.forms.core.collections.ObjectMap<>();

        // select default stock
        this.selectedFontId = Integer.MIN_VALUE + 7;
        this.selectedBrushId = Integer.MIN_VALUE;
        // The default pen id +13 resolves to the shared pen object stored at +12.
        this.selectedPenId = Integer.MIN_VALUE + 13;
        this.selectedBitmapId = Integer.MIN_VALUE + 15;
    }

    /**
     * Only records the object; it becomes current only once selectObject is called with the same
     * id.
     */
    public void storeObject(int gdiObjId, Prototype obj) {
        this.createdObjects.addItem(gdiObjId, obj);
    }

    /**
     * Looks in permanentObjects first, so an object stored in createdObjects under a stock id is
     * never returned; null comes back both for unknown ids and for ids stored with a null value.
     */
    public Prototype getObject(int gdiObjId) {
        app.forms.core.collections.ObjectMap<Integer, Prototype> map;
        if (this.permanentObjects.containsKey(gdiObjId)) {
            map = this.permanentObjects;
        } else if (this.createdObjects.containsKey(gdiObjId)) {
            map = this.createdObjects;
        } else {
            return null;
        }
        return map.get(gdiObjId);
    }

    public Gauge getCurrentFont() {
        return (Gauge) this.getObject(this.selectedFontId);
    }

    /**
     * Four ids have dedicated cases; any other id is sorted by the runtime type of its object, and
     * an object of no listed type leaves every selection unchanged.
     */
    public void selectObject(int gdiObjId) {
        switch (gdiObjId) {
            case 0x80000005: // null brush object
                this.selectedBrushId = gdiObjId;
                break;
            case 0x80000008: // empty font slot
                this.selectedFontId = gdiObjId;
                break;

            case 0x80000012: { // brush slot that takes over the color of the current brush
                // Example: with the gray brush 0x80000002 selected, its bottom value 0xFF808080 is
                // written into the slot at 0x80000012 before that slot becomes the selected brush.
                Prototype obj = this.getObject(this.selectedBrushId);
                // If the current brush is null, as after selecting 0x80000005, the slot keeps
                // whatever color it last had.
                if (obj != null) {
                    // A current brush that is not a BoxBounds, such as a Frame, yields
                    // IccProfile.noColor() and a log line instead of its own color.
                    int color = IccProfile.noColor();
                    BoxBounds temp = app.forms.core.util.base.Coercions.castOrNull(obj, BoxBounds.class);
                    if (temp != null) {
                        color = temp.getBottom();
                    } else {
                        Logger2.logInfo(StringUtils2.concat(ReferenceUtil.classOf(this).getNamespace(), ".SelectObject Id = ",
                                BitFlags.nameOf(ObjectIds.class, gdiObjId), " BrushObj is ", ReferenceUtil.classOf(obj).getNamespace()));
                    }

                    BoxBounds brushObj = (BoxBounds) this.permanentObjects.get(0x80000012);
                    brushObj.setBottom(color);
                }

                this.selectedBrushId = gdiObjId;
                break;
            }
            case 0x80000013: { // font slot that takes over the color of the current font
                Gauge obj = (Gauge) this.getObject(this.selectedFontId);
                // When the current font resolves to null, the slot's level is left as it was, yet
                // the slot is still selected below.
                if (obj != null) {

                    ItemHolder fontObj = (ItemHolder) this.permanentObjects.get(0x80000013);
                    fontObj.setLevel(obj.getLevel());
                }
                this.selectedFontId = gdiObjId;
                break;
            }
            default: {
                // Frame objects count as brushes alongside BoxBounds, and AppearanceForm objects
                // are accepted without effect.
                Prototype obj = this.getObject(gdiObjId);
                if (app.forms.core.util.base.Coercions.isInstanceOf(obj, Gauge.class)) {
                    this.selectedFontId = gdiObjId;
                } else if (obj instanceof BoxBounds || obj instanceof Frame) {
                    this.selectedBrushId = gdiObjId;
                } else if (app.forms.core.util.base.Coercions.isInstanceOf(obj, ByteRecord.class)) {
                    this.selectedPenId = gdiObjId;
                } else if (app.forms.core.util.base.Coercions.isInstanceOf(obj, BitmapObject.class)) {
                    this.selectedBitmapId = gdiObjId;
                } else if (app.forms.core.util.base.Coercions.isInstanceOf(obj, AppearanceForm.class)) {
                    // accepted without changing the selection
                } else {
                    // The message prints null when getObject found no object for the id.
                    Logger2.logInfo(StringUtils2.concat(ReferenceUtil.classOf(this).getNamespace(), ".SelectObject Unknown object type: ",
                            obj != null ? ReferenceUtil.classOf(obj).getNamespace() : "null", ", Id: ", IntConversions.formatInt(gdiObjId)));
                }
            }
        }
    }

    public Prototype getCurrentBrush() {
        return this.getObject(this.selectedBrushId);
    }

    public BitmapObject getCurrentBitmap() {
        return (BitmapObject) this.getObject(this.selectedBitmapId);
    }

    /**
     * Pushes font, brush, pen and bitmap in that order; only ids are saved, so changes to objects
     * themselves, such as colors written into 0x80000012, are not undone by restoreState.
     */
    public void saveState() {
        this.savedState.push(this.selectedFontId);
        this.savedState.push(this.selectedBrushId);
        this.savedState.push(this.selectedPenId);
        this.savedState.push(this.selectedBitmapId);
    }

    public void deleteObject(int gdiObjId) {
        // The test holds for every negative id: 0x80000003 & 0x80000000 keeps the top bit and
        // returns early, while 42 reaches remove. A created object stored under a negative id is
        // therefore never removed, and a selection still pointing at a removed id later resolves
        // to null.
        if ((gdiObjId & Integer.MIN_VALUE) == Integer.MIN_VALUE) return; // It is not possible to delete pre-existing objects
        this.createdObjects.remove(gdiObjId);
    }

    public ByteRecord getCurrentPen() {
        return (ByteRecord) this.getObject(this.selectedPenId);
    }

    public void restoreState() {
        // Pops in the reverse order of saveState's pushes, so each call needs a matching earlier
        // saveState.
        this.selectedBitmapId = (Integer) this.savedState.pop();
        this.selectedPenId = (Integer) this.savedState.pop();
        this.selectedBrushId = (Integer) this.savedState.pop();
        this.selectedFontId = (Integer) this.savedState.pop();
    }
}
