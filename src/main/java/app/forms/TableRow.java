/*
 * Holds one table row: its cells, the borders and padding it pushes into them, and the heights
 * found by measuring. applyDefaults must run before layout, because it copies table, column and
 * row settings into each cell. layoutOnPage calls layoutCells to measure the row and handle
 * overflow. It then, unless only preparing, draws the cells into a new node list, appends that
 * list to content and moves the shared Y cursor down by rowHeight. Measuring a row can also raise
 * minHeight on other rows of the same table and scale the rows of a nested table.
 */
package app.forms;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.ValueSupplier;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;

/**
 * A table row: its cells, borders and layout state.
 */
public final class TableRow implements ValueSupplier
{
    // Index of the row's property names
    static
    {
        new StringIndex("BackgroundColor", "MinRowHeight", "IsInNewPage",
                "IsRowBroken", "FixedRowHeight", "Cell", "Border",
                "DefaultCellBorder", "DefaultCellPadding",
                "DefaultCellTextState");
    }

    /**
     * Floor for tallestCell. Cells that span several rows can raise it on other rows during
     * layoutCells.
     */
    private double minHeight;

    private CellBorderSet upperBorder;

    /**
     * Set by layoutOnPage from the second measuring pass, run on a cloned row when the first pass
     * overflowed.
     */
    private boolean overflowed = false;

    private ShapeStyle spacing;

    private CellBorderSet lowerBorder;

    /**
     * Reset to 0 before each draw, then increased by each drawn cell's width.
     */
    private double contentHeight;

    private boolean newPage;

    private ItemList cells;

    /**
     * The tallest single-span cell content from the last layoutCells run, or the fixed height
     * minus border height, floored at minHeight.
     */
    private double tallestCell;

    /**
     * Collects the node list built by each draw, plus any row shading, in the order they were
     * added.
     */
    private lib.shared.core.runtime.port.system.xml.NodeList2 content;

    /**
     * tallestCell plus the lower border height of the last measured cell; layoutOnPage subtracts
     * it from currentY.
     */
    private double rowHeight;

    private boolean fixedHeight;

    private Rectangle2 cellPadding;

    /**
     * Acts as a fixed row height whenever its raw bits are nonzero, so -0.0 also counts as set.
     */
    private double fixedWidth;

    public Color2 getVerticalAlignment()
    {
        return verticalAlignment;
    }

    public void setVerticalAlignment(Color2 verticalAlignment)
    {
        this.verticalAlignment = verticalAlignment;
    }

    /**
     * Shading is drawn behind the row only when this differs from BLACK, the default.
     */
    private Color2 verticalAlignment = Color2.BLACK;


