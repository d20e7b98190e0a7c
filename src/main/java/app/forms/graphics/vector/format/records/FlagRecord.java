/*
 * Keeps a float ratio and an enabled flag, both written only through setters.
 */
package app.forms.graphics.vector.format.records;

public class FlagRecord extends Component {
   private float ratio;
   private boolean enabled;

   public final void setRatio(float ratio) {
      this.ratio = ratio;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
}
