/*
 * Stores three integer channels as a Component. Each channel has a setter but no getter, so the
 * values cannot be read back through this class.
 */
package app.forms.graphics.vector.format.records;

public class ColorVectorRecord extends Component {
   private int channelA;
   private int channelB;
   private int channelC;

   public final void setChannelA(int channelA) {
      this.channelA = channelA;
   }

   public final void setChannelB(int channelB) {
      this.channelB = channelB;
   }

   public final void setChannelC(int channelC) {
      this.channelC = channelC;
   }
}
