package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * CounterBaseNode subclass that holds an int flag word, stored and returned as given.
 */
public final class ViewerPreferences extends CounterBaseNode {
   private int flags;

   public ViewerPreferences(Frame2 parent) {
      super(parent);
   }

   public final int getFlags() {
      return flags;
   }

   public final void setFlags(int value) {
      flags = value;
   }

   /**
    * The bytes of the record left after its 8-byte type and size and the version and flag words.
    */
   public final int getBodyLength() {
      return getSize() - 16;
   }
}
