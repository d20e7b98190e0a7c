/*
 * Keeps the drawing state for rendering one metafile and turns GDI-style calls into calls on an
 * AbstractTileHandler. render must run first: it stores the header and output, builds the
 * GdiObjectTable (null placeholders for file types 1 and 2; predefined brushes, pens, fonts and
 * select records for types 3 to 5), creates a fresh DeviceContext and state stack, and then calls
 * the subclass's drawContents. During drawContents the subclass calls the protected setters and
 * the drawing and clip methods. The setters update the DeviceContext or the current bounds and
 * recompute the mapping transform. The clip methods map logical rectangles to device coordinates
 * through that transform before handing them to the output. saveState and restoreState bracket
 * nested state through one shared stack.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.graphics.nodes.Size;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.common.lang.base.types.Conversions;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.awt.geom.AffineTransform;

/**
 * 封装由Windows创建的元文件的抽象元文件渲染器类型.
 */
abstract class MetafileRenderer {
    /**
     * Current device context. saveState replaces it with a copy and restoreState replaces it with
     * the popped instance, so an earlier reference keeps the old state.
     */
    private DeviceContext records;

    private MetafileReader header;

    /**
     * Set by render from its argument and used by every drawing and clip method.
     */
    protected AbstractTileHandler output;

    /**
     * Built anew by each render call; its contents and order depend on the metafile type.
     */
    private GdiObjectTable objectTable;
    /**
     * Holds pairs pushed by saveState: bounds first, then the device context, so restoreState must
     * pop them in reverse order.
     */
    private ArrayStack stateStack;

    /**
     * setPosition and updateBounds replace this rather than mutating it, so a rectangle pushed by
     * saveState keeps its values. restoreState copies a saved rectangle back into it.
     */
    private FloatRectangle currentBounds;

    /**
     * offsetPoint mutates this in place, and getPoint hands out this same instance.
     */
    private FloatPoint currentPoint;

    protected boolean fontRecordsAdded;

    /**
     * 创建元文件渲染器类型的实例.
     */
    MetafileRenderer() {
        // Copies keep later in-place writes, such as offsetPoint and restoreState's copyTo, from
        // changing the shared EMPTY constants.
        this.currentBounds = FloatRectangle.EMPTY.copy();
        this.currentPoint = FloatPoint.EMPTY.copy();
    }

    /**
     * Append the specified font record to the GDI object table for the metafile
     * currently being parsed.
     *
     * @param fontName The font name, for example "Courier New".
     */
    private void addFontRecord(String fontName) {
        WmfFont fontRecord = new WmfFont();
        fontRecord.setFaceName(fontName);
        objectTable.add(fontRecord);
    }

    /**
     * Appends the given pen color to the GDI object table.
     *
     * @param penColor The pen color in system format.
     */
    private void addPenRecord(Color2 penColor) {
        PenRecord pen = new PenRecord();
        // A transparent pen color gives a pen in the null style (setObjectIndex ignores its
        // argument), so createPen later returns null for it instead of a drawing pen.
        if (Color2.matches(penColor, Color2.TRANSPARENT)) {
            pen.setObjectIndex(5);
        } else {
            pen.setPenColor(penColor);
        }
        objectTable.add(pen);
    }

