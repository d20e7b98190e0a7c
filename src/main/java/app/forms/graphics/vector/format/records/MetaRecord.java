/*
 * Describes a record with an integer kind, an ImageBase payload and four integer dimensions:
 * width, height, left and right. Every field has a matching getter and setter with no validation,
 * so any combination is accepted, including a null payload.
 */
package app.forms.graphics.vector.format.records;

public final class MetaRecord extends AbstractRecord {
   private int kind;
   /**
    * Typed as the abstract ImageBase, so it can hold an ImageRecord2 or any other subtype.
    */
   private ImageBase payload;
   private int width;
   private int height;
   private int left;
   private int right;

   public final void setPayload(ImageBase payload) {
      this.payload = payload;
   }

   public final ImageBase getPayload() {
      return this.payload;
   }

   public final void setRight(int right) {
      this.right = right;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final void setKind(int kind) {
      this.kind = kind;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getLeft() {
      return this.left;
   }

   public final int getRight() {
      return this.right;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final void setLeft(int left) {
      this.left = left;
   }

   public final int getKind() {
      return this.kind;
   }

   public final int getHeight() {
      return this.height;
   }
}
