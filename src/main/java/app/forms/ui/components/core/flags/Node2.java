/*
 * Defines Node2 constants tagged 0 to 2, fitting in 2 bits; the public no-argument constructor
 * lets any caller create an instance without passing a tag.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Node2 extends BitFlags<Node2> {
   public static final Node2 ZERO = new Node2(0);
   public static final Node2 ONE = new Node2(1);
   public static final Node2 TWO = new Node2(2);

   static {
      initLabels(Node2.class);
   }

   public Node2() {
   }

   private Node2(int tag) {
      super(tag);
   }
}