    /**
     * Translates GDI polygon fill mode constants to those used in the
     * library.
     *
     * @param fillMode The GDI fill mode constant to translate.
     * @return Code describing the fill mode.
     */
    static int toPolyFillMode(int fillMode) {
        int result = 0;
        // Maps 1 to 0 and 2 to 1. Any other value, such as 0 or 3, throws instead of falling back
        // to a default.
        switch (fillMode) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            default:
                throw new InvalidStateException(
                        StringUtils2.format("Unknown GDI fill mode[{0}].", fillMode));
        }
        return result;
    }

    /**
     * Appends an empty select-object record to the current GDI object table.
     */
    private void addDefaultObjects() {
        SelectObjectRecord selectObjectRecord = new SelectObjectRecord();
        objectTable.add(selectObjectRecord);
    }

    /**
     * Append the specified brush information to the current GDI object table.
     *
     * @param brushColor The brush color in system format.
     */
    private void addBrush(Color2 brushColor) {
        TileReader brush = new TileReader();
        // Transparent brushes are marked ended instead of being given a color.
        if (Color2.matches(brushColor, Color2.TRANSPARENT)) {
            brush.markEnded(1);
        } else {

            brush.setCodec(brushColor);
        }
        objectTable.add(brush);
    }

    /**
     * Translates the specified bounds rectangle to its screen coordinates.
     *
     * @param bounds Bounds rectangle to translate.
     * @return The translated rectangle.
     */
    private FloatRectangle toDeviceRect(FloatRectangle bounds) {
        // Only the top-left and bottom-right corners are mapped. For example, bounds at (10, 20)
        // of size 30 by 40, under a transform that doubles both axes, give corners (20, 40) and
        // (80, 120), which fromCorners joins into the device rectangle.
        FloatPoint[] extents =
                {
                        new FloatPoint(bounds.getX(), bounds.getY()),
                        new FloatPoint(bounds.getX() + bounds.getWidth(),
                                bounds.getY() + bounds.getHeight())
                };
        // The corners are read back from extents after transformAll, so the mapped values are the
        // ones used to build the result.
        records.getMappingTransform().transformAll(extents);
        return FloatRectangle.fromCorners(extents[0].getX(), extents[0].getY(),
                extents[1].getX(), extents[1].getY());
    }

    /**
     * Gets the current coordinates of the position used in drawing
     * operations.
     *
     * @return The current position in the current record.
     */
    final FloatPoint getPoint() {
        // Returns the live instance, not a copy, so a caller that changes it moves the current
        // position.
        return this.currentPoint;
    }

    /**
     * Gets the current header of the metafile being rendered.
     *
     * @return The current header record of the metafile being rendered.
     */
    final MetafileReader getHeader() {
        return this.header;
    }

    /**
     * Add the specified metafile object to the object table.
     *
     * @param record Metafile object to add to the object table.
     */
    protected final void registerObject(Versioned record) {
        objectTable.add(record);
    }

    /**
     * Render the previously added output records.
     */
    protected abstract void drawContents();

    /**
     * Sets the mapping mode of the device context to the specified value.
     *
     * @param b The mapping mode.
     */
    protected final void setMapMode(int b) {
        // The mapping transform is recomputed after each change to mode, origin or extent, so that
        // later toDeviceRect and offsetClipRegion calls use the new mapping.
        records.setMapMode(b);
        records.updateMappingTransform();
    }

    /**
     * Sets the background colour (held in the device context's brush colour).
     *
     * @param penColor The background colour.
     */
    protected final void setBackgroundColor(Color2 penColor) {
        records.setBrushColor(penColor);
    }

    /**
     * Moves the clip region of the device context by the given offset.
     *
     * @param scale Offset, multiplied by the mapping transform scale.
     */
    protected final void offsetClipRegion(FloatSize scale) {
        // Only the scale of the mapping transform is applied, not its translation, because the
        // argument is a relative offset. For example, an offset of (5, 3) with scales 2 and 0.5
        // moves the clip by (10, 1.5).
        records.getClipRegion().transform(AffineTransform.getTranslateInstance(scale.getWidth() * records.getMappingTransform().getScaleX(),
                scale.getHeight() * records.getMappingTransform().getScaleY()));
    }

    /**
     * Narrows the clip to the given rectangle.
     *
     * @param bounds The rectangle in logical coordinates.
     */
    protected final void intersectClipRect(FloatRectangle bounds) {
        // The logical rectangle is mapped to device coordinates before the output sees it.
        output.beginGroup(toDeviceRect(bounds));
    }

    /**
     * Copies the specified point into the current position.
     *
     * @param offset The new current position.
     */
    final void offsetPoint(FloatPoint offset) {
        // Copies into the existing current point rather than keeping the argument, so later
        // changes to the caller's object do not move the current position.
        offset.copyTo(this.currentPoint);
    }

    /**
     * Prepares the object table and device context for the given metafile
     * and renders its contents.
     *
     * @param parser The metafile header.
     * @param output The handler receiving the rendered output, may be null.
     * @param fontRecordTable Unused.
     */
    final void render(MetafileReader parser, AbstractTileHandler output,
                          MetaFileMarker fontRecordTable) {
        this.header = parser;
        this.output = output;
        switch (this.header.getFileType()) {
            case 1:
            case 2:
                // Types 1 and 2 start with null placeholders, one for each step of the loop that
                // counts i up to header.getHeaderSize(). For example, a header size of 3 leaves
                // three empty slots.
                this.objectTable = new GdiObjectTable(false);
                for (long i = 0; Conversions.toUnsignedLong(i, 10) < this.header.getHeaderSize(); i++) {
                    this.objectTable.add(null);
                }

                break;
            case 3:
            case 4:
            case 5:
                // Types 3 to 5 start with predefined objects instead: six brushes, four pens, five
                // font records, an EntryTable, two more font records and two select-object
                // records, twenty entries in all. The order of these calls decides where each
                // predefined object sits in the table.
                this.objectTable = new GdiObjectTable(true);
                // Predefined brushes, pens and fonts.
                Color2 color = Color2.WHITE;
                this.addBrush(color);
                Color2 black = Color2.BLACK;
                this.addBrush(Color2.SILVER);
                this.addBrush(Color2.GRAY);
                this.addBrush(new Color2(64, 64, 64));
                this.addBrush(black);
                this.addBrush(Color2.TRANSPARENT);
                this.addPenRecord(color);
                this.addPenRecord(black);
                this.addPenRecord(Color2.TRANSPARENT);
                this.addPenRecord(Color2.TRANSPARENT);
                this.addFontRecord("Microsoft Sans Serif");
                this.addFontRecord("Courier New");
                this.addFontRecord("Microsoft Sans Serif");
                this.addFontRecord("Tahoma");
                this.addFontRecord("Microsoft Sans Serif");
                objectTable.add(new EntryTable());
                this.addFontRecord("Microsoft Sans Serif");
                this.addFontRecord("Microsoft Sans Serif");
                addDefaultObjects();
                addDefaultObjects();
                break;
            default:
                // Any other file type throws before the device context is created, with header and
                // output already replaced.
                throw new InvalidStateException("Unknown metafile type.");
        }

        // A new device context and an empty state stack for each call keep state from an earlier
        // render out of this one.
        this.records = new DeviceContext(this);
        this.stateStack = new ArrayStack();
        // Bounds restart at the origin with a copy of the default size.
        this.currentBounds = new FloatRectangle(
                FloatPoint.EMPTY.copy(), MetafileReader.defaultSize.copy());
        // endGroup is skipped for type 1 files and when no output was given.
        if (this.header.getFileType() != 1 && this.output != null) {
            this.output.endGroup();
        }

        // Runs only after the table, device context and bounds are ready, since the protected
        // methods it calls use them.
        this.drawContents();
    }

    /**
     * Sets the background mode (held in the device context's poly-fill field).
     *
     * @param flags The background mode.
     */
    protected final void setBackgroundMode(int flags) {
        records.setPolyFillMode(flags);
    }

    /**
     * Passes the specified point to the device context and updates the
     * mapping transform.
     *
     * @param point The point to set.
     */
    protected final void setWindowOrigin(FloatPoint point) {
        // The window origin is stored as the device context's viewport origin.
        records.setViewportOrigin(point);
        records.updateMappingTransform();
    }

    /**
     * Pops the previously saved device context and bounds from the state
     * stack.
     */
    final void restoreState() {
        // Must follow a matching saveState. The device context is popped before the bounds, the
        // reverse of the push order, and the saved bounds are copied into the current rectangle
        // rather than replacing it.
        output.beginLayer();
        this.records = (DeviceContext) stateStack.pop();
        Conversions.requireValue(stateStack.pop(), FloatRectangle.class).copyTo(currentBounds);
    }

    /**
     * Sets the text colour (held in the device context's background colour).
     *
     * @param color The text colour.
     */
    protected final void setTextColor(Color2 color) {
        records.setBackgroundColor(color);
    }

    /**
     * Sets the extent of the window associated with the device context being
     * used in drawing operations.
     *
     * @param newSize The new extent.
     */
    protected final void setWindowExtent(FloatSize newSize) {
        records.setViewportExtent(newSize);
        records.updateMappingTransform();
    }

    /**
     * Moves the current bounds to the specified position and updates the
     * mapping transform.
     *
     * @param offset The new position of the current bounds.
     */
    protected final void setViewportOrigin(FloatPoint offset) {
        // Unlike setWindowOrigin, this moves the current bounds rather than handing the point to
        // the device context.
        setPosition(offset);
        records.updateMappingTransform();
    }

    /**
     * Moves the current bounds to the specified position, keeping their
     * width and height.
     *
     * @param position New GDI point position.
     */
    final void setPosition(FloatPoint position) {
        this.currentBounds =
                new FloatRectangle(position.getX(), position.getY(),
                        this.currentBounds.getWidth(), this.currentBounds
                        .getHeight());
    }

    /**
     * Sets the specified new size for the window associated with the
     * current device context, and adjusts the scale of the clip region
     * accordingly.
     *
     * @param newSize The base width and height to set for the current
     *            device context.
     */
    protected final void setViewportExtent(FloatSize newSize) {
        // The bounds size is updated before the device context's extent is set and the transform
        // is recomputed.
        updateBounds(newSize);
        records.setIsotropicExtent(newSize);
        records.updateMappingTransform();
    }

    /**
     * Cuts the given rectangle out of the clip.
     *
     * @param clipBounds The rectangle in logical coordinates.
     */
    protected final void excludeClipRect(FloatRectangle clipBounds) {
        // Also mapped to device coordinates before reaching the output.
        output.onLayerStart(toDeviceRect(clipBounds));
    }

    /**
     * Makes the point the current position and ends the open figure.
     *
     * @param point The new current position.
     */
    protected final void moveTo(FloatPoint point) {
        offsetPoint(point);
        output.setClipped(false);
    }

    /**
     * Draws a rectangle with the current pen and brush.
     *
     * @param clipUnitBounds The rectangle.
     */
    protected final void drawRectangle(FloatRectangle clipUnitBounds) {
        // The rectangle reaches the output in logical coordinates, unlike the clip methods, which
        // map theirs first.
        output.endFeature(clipUnitBounds);
    }

    /**
     * Sets the text alignment flags.
     *
     * @param mode The text alignment.
     */
    protected final void setTextAlign(int mode) {
        this.records.setTextAlign(mode);
    }

    /**
     * Gets the GDI object table of the metafile being rendered.
     *
     * @return The GDI object table.
     */
    final GdiObjectTable getObjectTable() {
        return objectTable;
    }

    /**
     * Selects the object with the given handle into the device context.
     *
     * @param mode The object handle.
     */
    protected final void selectObject(int mode) {
        records.selectObject(mode);
    }

    /**
     * Sets the size of the current bounds to the specified value while
     * preserving their position.
     *
     * @param newBounds New size of the current bounds.
     */
    final void updateBounds(FloatSize newBounds) {
        this.currentBounds =
                new FloatRectangle(this.currentBounds.getX(),
                        this.currentBounds.getY(), newBounds.getWidth(),
                        newBounds.getHeight());
    }

    /**
     * Passes the specified point to the output and makes it the current
     * position.
     *
     * @param point The new current position.
     */
    protected final void lineTo(FloatPoint point) {
        // The output gets the point first; only then does it become the current position.
        output.drawPoint(point);
        offsetPoint(point);
    }

    /**
     * Pushes the current state onto the state stack to be restored later.
     */
    final void saveState() {
        // The current bounds and device context are pushed as they are, and the context is
        // replaced by a copy. Later setters therefore change only the copy, and restoreState can
        // bring the pushed one back.
        stateStack.push(currentBounds);
        stateStack.push(records);
        records = records.copy();
        output.onStart();
    }

    /**
     * Gets the current record of the device being written to the file
     * currently being written.
     *
     * @return The current device record for the file being written.
     */
    final DeviceContext getStateRecord() {
        return this.records;
    }

    /**
     * Gets the current bounds of the record being written to the file
     * currently being written.
     *
     * @return The current bounds for the file currently being written.
     */
    final FloatRectangle getBounds() {
        return this.currentBounds;
    }

    /**
     * Sets the size of the current bounds to the specified value while
     * preserving their position, and updates the mapping transform.
     *
     * @param newSize Size of the new bounds to set.
     */
    protected final void scaleViewportExtent(FloatSize newSize) {
        // Unlike setViewportExtent, this leaves the device context's extent alone and only resizes
        // the bounds before recomputing the transform.
        this.updateBounds(newSize);
        records.updateMappingTransform();
    }

    /**
     * Removes the metafile object with the specified index.
     *
     * @param index The record index.
     */
    protected final void deleteObject(int index) {
        objectTable.remove(index);
    }
}
