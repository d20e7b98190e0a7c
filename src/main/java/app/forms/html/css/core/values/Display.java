/*
 * Declares the display keywords as constants of a BitFlags subclass. Each constant is built once
 * by the private constructor. The static block then passes the class to initLabels, by which point
 * every constant already exists.
 */
package app.forms.html.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS display keywords (DisplayType); the bits follow the keyword order except that none is 21, grid 22 and inline-grid 23.
 */
public final class Display extends BitFlags<Display> {
   /**
    * The values run from 0 to 23 in declaration order, one per constant, and no two constants
    * share a value.
    */
   public static final Display INLINE = new Display(0);
   public static final Display BLOCK = new Display(1);
   public static final Display LIST_ITEM = new Display(2);
   public static final Display INLINE_BLOCK = new Display(3);
   public static final Display RUN_IN = new Display(4);
   public static final Display COMPACT = new Display(5);
   public static final Display TABLE = new Display(6);
   public static final Display INLINE_TABLE = new Display(7);
   public static final Display TABLE_ROW_GROUP = new Display(8);
   public static final Display TABLE_HEADER_GROUP = new Display(9);
   public static final Display TABLE_FOOTER_GROUP = new Display(10);
   public static final Display TABLE_ROW = new Display(11);
   public static final Display TABLE_COLUMN_GROUP = new Display(12);
   public static final Display TABLE_COLUMN = new Display(13);
   public static final Display TABLE_CELL = new Display(14);
   public static final Display TABLE_CAPTION = new Display(15);
   public static final Display RUBY = new Display(16);
   public static final Display RUBY_BASE = new Display(17);
   public static final Display RUBY_TEXT = new Display(18);
   public static final Display RUBY_BASE_GROUP = new Display(19);
   public static final Display RUBY_TEXT_GROUP = new Display(20);
   public static final Display NONE = new Display(21);
   public static final Display GRID = new Display(22);
   public static final Display INLINE_GRID = new Display(23);

   static {
      // Static initializers run in textual order, so this call comes after all twenty-four fields
      // above are assigned; placed above them, it would run while they are still null.
      initLabels(Display.class);
   }

   protected Display() {
   }

   /**
    * Only this constructor takes a value, and it is private, so every valued constant is made
    * inside this class.
    */
   private Display(int bits) {
      super(bits);
   }
}
