/*
 * A multi-stop record whose stops are read, written and sized with the reversed flag set.
 */
package app.forms.core.imaging.metafile.emf.records;

public final class GradientRecord extends MultiStopRecord {
   @Override
   protected final boolean isReversed() {
      return true;
   }

   @Override
   public final int getRemaining() {
      return 97;
   }
}
