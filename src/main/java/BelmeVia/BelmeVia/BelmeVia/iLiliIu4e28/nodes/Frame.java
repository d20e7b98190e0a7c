/*
 * Mutable record of ten integer fields (width, height, depth, columns, rows, count, flags, limit,
 * offset, stride), a Texture header and a rectangle buffer that accept fills. No setter checks its
 * value or relates it to another field, so keeping offset, stride and limit consistent with the
 * sizes is up to callers. It can only be built from an existing Frame2, as it has no no-argument
 * constructor.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class Frame extends ExtNode {
   private app.forms.core.records.Texture header;
   private int width;
   private int height;
   private int depth;
   private int columns;
   private int rows;
   private int count;
   private int flags;
   private int limit;
   private int offset;
   private Rect2 buffer = new Rect2();
   private int stride;

   public Frame(Frame2 frame) {
      super(frame);
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final int getCount() {
      return this.count;
   }

   public final int getFlags() {
      return this.flags;
   }

   /**
    * Returns the live buffer rather than a copy, so changes made through it alter this record.
    */
   public final Rect2 getRect() {
      return this.buffer;
   }

   public final int getDepth() {
      return this.depth;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final int getColumns() {
      return this.columns;
   }

   public final int getLimit() {
      return this.limit;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setOffset(int offset) {
      this.offset = offset;
   }

   public final app.forms.core.records.Texture getHeader() {
      return this.header;
   }

   public final void setHeader(app.forms.core.records.Texture header) {
      this.header = header;
   }

   public final void setDepth(int depth) {
      this.depth = depth;
   }

   /**
    * The incoming rect writes into the same buffer object that getRect hands out.
    */
   public final void accept(Rect2 rect) {
      rect.copyTo(this.buffer);
   }

   public final void setColumns(int columns) {
      this.columns = columns;
   }

   public final int getWidth() {
      return this.width;
   }

   public final void setStride(int stride) {
      this.stride = stride;
   }

   public final void setFlags(int flags) {
      this.flags = flags;
   }

   public final int getStride() {
      return this.stride;
   }

   public final void setRows(int rows) {
      this.rows = rows;
   }

   public final int getRows() {
      return this.rows;
   }

   public final void setLimit(int limit) {
      this.limit = limit;
   }
}
