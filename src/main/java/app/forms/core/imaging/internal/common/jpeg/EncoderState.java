/*
 * Holds mutable state for encoding: the source reader, output sink, quality, coefficient arrays,
 * restart interval, size, flags, and several header and table objects, each exposed through plain
 * accessors. The constructor creates two empty integer-keyed caches, one of HuffmanTable and one
 * of DocumentCatalog objects. Every other field keeps its Java default until a setter runs. The
 * cache getters return the live maps, so entries one caller adds are seen by every holder of this
 * state.
 */
package app.forms.core.imaging.internal.common.jpeg;

import imaging.sdk.core.graphics.jfif.Rectangle2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.lib.imaging.core.common.decoding.DecoderState;
import app.forms.internal.platform.system.paths.PathData;
import app.forms.core.collections.ObjectMap;

public class EncoderState {
   private JpegByteReader sourceImage;
   private ByteArraySource outputSink;
   private int quality;
   /**
    * Null until setCoefficients runs; the array is stored and returned as given, so any holder's
    * changes are shared.
    */
   private int[][] coefficients;
   private int restartInterval;
   private Rectangle2 scanInfo;  // 扫描框
   private DecoderState componentInfo;
   private PathData huffmanTable;
   private ScanHeader colorSpace;
   private FrameHeader quantTable;
   private boolean grayscale;
   private int width;
   private int height;
   private boolean progressive;

   /**
    * Both caches are created once in the constructor and never replaced, so a map reference taken
    * from a getter stays valid for this object's lifetime.
    */
   private ObjectMap<Integer, HuffmanTable> dcTableCache;
   private ObjectMap<Integer, DocumentCatalog> acTableCache;

   /**
    * Only the source reader comes from the caller; quality, restart interval, width and height
    * start at 0, and the flags start false.
    */
   public EncoderState(JpegByteReader source) {
      super();
      this.dcTableCache = new ObjectMap<Integer, HuffmanTable>();
      this.acTableCache = new ObjectMap<Integer, DocumentCatalog>();
      this.sourceImage = source;
   }

   public boolean getGrayscale() {
      return this.grayscale;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   /**
    * Replaces the reader given to the constructor and leaves the caches as they are.
    */
   public void setSourceImage(JpegByteReader sourceImage) {
      this.sourceImage = sourceImage;
   }

   public ObjectMap<Integer, HuffmanTable> getDcTableCache() {
      return this.dcTableCache;
   }

   public void setCoefficients(int[][] coefficients) {
      this.coefficients = coefficients;
   }

   public void setQuality(int quality) {
      this.quality = quality;
   }

   public ObjectMap<Integer, DocumentCatalog> getAcTableCache() {
      return this.acTableCache;
   }

   public void setQuantTable(FrameHeader quantTable) {
      this.quantTable = quantTable;
   }

   public void setColorSpace(ScanHeader colorSpace) {
      this.colorSpace = colorSpace;
   }

   public void setScanInfo(Rectangle2 scanInfo) {
      this.scanInfo = scanInfo;
   }

   public JpegByteReader getSourceImage() {
      return this.sourceImage;
   }

   public int getWidth() {
      return this.width;
   }

   public int getRestartInterval() {
      return this.restartInterval;
   }

   public void setOutputSink(ByteArraySource outputSink) {
      this.outputSink = outputSink;
   }

   public Rectangle2 getScanInfo() {
      return this.scanInfo;
   }

   public void setGrayscale(boolean grayscale) {
      this.grayscale = grayscale;
   }

   public ByteArraySource getOutputSink() {
      return this.outputSink;
   }

   public void setHuffmanTable(PathData huffmanTable) {
      this.huffmanTable = huffmanTable;
   }

   public int[][] getCoefficients() {
      return this.coefficients;
   }

   public int getQuality() {
      return this.quality;
   }

   public void setRestartInterval(int restartInterval) {
      this.restartInterval = restartInterval;
   }

   public FrameHeader getQuantTable() {
      return this.quantTable;
   }

   public int getHeight() {
      return this.height;
   }

   public void setComponentInfo(DecoderState componentInfo) {
      this.componentInfo = componentInfo;
   }

   public void setProgressive(boolean progressive) {
      this.progressive = progressive;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public PathData getHuffmanTable() {
      return this.huffmanTable;
   }

   public ScanHeader getColorSpace() {
      return this.colorSpace;
   }
}