    /**
     * Lays out the cells of this row and computes the row height.
     *
     * @param layout           Table layout instance
     * @param page             Page instance
     * @param currentRowNumber row number in the table
     * @return true if a cell overflows
     */
    private boolean layoutCells(TableLayout layout, Page page,
                                double availableWidth, double availableHeight, int currentRowNumber)
    {

        // The scan only measures cells that are not filled, or that span several columns without a
        // fixed width.
        tallestCell = 0;
        double rowBorderHeight = 0;
        boolean hasOverflow = false;
        for (int currentCellNumber = 0;
             currentCellNumber < getCells().getCount(); currentCellNumber++)
        {
            var currentCell = getCells().getItem(currentCellNumber);
            System.out.println(currentCell.getChildren().getCount());
            if (!currentCell.isFilled() || (currentCell.getColSpan() > 1 &&
                    !currentCell.isWidthFixed()))
            {
                // This is reassigned for each measured cell, so the last measured cell sets the
                // border height added to rowHeight.
                rowBorderHeight = TableLayout
                        .getBorderSpanLower(currentCell.getContent());
                double leftBorderWidth, rightBorderWidth;
                if (currentCell.getContent() != null)
                {
                    leftBorderWidth = TableLayout
                            .getBorderSpan(currentCell.getContent().getLeft());
                    rightBorderWidth = TableLayout
                            .getBorderSpan(currentCell.getContent().getRight());
                }
                else leftBorderWidth = rightBorderWidth = 0;

                double currentWidth = currentCell.getWidth();
                // A cell spanning n rows adds the widths of up to n-1 preceding cells in this row,
                // skipping negative indices. For example, cell 2 with span 3 adds cells 1 and 0.
                if (currentCell.getRowSpan() > 1)
                {
                    for (int currentRow = currentCellNumber - 1; currentRow >
                            currentCellNumber - currentCell.getRowSpan();
                         currentRow--)
                    {
                        if (currentRow >= 0)
                            currentWidth +=
                                    getCells().getItem(currentRow).getWidth();
                    }
                }

                // The rectangle is built from availableHeight and availableWidth in the order
                // shown; layoutOnPage passes currentY as availableWidth and pageTop as
                // availableHeight.
                currentCell.setBounds(new Rect(leftBorderWidth,
                        availableHeight, currentWidth - rightBorderWidth,
                        availableWidth));
                currentCell.getWidth();


                hasOverflow |= currentCell.layoutRemainder(layout, page,
                        availableHeight, availableWidth,
                        Double.doubleToRawLongBits(getFixedWidth()) != 0);

                // Fixed height: the overflow test is availableWidth minus the fixed height against
                // availableHeight. For example, 300 minus 120 gives 180, which is below 200, so
                // the row overflows.
                if (Double.doubleToRawLongBits(fixedWidth) != 0)
                {
                    tallestCell = fixedWidth - rowBorderHeight;
                    if (availableWidth - fixedWidth < availableHeight)
                        hasOverflow = true;
                    if (currentCell.getContentHeight() > fixedWidth)
                    {

                        if (currentCell.getChildren().getCount() == 1 &&
                                currentCell.getChildren()
                                        .getItem(0) instanceof TableLayout)
                        {
                            // A cell holding only a nested table shrinks that table's rows by
                            // fixed height over content height. For example, 100 over 250 gives a
                            // factor of 0.4 on each row's fixed height.
                            double aspectRatio = fixedWidth / currentCell
                                    .getContentHeight();
                            for (TableRow rowItem : (Iterable<TableRow>) Coercions.castOrNull(currentCell
                                            .getChildren().getItem(0),
                                    TableLayout.class).getRows()
                            )
                            {

                                rowItem.fixedWidth *= aspectRatio;

                            }
                        }

                        // The cell's content height is then clamped to the fixed height minus the
                        // border height.
                        currentCell.setContentHeight(tallestCell);


                    }
                }
                else
                {
                    if (currentCell.getColSpan() > 1 &&
                            !currentCell.isWidthFixed())
                    {
                        // The content height is split evenly across the spanned rows, counting
                        // from this row and staying inside the table. For example, 90 across a
                        // span of 3 raises the minHeight of rows n, n+1 and n+2 to 30 where each
                        // is lower.
                        for (int startRow = currentRowNumber; startRow <
                                currentRowNumber +
                                        currentCell.getColSpan(); startRow++)
                        {

                            if (startRow >= 0 &&
                                    startRow < layout.getRows().getCount() &&
                                    currentCell.getContentHeight() /
                                            currentCell.getColSpan() >
                                            layout.getRows().getItem(startRow).minHeight)
                            {
                                layout.getRows().getItem(startRow).setMinHeight(
                                        currentCell.getContentHeight() /
                                                currentCell.getColSpan()
                                );
                            }
                        }
                    }

                    // Spanning cells never set tallestCell directly; they affect it only through
                    // the minHeight of the rows they span.
                    if (currentCell.getContentHeight() > tallestCell &&
                            currentCell.getColSpan() == 1)
                        tallestCell = currentCell.getContentHeight();

                }


            }
        }

        // Applies the row's minimum, including any minimum raised by spanning cells in earlier
        // rows.
        tallestCell = minHeight > tallestCell ? minHeight : tallestCell;

        rowHeight = tallestCell + rowBorderHeight;

        return hasOverflow;
    }

