/*
 * Holds the font, colour and layout metrics of one strip of text, plus placement state (offset,
 * gain, scale, indices, row count, tokens, sizes) that callers fill in through setters after
 * construction. Both constructors end in the full one, and the copying constructor reuses another
 * strip's font and metrics under a new name and code. The layout length comes from resolveLength,
 * which either derives it from the font size or returns the stored fallback.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;

public class ImageStrip {
   private Color2 source;
   private Font2 dimensions;
   private double offsetX;
   private double pixelScale;
   private double gain;
   private double scale;
   private int layoutFlags;
   private String name;
   private int code;
   private ResizableList<LayerRecord> tokens;
   private int[] sizes;
   private int rowCount;
   private int columnIndex;
   private int lineIndex;
   private int pixelWidth;
   private int mode;
   private int count;
   private int stride;
   private int fallbackLength;
   private float ratio;

   /**
    * Only constructor arguments are carried over; gain, scale, offset, indices, row count, tokens
    * and sizes start at their defaults instead of being taken from other.
    */
   public ImageStrip(ImageStrip other, int code, String name) {
      this(name, code, other.dimensions, other.getSource(), other.layoutFlags, other.pixelWidth, other.pixelScale, other.mode, other.fallbackLength, other.ratio, other.count, other.stride);
   }

   public ImageStrip(String name, int code, Font2 dimensions, Color2 source, int layoutFlags, int pixelWidth, double pixelScale, int mode, int fallbackLength, float ratio, int count, int stride) {
      this.name = name;
      this.dimensions = dimensions;
      // Keeps the result of copy() instead of the caller's object, and getSource likewise returns
      // copy() instead of the stored field.
      this.source = source.copy();
      this.layoutFlags = layoutFlags;
      this.pixelWidth = pixelWidth;
      this.pixelScale = pixelScale;
      this.code = code;
      this.mode = mode;
      this.fallbackLength = fallbackLength;
      this.ratio = ratio;
      this.count = count;
      this.stride = stride;
   }

   public final Color2 getSource() {
      return this.source.copy();
   }

   public final void setGain(double gain) {
      this.gain = gain;
   }

   public final void setCode(int code) {
      this.code = code;
   }

   public final String getName() {
      return this.name;
   }

   public final double getScale() {
      return this.scale;
   }

   public final void setOffsetX(double offsetX) {
      this.offsetX = offsetX;
   }

   public final int getCode() {
      return this.code;
   }

   /**
    * Stores the array reference as given, and getSizes returns that same reference, so element
    * changes made through either side are shared.
    */
   public final void setSizes(int[] sizes) {
      this.sizes = sizes;
   }

   public final ResizableList<LayerRecord> getTokens() {
      return this.tokens;
   }

   public final void setTokens(ResizableList<LayerRecord> tokens) {
      this.tokens = tokens;
   }

   public final int getCount() {
      return this.count;
   }

   public final void setScale(double scale) {
      this.scale = scale;
   }

   public final void setLineIndex(int lineIndex) {
      this.lineIndex = lineIndex;
   }

   public final int getRowCount() {
      return this.rowCount;
   }

   public final int getLineIndex() {
      return this.lineIndex;
   }

   public final int getStride() {
      return this.stride;
   }

   public final Font2 getDimensions() {
      return this.dimensions;
   }

   // Mode 0 derives the length from the font size, any other mode uses the stored value.
   public final int resolveLength() {
      return this.mode == 0 ? this.computeLength() : this.fallbackLength;
   }

   public final int getColumnIndex() {
      return this.columnIndex;
   }

   public final double getGain() {
      return this.gain;
   }

   public final void setColumnIndex(int columnIndex) {
      this.columnIndex = columnIndex;
   }

   public final int[] getSizes() {
      return this.sizes;
   }

   /**
    * Multiplies the font size by ratio and converts the product with Conversions.floatToInt; for
    * example, a size of 12 and a ratio of 1.5 give 18.
    */
   public final int computeLength() {
      return Conversions.floatToInt(this.dimensions.getSize() * this.ratio);
   }

   public final double getOffsetX() {
      return this.offsetX;
   }

   public final void setRowCount(int rowCount) {
      this.rowCount = rowCount;
   }

   public final int getPixelWidth() {
      return this.pixelWidth;
   }

   public final double getPixelScale() {
      return this.pixelScale;
   }
}
