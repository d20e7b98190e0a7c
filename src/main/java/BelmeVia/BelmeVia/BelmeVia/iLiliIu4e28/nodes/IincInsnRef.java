/*
 * Holds a level, a mode, a BlockWriter and a bounds rectangle for one record. The writer is kept
 * by reference and stays null until setWriter runs. The rectangle is owned by the record: setRect
 * fills it, copyRectTo reads it out, and getRect returns the live instance.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.BlockWriter;

public final class IincInsnRef extends ExtNode {
   private int level;
   private int mode;
   private BlockWriter writer;
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   /**
    * Passes the fixed code 71 to the superclass instead of a callback.
    */
   public IincInsnRef() {
      super(71);
   }

   public IincInsnRef(Frame2 callback) {
      super(callback);
   }

   public final BlockWriter getWriter() {
      return writer;
   }

   public final app.forms.imaging.drawing.Rect2 getRect() {
      return rect;
   }

   public final void setWriter(BlockWriter value) {
      writer = value;
   }

   public final void setLevel(int value) {
      level = value;
   }

   public final int getLevel() {
      return level;
   }

   public final void setMode(int value) {
      mode = value;
   }

   /**
    * Takes the bounds read from the record; the values are copied into the held rect.
    */
   public final void setRect(app.forms.imaging.drawing.Rect2 value) {
      value.copyTo(rect);
   }

   public final void copyRectTo(app.forms.imaging.drawing.Rect2 target) {
      rect.copyTo(target);
   }

   public final int getMode() {
      return mode;
   }
}