    /**
     * Lays out this row on the page and, unless only preparing, draws its cells.
     *
     * @return false if the row could not be placed
     */
    final boolean layoutOnPage(TableLayout layout, double[] currentY,
                               double[] pageLeft, boolean prepareOnly,
                               int[] currentRow, int[] remainingOnRow,
                               double pageRight, double pageTop, Page page,
                               int[] startRow)
    {
        // currentY, pageLeft, currentRow, remainingOnRow and startRow are one-element arrays
        // shared with the caller as in/out values. The first measuring pass uses currentY as width
        // and pageTop as height.
        overflowed = false;
        boolean hasOverflow =
                layoutCells(layout, page, currentY[0], pageTop,
                        layout.getRows().indexOf(this));


        if (hasOverflow)
        {
            // With a fixed height, placement fails only when every cell reports overflow.
            // Otherwise the row is still drawn, but the final return is false.
            if (isFixedHeight())
            {
                boolean allOverflowed = true;
                for (TableCell cell : (Iterable<TableCell>) getCells())
                {
                    if (!cell.isOverflowed())
                        allOverflowed = false;
                }
                if (allOverflowed) return false;
            }
            else
            {

                // The free space is the page height minus the table's lower border and the
                // resolved widths of this table and every enclosing table. For example, 842 minus
                // 2 minus 500 leaves 340; a negative result throws.
                double pageLeftSpace = page.getPageSize().getHeight() -
                        TableLayout.getBorderSpanLower(layout.getBorders());
                double layoutWidth = layout.getResolvedWidth();
                TableLayout pivot = layout;
                while (pivot.getParentTable() != null)
                {
                    layoutWidth +=
                            pivot.getParentTable().getResolvedWidth();
                    pivot = pivot.getParentTable();
                }
                pageLeftSpace -= layoutWidth;
                if (pageLeftSpace < 0) throw new BaseException(
                        "There are not enough space on page to place paragraph");
                // The retry measures a deep copy, so this row's tallestCell and rowHeight keep
                // their values from the first pass.
                var overflowChain = Coercions
                        .castOrNull(deepClone(), TableRow.class);
                if (startRow[0] > 0)
                {
                    getCells();
                    overflowChain.getCells();
                }
                pageLeftSpace -= page.getPageSize().getMargin().getUrx();

                // The retry starts below the top margin plus the height of every repeating header
                // row.
                double currentOffset = page.getPageSize().getMargin().getUry();
                double nonRepeatingOffset = 0;
                for (int i = 0; i < layout.getRepeatingRowsCount(); i++)
                {
                    nonRepeatingOffset += layout.getRows().getItem(i).rowHeight;
                }


                overflowed =
                        overflowChain.layoutCells(layout, page, pageLeftSpace,
                                currentOffset + nonRepeatingOffset,
                                layout.getRows().indexOf(
                                        this));


                // If the retry still overflows and any original cell reports overflow, the row
                // counts as placed.
                if (overflowed)
                {
                    for (TableCell cell : (Iterable<TableCell>) getCells())
                    {
                        if (cell.isOverflowed()) return true;
                    }
                }

                for (TableCell cell : (Iterable<TableCell>) getCells())
                {
                    if (cell.hasOverflow() && cell.getColSpan() > 1 &&
                            cell.isWidthFixed())
                    {
                        // An overflowing fixed-width cell spanning several rows moves startRow
                        // back to the first row it covers. It also clears the drawn content of the
                        // rows before this one. For example, row 5 with span 3 sets startRow to 3
                        // and clears rows 3 and 4.
                        startRow[0] = Math.max(0, layout.getRows().indexOf(this) -
                                cell.getColSpan() + 1);
                        for (int i = startRow[0]; i <
                                layout.getRows().indexOf(this); i++)
                        {
                            layout.getRows().getItem(i).content.clear();
                        }

                    }
                }

                // The retry fitted, so this row is reported as not placed here.
                if (!overflowed) return false;
            }
        }

        if (!prepareOnly)
        {
            int[] linesToDraw = new int[]{getCells().getCount()};
            // In float modes 1 and 2, column widths are summed until they pass pageRight. For
            // example, widths 100, 150 and 200 against 300 reach 450 at i = 2, so two cells are
            // drawn and cell 1 is marked not filled.
            if (layout.getFloatMode() == 1 || layout.getFloatMode() == 2)
            {
                if (linesToDraw[0] > remainingOnRow[0])
                    remainingOnRow[0] = linesToDraw[0];
                double currentSplitOffset = 0;
                for (int i = 0; i <= getCells().getCount(); i++)
                {
                    currentSplitOffset += layout.getColumnWidthAt(i);
                    if (currentSplitOffset > pageRight && i > 0)
                    {
                        linesToDraw[0] = i;
                        if (cells.getItem(i - 1).isFilled())
                            cells.getItem(i - 1).setFilled(false);
                        break;
                    }
                }
            }


            // Raises the caller's count to the most cells drawn so far.
            if (linesToDraw[0] > currentRow[0]) currentRow[0] = linesToDraw[0];

            var cellCount = linesToDraw[0];
            var rowResult = new lib.shared.core.runtime.port.system.xml.NodeList2();

            contentHeight = 0;

            for (int currentCellNumber = 0;
                 currentCellNumber < cellCount; currentCellNumber++)
            {
                var cell = getCells().getItem(currentCellNumber);

                getUpperBorder();
                // Each cell is positioned at the running pageLeft and takes the row's tallestCell
                // as its height; pageLeft then advances by the cell's width.
                cell.computeBounds(pageLeft[0], currentY[0], this, layout,
                        currentCellNumber, this.tallestCell);

                pageLeft[0] += cell.getWidth();
                contentHeight += cell.getWidth();
                var currentLine = new lib.shared.core.runtime.port.system.xml.NodeList2();
                var borderSizeLower = layout.getBorders() != null
                        ? layout.getBorders().getWidth()
                        : 0;

                cell.drawCell(rowResult, borderSizeLower);


                // Only cells not marked filled get their content laid out, wrapped in a line list
                // of their own.
                if (!cell.isFilled())
                {
                    currentLine
                            .add(cell.layoutContent(layout, page, this.tallestCell, fixedHeight));
                    rowResult.add(currentLine);
                }
            }

            // The shading spans from the first cell's left edge to the last cell's right edge,
            // using the first cell's top and bottom. It is added to content before this draw's
            // cells.
            if (Color2.differs(getVerticalAlignment(),
                    Color2.BLACK) && getCells().getCount() > 0)
            {
                var start = getCells().getItem(0);
                var end = getCells().getItem(getCells().getCount() - 1);
                TableLayout.drawCellShading(
                        new SizePair(start.getBounds().getLeft(),
                                start.getBounds().getBottom()),
                        end.getBounds().getRight() - start.getBounds().getLeft(),
                        start.getBounds().getTop() - start.getBounds().getBottom(),
                        getVerticalAlignment(), content, 0, 0);
            }


            content.add(rowResult);
        }

        // The cursor moves down even when the row was not placed; the return reflects only the
        // first measuring pass.
        currentY[0] -= rowHeight;
        return !hasOverflow;
    }

