/*
 * Groups a ByteBuffer2 fill with integer opacity and mode values. Only the fill can be read back;
 * the other two are set-only.
 */
package app.forms.graphics.vector.format.records;

public class FillRecord extends AbstractRecord {
   private ByteBuffer2 fill;
   private int opacity;
   private int mode;

   public final void setMode(int mode) {
      this.mode = mode;
   }

   public final void setOpacity(int opacity) {
      this.opacity = opacity;
   }

   public final void setFill(ByteBuffer2 fill) {
      this.fill = fill;
   }

   public final ByteBuffer2 getFill() {
      return this.fill;
   }
}
