/*
 * Keeps LabelPair name/value entries in insertion order, with one entry per key as matched by
 * indexOfKey. put either appends a new pair or changes the value of the existing pair. Every
 * iterator method walks the same underlying list. The constructor argument is ignored.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.collections.Cursor;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import java.util.Iterator;

public class ItemList
   implements Traversable<LabelPair>
{
   private ResizableList<LabelPair> items = new ResizableList<>();

   /**
    * Scans the list in order and returns the first index whose name matches under the comparison
    * mode given to StringUtils2, or -1 if none matches.
    */
   private int indexOfKey(String key)
   {
      int count = size();
      for (int i = 0; i < count; i++) {
         String text = this.items.get(i).getName();
         if (StringUtils2.equalsWithComparisonSafe(text, key,
                                                   (short)5)) {
            return i;
         }
      }
      return -1;
   }

   public void put(String key, String value)
   {
      int index = indexOfKey(key);
      if (index == -1) {
         LabelPair pair = new LabelPair(key, value);
         this.items.add(pair);
      }
      else {
         // Updating in place keeps an existing key at its original position in the iteration
         // order.
         LabelPair pair = this.items.get(index);
         pair.setValue(value);
      }
   }

   public ItemList(SceneNode goodsType)
   {
   }

   public Cursor<LabelPair> cursor()
   {
      return this.items.iterator();
   }

   @Override
   public Cursor<LabelPair> typedIterator()
   {
      return cursor();
   }

   @Override
   public Cursor<LabelPair> iterator()
   {
      return cursor();
   }

   public int size()
   {
      return this.items.size();
   }
}