    public TableRow()
    {
        cells = new ItemList();
        content = new lib.shared.core.runtime.port.system.xml.NodeList2();
    }

    public ShapeStyle getSpacing()
    {
        // Created on first access, so any call to this getter leaves a non-null spacing.
        // applyDefaults reads the field directly to avoid this.
        if (spacing == null) spacing = new ShapeStyle();
        return spacing;
    }

    final double getContentHeight()
    {
        return contentHeight;
    }

    public void setNewPage(boolean newPage)
    {
        this.newPage = newPage;
    }

    final void applyDefaults(TableLayout layout)
    {
        for (int currentCellNumber = 0;
             currentCellNumber < getCells().getCount(); currentCellNumber++)
        {
            var currentCell = getCells().getItem(currentCellNumber);
            // Each cell receives layout settings in this order: table insets, then the column's
            // entry from the row array if present, then row spacing, then the cell's own layout.
            currentCell.propagateLayout(layout.getInsets());
            if (layout.getRowArray() != null &&
                    layout.getRowArray()[currentCellNumber] != null)
                currentCell
                        .propagateLayout(layout.getRowArray()[currentCellNumber]);
            if (spacing != null) currentCell.propagateLayout(getSpacing());
            currentCell.propagateLayout(currentCell.getLayout());
            // A cell without a border set takes the row's lower border, or failing that the
            // table's default cell border.
            if (currentCell.getContent() == null)
            {
                if (getLowerBorder() != null)
                    currentCell.setContent(getLowerBorder());
                else if (layout.getDefaultCellBorder() != null)
                    currentCell.setContent(layout.getDefaultCellBorder());
            }

            if (getUpperBorder() != null)
            {
                // The cell's border set is deep-copied before editing, so the upper border's
                // changes never reach a shared set. The left side goes only to the first cell and
                // the right side only to the last, while top and bottom go to every cell.
                currentCell
                        .setContent(currentCell.getContent() == null ?
                                new CellBorderSet() :
                                Coercions.castOrNull(
                                        currentCell.getContent().deepClone(),
                                        CellBorderSet.class));
                if (currentCellNumber == 0 && getUpperBorder().getLeft() != null)
                    currentCell.getContent().setLeft(getUpperBorder().getLeft());
                if (getUpperBorder().getBottom() != null)
                    currentCell.getContent().setBottom(getUpperBorder().getBottom());
                if (getUpperBorder().getTop() != null)
                    currentCell.getContent().setTop(getUpperBorder().getTop());
                if (currentCellNumber == getCells().getCount() - 1 &&
                        getUpperBorder().getRight() != null)
                    currentCell.getContent()
                            .setRight(getUpperBorder().getRight());
            }

            // Padding comes from the row first and from the table only if the cell still has none.
            if (getCellPadding() != null && currentCell.getBorders() == null)
            {
                currentCell.setBorders(getCellPadding());
            }

            if (layout.getPadding() != null && currentCell.getBorders() == null)
            {
                currentCell.setBorders(layout.getPadding());
            }
        }
    }

