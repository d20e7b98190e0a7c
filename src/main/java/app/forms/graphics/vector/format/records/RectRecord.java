/*
 * Stores an integer width and height as a Component. Both fields have setters but no getters.
 */
package app.forms.graphics.vector.format.records;

public class RectRecord extends Component {
   private int rectWidth;
   private int rectHeight;

   public final void setRectWidth(int rectWidth) {
      this.rectWidth = rectWidth;
   }

   public final void setRectHeight(int rectHeight) {
      this.rectHeight = rectHeight;
   }
}
