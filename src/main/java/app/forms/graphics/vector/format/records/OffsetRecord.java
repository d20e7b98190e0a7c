/*
 * Keeps an x and a y integer offset as a Component, exposed only through setters.
 */
package app.forms.graphics.vector.format.records;

public class OffsetRecord extends Component {
   private int offsetX;
   private int offsetY;

   public final void setOffsetX(int offsetX) {
      this.offsetX = offsetX;
   }

   public final void setOffsetY(int offsetY) {
      this.offsetY = offsetY;
   }
}