    public void setLowerBorder(CellBorderSet lowerBorder)
    {
        this.lowerBorder = lowerBorder;
    }

    /**
     * Cells, borders and padding are deep-copied, but the same spacing instance is shared with the
     * original. The copy's content holds the original content list as one element. The measured
     * heights and the overflow flag start at their defaults.
     */
    @Override
    public Object deepClone()
    {
        TableRow copy = new TableRow();

        for (TableCell cell : (Iterable<TableCell>) getCells())
        {
            copy.getCells().add(Coercions.castOrNull(cell.deepClone(),
                    TableCell.class));
        }

        if (getLowerBorder() != null)
            copy.setLowerBorder(Coercions
                    .castOrNull(getLowerBorder().deepClone(), CellBorderSet.class));

        copy.setVerticalAlignment(getVerticalAlignment());

        if (getUpperBorder() != null)
            copy.setUpperBorder(Coercions
                    .castOrNull(getUpperBorder().deepClone(), CellBorderSet.class));
        copy.setMinHeight(getMinHeight());
        copy.setFixedWidth(getFixedWidth());
        copy.setNewPage(isNewPage());
        copy.setFixedHeight(isFixedHeight());
        copy.setSpacing(getSpacing());
        copy.content = new lib.shared.core.runtime.port.system.xml.NodeList2();
        copy.content.add(content);

        if (getCellPadding() != null)
            copy
                    .setCellPadding(Coercions
                            .castOrNull(getCellPadding().deepClone(),
                                    Rectangle2.class));

        return copy;
    }

    public Rectangle2 getCellPadding()
    {
        return cellPadding;
    }

    public void setCellPadding(Rectangle2 cellPadding)
    {
        this.cellPadding = cellPadding;
    }

    public void setSpacing(ShapeStyle spacing)
    {
        this.spacing = spacing;
    }

    public void setUpperBorder(CellBorderSet upperBorder)
    {
        this.upperBorder = upperBorder;
    }

    final boolean isOverflowed()
    {
        return overflowed;
    }

    public double getMinHeight()
    {
        return minHeight;
    }

    public CellBorderSet getUpperBorder()
    {
        return upperBorder;
    }

    public boolean isNewPage()
    {
        return newPage;
    }

    public CellBorderSet getLowerBorder()
    {
        return lowerBorder;
    }

    public ItemList getCells()
    {
        return cells;
    }

    public double getFixedWidth()
    {
        return fixedWidth;
    }

    public void setFixedHeight(boolean maxHeight)
    {
        fixedHeight = maxHeight;
    }

    public void setMinHeight(double minHeight)
    {
        this.minHeight = minHeight;
    }

    public boolean isFixedHeight()
    {
        return fixedHeight;
    }

    final lib.shared.core.runtime.port.system.xml.NodeList2 getContent()
    {
        return content;
    }

    final double getRowHeight()
    {
        return rowHeight;
    }

    public void setFixedWidth(double fixedWidth)
    {
        this.fixedWidth = fixedWidth;
    }
}
