/*
 * Breaks a run of layer records into rows that fit a width. layoutLines first groups records into
 * TextLine units, ending a unit after each breakable whitespace run or where widthSource reports a
 * change of segment length next to an active segment. wrapLines then packs those units greedily
 * into rows, splitting any unit too wide for a row on its own. The offset field maps local indices
 * to widthSource positions, so canBreakAt and lengthAt are queried at offset plus index.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.collections.ResizableList;

import java.util.List;

public class LineWrapper {
  private int offset;
  private RleReader widthSource;
  private ResizableList<LayerRecord> chunks;

  public LineWrapper(ResizableList<LayerRecord> chunks, RleReader widthSource, int offset) {
    this.chunks = chunks;
    this.widthSource = widthSource;
    this.offset = offset;
  }

  public LineWrapper(List<LayerRecord> chunks, RleReader widthSource) {
    this(ResizableList.wrap(chunks), widthSource, 0);
  }

  /**
   * A position is breakable when widthSource has no segment there or its segment is inactive, so
   * an active segment forbids a break.
   */
  private boolean canBreakAt(int position) {
    return widthSource.segmentAt(position) == null || !widthSource.segmentAt(position).isActive();
  }

  /**
   * Greedy packing: the width of copy is the row limit, and baseline is space already used on the
   * first row. Each result entry is one row of records, built by merging the TextLines placed on
   * it.
   */
  private static ResizableList<ResizableList<LayerRecord>> wrapLines(ResizableList<TextLine> lines, SizeF copy, int baseline) {
    ResizableList<ResizableList<LayerRecord>> result = new ResizableList<>();
    ResizableList<TextLine> chunkLines = new ResizableList<>();

    int currentPosition = baseline;

    ResizableList.Enumerator<TextLine> enumerator = lines.iterator();

    try {
      while (enumerator.hasNext()) {
        TextLine i = enumerator.next();
        // The fit test uses trailingWidth, so trailing whitespace may hang past the limit, but the
        // position still advances by the full width. Example: with limit 10, a line of width 5 and
        // trailing width 4 fits at 0 and moves to 5; a next line of trailing width 6 gives 11 and
        // takes the else branch.
        if (currentPosition + i.getTrailingWidth() <= copy.getWidth()) {
          currentPosition += i.getWidth();
          chunkLines.add(i);
        } else {
          // Pending lines are flushed as a finished row and the overflowing line starts the next
          // one. If it fits alone it stays pending; otherwise the clear below drops it from
          // chunkLines, so it is not emitted twice.
          if (chunkLines.size() > 0) {
            result.add(TextLine.mergeChunks(chunkLines));

            chunkLines.clear();
            currentPosition = i.getWidth();
            chunkLines.add(i);

            if (currentPosition <= copy.getWidth()) {
              continue;
            }
          }

          // A line wider than the limit is split, and each piece becomes its own row.
          ResizableList.Enumerator<TextLine> pieceEnumerator = TextLine.split(i, copy).iterator();

          try {
            while (pieceEnumerator.hasNext()) {
              TextLine current = pieceEnumerator.next();
              // With a baseline offset, an empty line goes before a piece that starts the first row.
              if (baseline > 0 && result.size() == 0) {
                result.add(new ResizableList<>());
              }

              ResizableList<TextLine> lineChunks = new ResizableList<>();
              lineChunks.add(current);
              result.add(TextLine.mergeChunks(lineChunks));
            }
          } finally {
            if (Conversions.isTypedIterator(pieceEnumerator, Disposable2.class)) {
              pieceEnumerator.dispose();
            }
          }

          // After a split the next line starts a fresh row at position 0, not at baseline.
          chunkLines.clear();
          currentPosition = 0;
        }
      }
    } finally {
      if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
        enumerator.dispose();
      }
    }

    // Flushes the last row, which no overflow has closed.
    if (chunkLines.size() > 0) {
      result.add(TextLine.mergeChunks(chunkLines));
      chunkLines.clear();
    }

    return result;
  }

  public final ResizableList<ResizableList<LayerRecord>> layoutLines(SizeF limits, int baseline) {
    // With no positive width there is nothing to wrap against, so all records go into one row.
    if (limits.getWidth() <= 0) {
      ResizableList<ResizableList<LayerRecord>> singleLine = new ResizableList<>();
      ResizableList<LayerRecord> allChunks = new ResizableList<>();
      allChunks.addAll(chunks);
      singleLine.add(allChunks);
      return singleLine;
    } else {
      ResizableList<LayerRecord> chunksCopy = new ResizableList<>();
      chunksCopy.addAll(chunks);

      ResizableList<TextLine> textLines = new ResizableList<>();
      int lastWhitespace = 0;

      // lastWhitespace marks the start of the unit not yet emitted; indices below it were already
      // taken by a whitespace run and are skipped.
      for (int index = 0; index < chunksCopy.size(); ++index) {
        if (index >= lastWhitespace) {
          int bounds = offset + index;
          if (RleRowDecoder.isWhitespace(chunksCopy.get(index)) && canBreakAt(bounds)) {
            int i = index + 1;
            int endWhitespace;
            for (endWhitespace = i; endWhitespace < chunksCopy.size(); ++endWhitespace) {
              if (!RleRowDecoder.isWhitespace(chunksCopy.get(endWhitespace))) {
                break;
              }
            }

            // The length works out to endWhitespace minus lastWhitespace, so the unit covers the
            // pending text plus the whole whitespace run. Example: records a, b, space, space, c
            // give index 2, endWhitespace 4 and the range 0 to 4.
            ResizableList<LayerRecord> whitespaceRange = chunksCopy.getRange(lastWhitespace, index - lastWhitespace + (endWhitespace - i) + 1);
            textLines.add(new TextLine(whitespaceRange, lastWhitespace, true));
            lastWhitespace = i + endWhitespace - i;
          } else if (!canBreakAt(bounds) || !canBreakAt(bounds + 1)) {
            int currentSegmentLength = widthSource.lengthAt(bounds);
            int nextSegmentLength = widthSource.lengthAt(bounds + 1);
            if (currentSegmentLength != nextSegmentLength) {
              ResizableList<LayerRecord> segment = chunksCopy.getRange(lastWhitespace, index - lastWhitespace + 1);
              textLines.add(new TextLine(segment, lastWhitespace, false));
              lastWhitespace = index + 1;
            }
          }
        }
      }

      // Leftover records form a final unit, breakable only if its last position allows a break.
      if (chunksCopy.size() - lastWhitespace > 0) {
        ResizableList<LayerRecord> remaining = chunksCopy.getRange(lastWhitespace, chunksCopy.size() - lastWhitespace);
        textLines.add(new TextLine(remaining, lastWhitespace, canBreakAt(offset + chunksCopy.size() - 1)));
      }

      return wrapLines(textLines, limits.copy(), baseline);
    }
  }
}
