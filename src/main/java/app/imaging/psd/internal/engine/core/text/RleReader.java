/*
 * Maps character positions in engine text data to style sheets. Construction stores each run's
 * style in order alongside the cumulative end position of that run. lengthAt binary-searches those
 * ends, and segmentAt turns the resulting index into a style.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.collections.ResizableList;
import app.forms.util.data.common.lists.IntList;
import app.forms.core.runtime.system.content.EngineDataReader;
import app.forms.core.runtime.system.content.TextStyle;

public class RleReader {
   private ResizableList<TextStyle> segments;
   private IntList decodeTable;

   /**
    * Leaves both lists null, so lengthAt returns -1.
    */
   public RleReader() {
   }

   public RleReader(EngineDataReader reader) {
      this.decodeTable = new IntList();
      this.segments = new ResizableList();
      this.load(reader);
   }

   // Records where each run ends so that each position maps to the index of its style.
   private void load(EngineDataReader reader) {
      ResizableList runLengths = reader.getStyleRunLengths();
      int runCount = runLengths.size();
      long runEnd = 0L;

      for(int runIndex = 0; runIndex < runCount; ++runIndex) {
         int runLength = (Integer)runLengths.get(runIndex);
         TextStyle style = reader.getStyleSheet(runIndex);
         this.segments.add(style);

         // A negative length counts as zero and the sum is capped at Integer.MAX_VALUE, so the
         // table never decreases, as the binary search needs.
         runEnd = Math.min(runEnd + (long)Math.max(runLength, 0), (long)Integer.MAX_VALUE);
         this.decodeTable.add((int)runEnd);
      }

   }

   /**
    * Returns the index of the first run whose end exceeds position, or -1 at or past the last end;
    * runs of 3 and 2 give ends 3 and 5, so position 3 yields 1 and position 5 yields -1.
    */
   public int lengthAt(int position) {
      if (this.segments == null) {
         return -1;
      }

      int runCount = this.decodeTable.size();
      if (runCount == 0 || position >= this.decodeTable.get(runCount - 1)) {
         return -1;
      }

      int low = 0;
      int high = runCount - 1;
      while (low < high) {
         int mid = (low + high) >>> 1;
         if (this.decodeTable.get(mid) > position) {
            high = mid;
         } else {
            low = mid + 1;
         }
      }

      return low;
   }

   public TextStyle segmentAt(int position) {
      int segmentIndex = this.lengthAt(position);
      return segmentIndex < 0 ? this.segments.get(0) : this.segments.get(segmentIndex);
   }
}
