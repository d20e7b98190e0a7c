/*
 * Keeps per-component state: two byte tables with an entry count, the multiplier and line count
 * used to scale them, sizes, an offset, a Rectangle2 handler, and the JPEG-LS near-lossless,
 * interleave and stride values. Callers first set both tables, the count, the multiplier and the
 * line count. computeTables then fills the coefficient and quantized arrays and the two stored
 * maxima that the getters expose.
 */
package app.forms.core.imaging.internal.common.jpeg;

import imaging.sdk.core.graphics.jfif.Rectangle2;
import app.forms.core.imaging.media.image.jpeg.IntMath;

public class ColorComponent {
  private byte[] rawBytes;
  private int dataWidth;
  private Rectangle2 handler;
  private byte[] bytes;
  private int multiplier;
  private int lineCount;
  private int width;
  private int height;
  private int offset;
  private int count;
  /**
   * Holds the largest rawBytes entry after computeTables. getMaxValue returns this field, while
   * getMaxValue1 returns the largest entry of bytes.
   */
  public byte maxValue2;
  private byte maxValue1;
  private int[] coefficients;
  private int[] quantized;
  private int index=0;

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setHandler(Rectangle2 handler) {
    this.handler=handler;
  }

  public int getMultiplier() {
    return multiplier;
  }

  // Scales every entry of both byte tables by its multiplier, relative to the largest value of that table.
  public void computeTables() {
    // The first pass finds each table's largest unsigned entry over the first count positions, so
    // count must not exceed the length of either array.
    int max1=0;
    int max2=0;
    for (int x=0; x < count; x++) {
      if ((getBytes()[x] & 0xff) > max1)
         max1 = getBytes()[x] & 0xff;
      if ((getRawBytes()[x] & 0xff) > max2)
         max2 = getRawBytes()[x] & 0xff;
    }
    // The maxima are stored as signed bytes, so a maximum of 200 reads back as -56; mask with 0xff
    // before comparing.
    maxValue1 = (byte) max1;
    maxValue2 = (byte) max2;
    coefficients = new int[count];
    quantized = new int[count];
    // coefficients scales bytes by multiplier against max1, and quantized scales rawBytes by
    // lineCount against max2. With bytes {1, 3}, the entry 3 gives multiplier*3 over max1 = 3, so
    // it maps to the full multiplier.
    for (int x=0; x < count; x++) {
      coefficients[x]=IntMath.ceilDivide(multiplier*
          (getBytes()[x] & 0xff), max1);
      quantized[x]=IntMath.ceilDivide((getRawBytes()[x]
          & 0xff)*lineCount, max2);
    }
  }

  public void setMultiplier(int value) {
    this.multiplier=value;
  }

  public void setRawBytes(byte[] value) {
    this.rawBytes=value;
  }

  public byte[] getBytes() {
    return bytes;
  }


  public void setBytes(byte[] tempData) {
    this.bytes=tempData;
  }

  public byte getMaxValue() {
    return maxValue2;
  }

  public int getDataWidth() {
    return dataWidth;
  }

  public void setDataWidth(int value) {
    this.dataWidth=value;
  }

  public int getLineCount() {
    return lineCount;
  }

  public int[] getCoefficients() {
    return coefficients;
  }


  public int getCount() {
    return count;
  }

  public void setCount(int value) {
    this.count=value;
  }

  public byte getMaxValue1() {
    return maxValue1;
  }

  public void setLineCount(int value) {
    this.lineCount=value;
  }

  public void setOffset(int offset) {
    this.offset=offset;
  }

  public void setWidth(int value) {
    this.width=value;
  }

  public int getOffset() {
    return offset;
  }

  public byte[] getRawBytes() {
    return rawBytes;
  }

  public int[] getQuantized() {
    return quantized;
  }

  public void setHeight(int value) {
    this.height=value;
  }

  public Rectangle2 getHandler() {
    return handler;
  }

  public int getIndex() {
    return index;
  }

  /** NEAR of the JPEG-LS scan header: 0 is lossless. */
  private int nearLossless;
  /** Interleave mode of the JPEG-LS scan header: 0 none, 1 line, 2 sample. */
  private int interleaveMode;

  public int getNearLossless() {
    return nearLossless;
  }

  public void setNearLossless(int value) {
    this.nearLossless=value;
  }

  public int getInterleaveMode() {
    return interleaveMode;
  }

  public void setInterleaveMode(int value) {
    this.interleaveMode=value;
  }

  /** Bytes in one output row; 0 until the scan header derives it from the image width. */
  private int stride;

  public int getStride() {
    return stride;
  }

  public void setStride(int value) {
    this.stride=value;
  }

}
