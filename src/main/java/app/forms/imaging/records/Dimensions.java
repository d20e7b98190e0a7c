/*
 * A mutable pair of row and column counts with plain getters and setters; zero or negative values
 * are stored as given.
 */
package app.forms.imaging.records;

public final class Dimensions extends BoolDecoder {
    private int rows;

    private int columns;

    public final int getRows() {
      return rows;
    }

    public final void setRows(int value) {
      rows = value;
    }

    public final int getColumns() {
      return columns;
    }

    public final void setColumns(int value) {
      columns = value;
    }
  }
