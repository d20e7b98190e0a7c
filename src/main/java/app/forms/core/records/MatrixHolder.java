/*
 * Holds a two-dimensional Point2 array, an int index array and a row count, all stored as given by
 * reference.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class MatrixHolder extends BaseRecord
{
    private Point2[][] cells;
    private int[] indexes;
    /**
     * Set separately from cells, so nothing ensures it matches cells.length; the arrays stay null
     * until their setters run.
     */
    private int rowCount;
    
    public final void setCells(Point2[][] value)
    {
        this.cells = value;
    }
    
    public final int getRowCount()
    {
        return this.rowCount;
    }
    
    public final Point2[][] getCells()
    {
        return this.cells;
    }
    
    public final void setIndexes(int[] value)
    {
        this.indexes = value;
    }
    
    public final void setRowCount(int value)
    {
        this.rowCount = value;
    }
    
    public final int[] getIndexes()
    {
        return this.indexes;
    }
    
    public MatrixHolder()
    {
    }
}
