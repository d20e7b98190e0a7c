/*
 * Holds one table cell's settings and child elements, and lays them out and draws them inside a
 * rectangle on the page. computeBounds fixes that rectangle from the origin, the spans and the
 * border widths. layoutRemainder measures how much of the children fit, setting overflow,
 * contentHeight and rowEnd. layoutContent then renders the image, the children and the borders
 * into a fresh NodeList2, using those bounds and that contentHeight for the vertical offset.
 * deepClone copies the settings and children but leaves the layout results at their defaults, so a
 * clone needs new bounds before it is drawn.
 */
package app.forms;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.ValueSupplier;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TableCell implements ValueSupplier
{
    private static final Logger LOG = Logger.getLogger(TableCell.class.getName());
    /**
     * Set only by computeBounds or setBounds; drawCell, layoutContent and layoutRemainder read it
     * without a null check, so one of those setters must run first.
     */
    private Rect bounds;
    private boolean overflow;
    private boolean keepTogether;
    private CellBorderSet content;
    private String url;
    private double width;
    private boolean widthFixed;
    private boolean filled;
    private boolean contentCleared;
    private double contentHeight;
    /**
     * Index of the first child that the most recent FlowLayout run did not place.
     */
    private int rowEnd;
    private ShapeStyle layout;
    private boolean overflowed;
    private boolean sizeSet;
    private Rectangle2 borders;
    /**
     * Bits set in computeBounds and passed to drawCellShading: 1 for first row and first cell, 2
     * for first row and last cell, 4 for last row and last cell, 8 for last row and first cell.
     */
    private int borderFlags;
    private ImageStamp imageSource;
    /**
     * Starts at 1 and is handed to every FlowLayout this cell builds.
     */
    private int kidIndex = 1;
    /**
     * Compared with BLACK in drawCell, so the default value means no shading is drawn.
     */
    private Color2 alignment = Color2.BLACK;
    private int rowSpan = 1;
    private boolean wordWrapped = true;
    private PdfArray children = new PdfArray();
    private int colSpan = 1;
    /**
     * Vertical mode read in layoutContent: 2 (the default) lowers the content by half the spare
     * height, 3 lowers it by all of it, and any other value leaves it at the top.
     */
    private int layoutMode = 2;
    
    static {
        // Stops LOG records from reaching parent handlers, so the INFO messages about temp files
        // go only to handlers attached to this logger.
        TableCell.LOG.setUseParentHandlers(false);
        new StringIndex("IsNoBorder", "BackgroundColor", "BackgroundImageFile", "Alignment", "VerticalAlignment", "IsWordWrapped", "ColSpan", "RowSpan", "Border", "DefaultCellTextState", "Margin");
    }
    
    final void drawCell(final lib.shared.core.runtime.port.system.xml.NodeList2 nodeList, final double width) {
        if (Color2.differs(this.getAlignment(), Color2.BLACK)) {
            TableLayout.drawCellShading(new SizePair(this.bounds.getLeft(), this.bounds.getTop()), this.bounds.getRight() - this.bounds.getLeft(), this.bounds.getBottom() - this.bounds.getTop(), this.getAlignment(), nodeList, this.borderFlags, width);
        }
    }
    
    final void computeBounds(final double n, final double n2, final TableRow tableRow, final TableLayout tableLayout, final int index, final double n3) {
        // Position of this cell's row in the table; index is the cell's position within that row.
        final int index2 = tableLayout.getRows().indexOf(tableRow);
        // Corner bits are recorded only when the layout's indent is 1; a table with one row and
        // one cell gets all four, 0xF.
        if (1 == tableLayout.getIndent()) {
            // Record which corners of the table this cell occupies
            final int count = tableLayout.getRows().getCount();
            final int count2 = tableRow.getCells().getCount();
            if (index2 == 0 && index == 0) {
                this.borderFlags |= 0x1;
            }
            if (index2 == 0 && index == count2 - 1) {
                this.borderFlags |= 0x2;
            }
            if (index2 == count - 1 && index == count2 - 1) {
                this.borderFlags |= 0x4;
            }
            if (index2 == count - 1 && index == 0) {
                this.borderFlags |= 0x8;
            }
        }
        // Border spans inset the rectangle: the left span moves the left edge right, the right
        // span moves the right edge left, and the bottom span lowers both the top and bottom
        // edges; without a CellBorderSet all three are zero.
        final CellBorderSet content = this.getContent();
        double left2 = 0.0;
        double right3;
        double right2;
        double bottom;
        if (content != null) {
            final double left = tableLayout.getBorderSpan(content.getLeft());
            right3 = tableLayout.getBorderSpan(content.getRight());
            right2 = tableLayout.getBorderSpan(content.getBottom());
            bottom = left;
        }
        else {
            bottom = (right3 = (right2 = 0.0));
        }
        double n4 = 0.0;
        // With widthFixed and getColSpan() > 1, the heights of up to colSpan-1 preceding rows are
        // added to the top edge, skipping indices below getRepeatingRowsCount(); for example, row
        // 5 with colSpan 3 adds rows 4 and 3.
        if (this.getColSpan() > 1 && this.widthFixed) {
            for (int i = index2 - 1; i > index2 - this.getColSpan(); --i) {
                if (i >= tableLayout.getRepeatingRowsCount()) {
                    n4 += tableLayout.getRows().getItem(i).getRowHeight();
                }
            }
        }
        // With widthFixed and getRowSpan() > 1, the widths of up to rowSpan-1 preceding cells in
        // the same row move the left edge left, ignoring negative indices; cell 1 with rowSpan 3
        // adds only cell 0.
        if (this.getRowSpan() > 1 && this.widthFixed) {
            double n5 = 0.0;
            for (int j = index - 1; j > index - this.getRowSpan(); --j) {
                if (j >= 0) {
                    n5 += tableLayout.getRows().getItem(index2).getCells().getItem(j).getWidth();
                }
            }
            left2 = n5;
        }
        // The x edges come from n and the width and the y edges from n2 and n3; for example, n=10,
        // width 50 and zero spans give left 10 and right 60.
        this.bounds = new Rect(n + bottom - left2, n2 + n4 - right2, n + this.getWidth() - right3, n2 - right2 - n3);
    }
    
    final void setBounds(final Rect bounds) {
        this.bounds = bounds;
    }
    
    public final int getKidIndex() {
        return this.kidIndex;
    }
    
    public final Rectangle2 getBorders() {
        return this.borders;
    }
    
    public final Color2 getAlignment() {
        return this.alignment;
    }
    
    public final int getColSpan() {
        return this.colSpan;
    }
    
    @Deprecated
    public final String getUrl() {
        return this.url;
    }
    
    public final void setRowSpan(final int rowSpan) {
        this.rowSpan = rowSpan;
    }
    
    public final ImageStamp getImageSource() {
        return this.imageSource;
    }
    
    public final ShapeStyle getLayout() {
        // Created lazily on first access, so this getter never returns null.
        if (null == this.layout) {
            this.layout = new ShapeStyle();
        }
        return this.layout;
    }
    
    public final void setKeepTogether(final boolean keepTogether) {
        this.keepTogether = keepTogether;
    }
    
    final boolean isFilled() {
        return this.filled;
    }
    
    final void setContentHeight(final double contentHeight) {
        this.contentHeight = contentHeight;
    }
    
    final boolean hasOverflow() {
        return this.overflow;
    }
    
    public final void setLayoutMode(final int layoutMode) {
        this.layoutMode = layoutMode;
    }
    
    public final int getLayoutMode() {
        return this.layoutMode;
    }
    
    public final void setChildren(final PdfArray children) {
        this.children = children;
    }
    
    public final PdfArray getChildren() {
        return this.children;
    }
    
    public final void setImageSource(final ImageStamp imageSource) {
        this.imageSource = imageSource;
    }
    
    final double getContentHeight() {
        return this.contentHeight;
    }
    
    final int getRowEnd() {
        return this.rowEnd;
    }
    
    public final void setWidth(final double width) {
        this.width = width;
    }
    
    public final boolean isKeepTogether() {
        return this.keepTogether;
    }
    
    public final double getWidth() {
        return this.width;
    }
    
    public final void setKidIndex(final int kidIndex) {
        // Marks the kid index as explicitly set; sizeSet is passed to each FlowLayout alongside
        // it.
        this.sizeSet = true;
        this.kidIndex = kidIndex;
    }
    
    final lib.shared.core.runtime.port.system.xml.NodeList2 layoutContent(final TableLayout tableLayout, final Page renderer, final double contentHeight, final boolean b) {
        final lib.shared.core.runtime.port.system.xml.NodeList2 renderedPage = new lib.shared.core.runtime.port.system.xml.NodeList2();
        final ImageStamp imageSource = this.getImageSource();
        app.forms.core.internal.platform.system.io.AbstractStream file = null;
        if (null != imageSource) {
            String filename;
            try {
                // With no in-memory image, the source is resolved to a file name and opened with
                // mode 3; the finally block closes whichever stream was used, even if
                // createContentStream throws.
                if (this.getImageSource().getImage() == null) {
                    filename = ImageStamp.fetchSource(this.getImageSource().getSource());
                    file = new app.forms.core.internal.platform.system.io.FileStream(filename, 3);
                }
                else {
                    file = this.getImageSource().getImage();
                    filename = null;
                }
                renderedPage.addAll(renderer.createContentStream(file, this.bounds, new IntHolder(0), true));
            }
            finally {
                if (null != file) {
                    file.closeStream();
                }
            }
            // The local file is removed only when the URL starts with http and a file name was
            // fetched, first through TempFileManager and then directly if it still exists;
            // failures are logged at INFO and never propagate.
            if (this.getUrl() != null && this.getUrl().startsWith("http")) {
                if (null != filename) {
                    try {
                        TempFileManager.deleteTempFile(filename);
                        final File file2 = new File(filename);
                        if (file2.exists() && !file2.delete()) {
                            TableCell.LOG.log(Level.INFO, "Temp file can't be deleted.");
                        }
                    }
                    catch (Exception ex) {
                        TableCell.LOG.log(Level.INFO, "Exception occur", ex);
                    }
                }
            }
        }
        double n;
        // With mode 2, an available height of 100 and a contentHeight of 60, the top is lowered by
        // 20; mode 3 lowers it by 40; when contentHeight is at least the available height, no
        // offset applies.
        if (this.getLayoutMode() == 2 && contentHeight > this.contentHeight) {
            n = (contentHeight - this.contentHeight) / 2.0;
        }
        else {
            n = 0.0;
        }
        if (this.getLayoutMode() == 3 && contentHeight > this.contentHeight) {
            n = contentHeight - this.contentHeight;
        }
        double height = this.contentHeight;
        int n2;
        // A cell with colSpan other than 1 lays out over its whole bounds height from the top,
        // using its own mode; a single cell uses the measured contentHeight, the manual offset and
        // mode 1.
        if (this.getColSpan() != 1) {
            height = this.bounds.getHeight();
            n2 = this.getLayoutMode();
            n = 0.0;
        }
        else {
            n2 = 1;
        }
        final FlowLayout flowLayout = new FlowLayout(renderer, this.getChildren(), renderedPage, this.bounds.getWidth(), height, this.borders, this.bounds.getLeft(), this.bounds.getTop() - n, this.wordWrapped, false, !b, tableLayout.isFixedLayout(), this.getKidIndex(), this.sizeSet, n2, this.bounds.getBottom());
        final boolean fitted = flowLayout.layoutItems();
        // Records how far the flow got so that callers can resume from this index.
        this.rowEnd = flowLayout.getItemIndex();
        // When everything fit, b is true and children remain beyond the reached index, the first
        // child is swapped with the child at that index.
        if (fitted && b && this.getChildren().getCount() > flowLayout.getItemIndex()) {
            this.getChildren().swap(0, flowLayout.getItemIndex());
        }
        if (!this.isKeepTogether()) {
            CellBorderSet cellBorderSet = this.getContent();
            // The border set is cloned before any edge is nulled, so the cell's own CellBorderSet
            // keeps all four sides for later calls.
            if (this.contentCleared && null != cellBorderSet) {
                cellBorderSet = Coercions.castOrNull(cellBorderSet.deepClone(), CellBorderSet.class);
                cellBorderSet.setBottom(null);
            }
            // An overflowing cell in a table without repeating rows loses its top edge and sets
            // contentCleared, so later calls also drop its bottom edge.
            if (this.overflow && null != cellBorderSet && tableLayout.getRepeatingRowsCount() == 0) {
                cellBorderSet = Coercions.castOrNull(cellBorderSet.deepClone(), CellBorderSet.class);
                this.contentCleared = this.overflow;
                cellBorderSet.setTop(null);
            }
            TableLayout.drawCellBorders(cellBorderSet, new SizePair(this.bounds.getLeft(), this.bounds.getTop()), new SizePair(this.bounds.getRight(), this.bounds.getBottom()), renderedPage, 0);
        }
        return renderedPage;
    }
    
    public final int getRowSpan() {
        return this.rowSpan;
    }
    
    final Rect getBounds() {
        return this.bounds;
    }
    
    final boolean layoutRemainder(final TableLayout tableLayout, final Page renderer, final double n, final double top, final boolean b) {
        final lib.shared.core.runtime.port.system.xml.NodeList2 handle = new lib.shared.core.runtime.port.system.xml.NodeList2();
        final FlowLayout flowLayout = new FlowLayout(renderer, this.getChildren(), handle, this.bounds.getWidth(), this.bounds.getHeight(), this.borders, this.bounds.getLeft(), top, this.wordWrapped, true, b, tableLayout.isFixedLayout(), this.getKidIndex(), this.sizeSet, this.getLayoutMode(), n);
        // overflow is true only when the layout did not fit and unplaced children remain;
        // contentHeight becomes the bounds top minus the flow's remaining height.
        this.overflow = (!flowLayout.layoutItems() && flowLayout.getItemIndex() < this.getChildren().getCount());
        this.contentHeight = this.bounds.getTop() - flowLayout.getRemainingHeight();
        // Whether the flow started on the page, exposed through isOverflowed.
        this.overflowed = flowLayout.isStartedOnPage();
        this.rowEnd = flowLayout.getItemIndex();
        return this.overflow;
    }
    
    @Override
    public final Object deepClone() {
        // Bounds, url, overflow state, contentHeight, rowEnd, layout and wordWrapped are not
        // carried over and start at their defaults in the clone.
        final TableCell key = new TableCell();
        key.setKeepTogether(this.isKeepTogether());
        key.setColSpan(this.getColSpan());
        key.setRowSpan(this.getRowSpan());
        key.setWidth(this.getWidth());
        key.filled = this.filled;
        key.widthFixed = this.widthFixed;
        key.setLayoutMode(this.getLayoutMode());
        // setKidIndex forces sizeSet to true, so the line after it must restore the source's
        // actual flag.
        key.setKidIndex(this.getKidIndex());
        key.sizeSet = this.sizeSet;
        // The same ImageStamp reference is assigned, so both cells share one image source.
        key.setImageSource(this.getImageSource());
        key.setAlignment(this.getAlignment());
        if (this.getBorders() != null) {
            key.setBorders(Coercions.castOrNull(this.getBorders().deepClone(), Rectangle2.class));
        }
        if (this.getContent() != null) {
            key.setContent(Coercions.castOrNull(this.getContent().deepClone(), CellBorderSet.class));
        }
        // EditableShape children are duplicated through copy(), and all other children through
        // deepClone().
        for (int i = 0; i < this.getChildren().getCount(); ++i) {
            if (Coercions.isInstanceOf(this.children.getItem(i), EditableShape.class)) {
                key.children.addLast(Coercions.castOrNull(Coercions.castOrNull(this.children.getItem(i), EditableShape.class).copy(), BaseElement.class));
            }
            else {
                key.children.addLast(Coercions.castOrNull(this.children.getItem(i).deepClone(), BaseElement.class));
            }
        }
        return key;
    }
    
    public final CellBorderSet getContent() {
        return this.content;
    }
    
    public final void setColSpan(final int colSpan) {
        this.colSpan = colSpan;
    }
    
    public final void setContent(final CellBorderSet content) {
        this.content = content;
    }
    
    final void propagateLayout(final ShapeStyle style) {
        // Copies the style into the helper of each EditableShape child; other children are left
        // unchanged.
        for (final BaseElement baseElement : (Iterable<BaseElement>) this.children) {
            if (baseElement instanceof EditableShape) {
                Coercions.castOrNull(baseElement, EditableShape.class).getHelper().copyFrom(style);
            }
        }
    }
    
    final void setFilled(final boolean filled) {
        this.filled = filled;
    }
    
    /**
     * Returns the first child that is a TableLayout, or null when there is no such child or no
     * children at all.
     */
    final TableLayout findLayoutItem() {
        if (this.children.getCount() == 0) {
            return null;
        }
        for (final BaseElement baseElement : (Iterable<BaseElement>) this.getChildren()) {
            if (baseElement instanceof TableLayout) {
                return Coercions.castOrNull(baseElement, TableLayout.class);
            }
        }
        return null;
    }
    
    final boolean isWidthFixed() {
        return this.widthFixed;
    }
    
    final void fixWidth(final boolean widthFixed) {
        this.widthFixed = true;
    }
    
    public final void setAlignment(final Color2 alignment) {
        this.alignment = alignment;
    }
    
    public final void setBorders(final Rectangle2 borders) {
        this.borders = borders;
    }
    
    final boolean isOverflowed() {
        return this.overflowed;
    }
}
