/*
 * Holds a run of layer records as one wrapping unit and caches, at construction, its total width,
 * its width without trailing whitespace and an extent value. LineWrapper builds these units,
 * measures them with the getters, splits overwide ones with split and flattens each row of them
 * back into records with mergeChunks. The creator sets startIndex and breakable, and split reads
 * both to decide whether and where to cut.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.collections.ResizableList;

public class TextLine {
  private int width;
  private int extent;
  private int startIndex;
  private boolean breakable;
  private int trailingWidth;
  private ResizableList<LayerRecord> items;

  public TextLine(ResizableList<LayerRecord> items, int startIndex, boolean breakable) {
    this.items = items;
    this.startIndex = startIndex;
    this.breakable = breakable;
    width = computeWidth();
    trailingWidth = computeTrailingWidth();
    extent = computeExtent();
  }

  /**
   * Concatenates the records of each line in list order into one new list; an empty input gives an
   * empty list.
   */
  public static ResizableList<LayerRecord> mergeChunks(ResizableList<TextLine> lines) {
    ResizableList<LayerRecord> result = new ResizableList<>();
    ResizableList.Enumerator<TextLine> enumerator = lines.iterator();

    try {
      while (enumerator.hasNext()) {
        TextLine line = enumerator.next();
        result.addAllEnumerable(line.items);
      }

      return result;
    } finally {
      if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
        enumerator.dispose();
      }
    }
  }

  /**
   * Cuts a breakable line of more than one record into pieces that each stay within the width of
   * size where possible, working on its records with trailing whitespace removed. Any other line
   * is returned unchanged as the only piece.
   */
  public static ResizableList<TextLine> split(TextLine line, SizeF size) {
    ResizableList<LayerRecord> stripped = RleRowDecoder.stripTrailingWhitespace(line.items);
    ResizableList<TextLine> result = new ResizableList<>();

    if (line.items.size() > 1 && line.breakable) {
      int width = 0;

      for (int i = 0; i < stripped.size(); ++i) {
        int itemIndex = line.startIndex + i;
        width += stripped.get(i).getWidth();
        // The i != 0 check keeps at least one record in the head, so a single record wider than
        // the limit stays alone and each recursion gets a shorter list. Example: widths 4, 4, 4
        // with limit 10 overflow at i = 2, giving a head of two records and a tail of one, which
        // comes back as is.
        if (width > size.getWidth() && i != 0) {
          TextLine head = new TextLine(stripped.getRange(0, i), 0, true);
          stripped.removeRange(0, i);
          TextLine tail = new TextLine(stripped, itemIndex, true);
          ResizableList<TextLine> rest = split(tail, size);
          result.add(head);
          result.addAllEnumerable(rest);
          return result;
        }
      }

      // Nothing overflowed, so the original line, trailing whitespace included, is the single
      // piece.
      result.add(line);
      return result;
    } else {
      result.add(line);
      return result;
    }
  }

  /**
   * Sums getOpacity over the records, converts the sum with Conversions.doubleToInt and adds one.
   */
  private int computeExtent() {
    double count = 0.0;
    ResizableList.Enumerator<LayerRecord> enumerator = items.iterator();

    try {
      while (enumerator.hasNext()) {
        LayerRecord item = enumerator.next();
        count += item.getOpacity();
      }

      return Conversions.doubleToInt(count) + 1;
    } finally {
      if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
        enumerator.dispose();
      }
    }
  }

  // Width of the items without the trailing whitespace ones.
  private int computeTrailingWidth() {
    boolean isTrailing = false;
    int total = 0;

    for (int i = items.size() - 1; i >= 0; --i) {
      LayerRecord item = items.get(i);
      boolean isWhitespace = RleRowDecoder.isWhitespace(item);
      // Scanning from the end, whitespace records are skipped until the first non-whitespace
      // record, and from then on every record counts. Example: x(3), space(1), space(1) gives 3,
      // while space(1), x(3) gives 4.
      if (!isWhitespace || isTrailing) {
        total += item.getWidth();
        isTrailing = true;
      }
    }

    return total;
  }

  private int computeWidth() {
    int total = 0;
    ResizableList.Enumerator<LayerRecord> enumerator = items.iterator();

    try {
      while (enumerator.hasNext()) {
        LayerRecord item = enumerator.next();
        total += item.getWidth();
      }

      return total;
    } finally {
      if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
        enumerator.dispose();
      }
    }
  }

  public final int getWidth() {
    return width;
  }

  public final int getTrailingWidth() {
    return trailingWidth;
  }

  @Override
  public String toString() {
    // Concatenates the record names in order; a line with no records gives StringUtils2.EMPTY.
    String result = StringUtils2.EMPTY;

    for (int i = 0; i < items.size(); ++i) {
      LayerRecord item = items.get(i);
      result = StringUtils2.concat(result, item.getName());
    }

    return result;
  }
}
