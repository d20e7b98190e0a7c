/*
 * Stores three ordered integer components as a Component. Each is written through its own setter
 * and none is read back here.
 */
package app.forms.graphics.vector.format.records;

public class VectorRecord extends Component {
   private int first;
   private int second;
   private int third;

   public final void setFirst(int first) {
      this.first = first;
   }

   public final void setSecond(int second) {
      this.second = second;
   }

   public final void setThird(int third) {
      this.third = third;
   }
}
