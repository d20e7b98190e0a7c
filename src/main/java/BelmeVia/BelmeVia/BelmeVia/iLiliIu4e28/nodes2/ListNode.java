/*
 * Keyed entry holding an ordered list of other keyed entries and writing them as a fixed four-byte
 * type code, a four-byte child count, then each child in list order. setChildren replaces the
 * whole list and getChildren hands back a fresh array, so callers change the contents only through
 * setChildren. payloadSize sums the children's own sizes, so it recurses through nested lists.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;

public final class ListNode extends KeyedEntry {
   /**
    * Owned by this node; cleared and refilled by setChildren and never handed out directly.
    */
   private final ResizableList<KeyedEntry> children = new ResizableList<>();

   public ListNode(ClassId type) {
      super(type);
   }

   public static ListNode create(ClassId type, KeyedEntry[] children) {
      ListNode node = new ListNode(type);
      node.setChildren(children);
      return node;
   }

   @Override
   public final int payloadSize() {
      // Starts from the key string's length plus 12; with a four-character key this is 16 before
      // any child is counted.
      int result = this.getKey().asString().length() + 4 + 4 + 4;
      ResizableList.Enumerator<KeyedEntry> iterator = this.children.enumerator();

      try {
          while (iterator.hasNext()) {
            KeyedEntry t = iterator.next();
            // list items are written without their keys
            result += t.payloadSize() - t.getKey().length();
         }
      } finally {
          // The iterator is disposed only when it implements Disposable2, and the finally block
          // does this even if a child's payloadSize throws.
          if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
            iterator.dispose();
         }

      }

      return result;
   }

   public final KeyedEntry[] getChildren() {
      return this.children.toArray(new KeyedEntry[0]);
   }

   public final void setChildren(KeyedEntry[] value) {
      // Clearing first means a null array leaves the list empty rather than failing.
      this.children.clear();
      if (value != null) {
         this.children.addAllEnumerable(ArrayBase.asList(value));
      }

   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1449938035));
      writer.writeBytes(ByteConverter.intToBytes(this.children.size()));
      KeyedEntry[] arr = this.getChildren();

      for(int i = 0; i < arr.length; ++i) {
         KeyedEntry node = arr[i];
         // Each child writes its own bytes through writeTo, in list order.
         node.writeTo(writer);
      }

   }
}
