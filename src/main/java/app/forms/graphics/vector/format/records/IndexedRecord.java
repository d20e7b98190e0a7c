/*
 * Carries index data for a ShapeBase: an int index array with its length, a base index, a limit, a
 * tag count, a clip Link, a Marker and a PointF it owns. setIndices keeps length in step with the
 * array, but a later setLength can override it.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.PointF;

public class IndexedRecord extends ShapeBase {
   private int tagCount;
   private int baseIndex;
   private int limit;
   private int length;
   private Link clip;
   private Marker marker;
   private int[] indices;
   /**
    * Created along with the record, so writeTo always has a point to pass. getWriter returns this
    * same instance, so every caller shares it.
    */
   private PointF writer = new PointF();

   /**
    * Passes the held point to target.copyTo, so target must not be null.
    */
   public final void writeTo(PointF target) {
      target.copyTo(this.writer);
   }

   public final int getBaseIndex() {
      return this.baseIndex;
   }

   public final PointF getWriter() {
      return this.writer;
   }

   public final void setBaseIndex(int baseIndex) {
      this.baseIndex = baseIndex;
   }

   public final int[] getIndices() {
      return this.indices;
   }

   public final void setMarker(Marker marker) {
      this.marker = marker;
   }

   public final void setClip(Link clip) {
      this.clip = clip;
   }

   public final Link getClip() {
      return this.clip;
   }

   public final void setLength(int length) {
      this.length = length;
   }

   public final int getTagCount() {
      return this.tagCount;
   }

   public final int getLimit() {
      return this.limit;
   }

   public final void setLimit(int limit) {
      this.limit = limit;
   }

   public final Marker getMarker() {
      return this.marker;
   }

   public final int getLength() {
      return this.length;
   }

   /**
    * indices must be non-null, because length is read from the array; a 5-element array sets
    * length to 5.
    */
   public final void setIndices(int[] indices) {
      this.indices = indices;
      this.length = indices.length;
   }

   public final void setTagCount(int tagCount) {
      this.tagCount = tagCount;
   }
}
