package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.EmptyRecord;

/**
 * Colour space creation record: the logical colour space read as its header and the byte count of
 * the profile data that follows it. The header stays null and the count 0 until set.
 */
public final class JumpInsnNode extends BaseNode {
   private EmptyRecord header;
   private int count;

   public JumpInsnNode(Frame2 source) {
      super(source);
   }

   public final void setHeader(EmptyRecord value) {
      header = value;
   }

   public final int getCount() {
      return count;
   }

   public final void setCount(int value) {
      // Stored as given; nothing here ties the count to the header or rejects a negative value.
      count = value;
   }
}
