/*
 * Builds a BlockWriter for the ComplexRecord found at an index in the controller's text state, or
 * returns null when that entry is not a ComplexRecord. Its SizeTypeRecord takes the record's
 * cursor entries and the node count as flags, and the rectangle array has one slot per grid node.
 */
package app.forms.imaging.internal.core.tiles;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.records.ComplexRecord;
import app.forms.core.records.Grid;
import app.forms.imaging.records.BlockWriter;
import app.forms.imaging.records.SizeTypeRecord;

public final class TileQueues {
   public static BlockWriter createQueue(int recordIndex, TileWorker tileWorker) {
      ComplexRecord rec = Conversions.castNullable(tileWorker.getController().getTextState().getRecord(recordIndex), ComplexRecord.class);
      if (rec == null) {
         return null;
      } else {
         int length = rec.getNodes().length;
         SizeTypeRecord desc = new SizeTypeRecord();
         desc.appendEntriesTo(rec.getCursor());
         desc.setFlags(length);
         desc.setType(1);
         BlockWriter queue = new BlockWriter();
         queue.setState(desc);
         Rect2[] mem = (Rect2[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Rect2.class), length));
         queue.setBlocks(mem);
         Grid[] nodes = rec.getNodes();

         for(int index = 0; index < nodes.length; ++index) {
            Grid node = nodes[index];
            Point2[] items = node.getItems();
            // Nodes with no items leave their slot null.
            if (items.length > 0) {
               // Width is the first item's second coordinate minus its first, and height is node
               // width minus node height (the scan's bottom and top), so both are read as a start and end pair.
               mem[index] = new Rect2(items[0].getCoordX(), node.getHeight(), items[0].getCoordY() - items[0].getCoordX(), node.getWidth() - node.getHeight());
            }
         }

         return queue;
      }
   }
}
