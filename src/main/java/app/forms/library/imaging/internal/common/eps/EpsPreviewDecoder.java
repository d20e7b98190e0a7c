/*
 * Reads an EPS file as text, line by line, and pulls out the hex-encoded preview bitmap found
 * between %%BeginPreview and %%EndPreview into a Resource; lines it does not consume go to the
 * inherited DSC line parser. readImage drives the loop, and parseLine sizes a byte buffer from the
 * BeginPreview arguments, fills it from hex lines and, at EndPreview, checks the line count and
 * builds one bit per pixel. Three fields track progress through the section, and reset() clears
 * them before each thrown error and after each finished read. toBitmap then renders that bit data
 * as black and white pixels.
 */
package app.forms.library.imaging.internal.common.eps;

import lib.runtime.core.internal.compat.system.collections.BitArray;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.eps.Resource;
import app.sdk.core.internal.eps.Action;
import app.forms.imaging.tiff.MultiFrameImage;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.StreamReader;

public class EpsPreviewDecoder extends EpsDscParser {
  /**
   * Counts the hex data lines already decoded; it also acts as the row index used to place the
   * next line's bytes.
   */
  private int previewLineCount;
  
  private boolean inPreview;
  
  private boolean previewEnded;
  
  /**
   * Fixed bytes returned by toBytes.
   */
  public static final byte[] HEADER_BYTES = new byte[] { 37, 33 };
  
  public EpsPreviewDecoder() {
    this.previewLineCount = 0;
    this.inPreview = false;
    this.previewEnded = false;
  }
  
  /**
   * Returns true only for lines it consumes (the BeginPreview header and hex data), so readImage
   * hands every other line, EndPreview included, to parseDscLine.
   */
  private boolean parseLine(String line, Resource epsContext) {
    if (!this.inPreview && StringUtils2.startsWith(line, "%%BeginPreview:")) {
      // For example "%%BeginPreview: 80 24 1 24" yields the parts 80, 24, 1 and 24, stored in
      // order as length (width), offset (height), size and index (expected data line count).
      String[] parts = StringUtils2.splitByChar(StringUtils2.trimWhitespace(StringUtils2.replace(line, "%%BeginPreview:", "")), ' ');
      int partsLength = parts.length;
      // Fewer than four arguments are rejected; any beyond the fourth are skipped by the switch.
      if (partsLength < 4) {
        reset();
        throw new ArgumentException(StringUtils2.concatAll("BeginPreview arguments are not valid. BeginPreview line: ", line));
      } 
      for (int i = 0; i < partsLength; i++) {
        switch (i) {
          case 0:
            epsContext.setLength(IntConversions.parseInt(StringUtils2.trimWhitespace(parts[i])));
            break;
          case 1:
            epsContext.setOffset(IntConversions.parseInt(StringUtils2.trimWhitespace(parts[i])));
            break;
          case 2:
            epsContext.setSize(IntConversions.parseInt(StringUtils2.trimWhitespace(parts[i])));
            break;
          case 3:
            epsContext.setIndex(IntConversions.parseInt(StringUtils2.trimWhitespace(parts[i])));
            break;
        } 
      } 
      int previewWidth = epsContext.getLength();
      int previewHeight = epsContext.getOffset();
      int previewDepth = epsContext.getBitDepth();
      // Zero width or height is accepted and gives an empty buffer, but a depth below 1 is
      // rejected.
      if (previewWidth < 0 || previewHeight < 0 || previewDepth < 1) {
        reset();
        throw new ArgumentOutOfRangeException(StringUtils2.concatAll("BeginPreview dimensions are not valid. BeginPreview line: ", line));
      } 
      // The product is computed in long so that an overflow is caught instead of wrapping; for
      // example 80 x 24 at depth 1 is 1920 bits, or 240 bytes.
      long pixelCount = (long) previewWidth * previewHeight;
      if (pixelCount > Integer.MAX_VALUE || pixelCount * previewDepth > Integer.MAX_VALUE) {
        reset();
        throw new ArgumentOutOfRangeException(StringUtils2.concatAll("BeginPreview dimensions are too large. BeginPreview line: ", line));
      } 
      int dataSize = (int) (pixelCount * previewDepth);
      int byteSize = dataSize / 8;
      // Rounds up to whole bytes, so 10 bits need 2 bytes.
      byte[] data = new byte[(dataSize % 8 > 0) ? (byteSize + 1) : byteSize];
      // Raw data and data start as the same array, so the bytes written into data below are also
      // visible through getRawData.
      epsContext.setRawData(data);
      epsContext.setData(data);
      this.inPreview = true;
      return true;
    } 
    // A data line starts with a single % and is neither a %! nor a %% comment; it only counts once
    // BeginPreview is seen and before EndPreview.
    if (this.inPreview && !this.previewEnded && !StringUtils2.startsWith(line, "%!") && !StringUtils2.startsWith(line, "%%") && StringUtils2.startsWith(line, "%")) {
      // Removes every % character, not just the leading one, before trimming.
      String hexData = StringUtils2.trimWhitespace(StringUtils2.replace(line, "%", StringUtils2.EMPTY));
      int dataLength = hexData.length();
      // Assumes each line has the same length as this one; with 3 lines already read and 20 hex
      // digits, writing starts at byte 30.
      int startIndex = this.previewLineCount * dataLength / 2;
      if (dataLength > 255) {
        reset();
        throw new ArgumentOutOfRangeException(StringUtils2.concatAll("Hex string length max value is 255, actual is ", IntConversions.formatInt(dataLength)));
      } 
      byte[] data = epsContext.getData();
      // The check is done in long, and (dataLength + 1) / 2 counts an odd trailing digit as a
      // whole byte.
      if ((long) this.previewLineCount * dataLength / 2 + (dataLength + 1) / 2 > data.length) {
        reset();
        throw new ArgumentOutOfRangeException("Preview data exceeds the size declared in BeginPreview");
      } 
      for (int i = 0; i < dataLength; i += 2)
        data[i / 2 + startIndex] = ByteStream.parseByteBase(StringUtils2.substringRange(hexData, i, 2), 16); 
      this.previewLineCount++;
      return true;
    } 
    if (StringUtils2.startsWith(line, "%%EndPreview")) {
      // The number of data lines must match the fourth BeginPreview argument, and this check runs
      // before the check that a BeginPreview was seen.
      if (this.previewLineCount != epsContext.getIndex()) {
        reset();
        throw new ArgumentException("Lines count provided for BeginPreview and actual lines count are not equal");
      } 
      if (!this.inPreview) {
        reset();
        throw new ArgumentException("BeginPreview and EndPreview sections should correspond and contain valid info");
      } 
      this.previewEnded = true;
      // At depth 1 the bytes already are one bit per pixel, so the owner wraps the raw bytes
      // directly.
      if (epsContext.getBitDepth() == 1) {
        epsContext.setData(epsContext.getData());
        epsContext.setOwner(new BitArray(epsContext.getRawData()));
        return false;
      } 
      // For deeper previews, only the last bit of each pixel's group is kept; at depth 8, pixel j
      // reads bit 8j + 7.
      int depth = epsContext.getBitDepth();
      int lastBitIndex = depth - 1;
      BitArray bitdata = new BitArray(epsContext.getData());
      int maskSize = bitdata.length() / depth;
      boolean[] maskData = new boolean[maskSize];
      for (int j = 0; j < maskSize; j++)
        maskData[j] = bitdata.get(j * depth + lastBitIndex); 
      epsContext.setOwner(new BitArray(maskData));
      // The extracted bits are then packed into a new byte array, rounded up to whole bytes, taken
      // from getBitData.
      int imageSize = maskSize / 8;
      byte[] imageData = new byte[(maskSize % 8 > 0) ? (imageSize + 1) : imageSize];
      epsContext.setData(imageData);
      epsContext.getBitData().copyToBytes(imageData, 0);
    } else if (this.inPreview && !this.previewEnded && 
      StringUtils2.startsWith(line, "%") && StringUtils2.startsWith(line, "%%")) {
    
    } 
    return false;
  }
  
  @Override
  public byte[] toBytes() {
    return HEADER_BYTES;
  }
  
  /**
   * Width comes from length and height from offset; bit y * width + x set gives a black pixel,
   * clear gives white, in row-major order.
   */
  public RasterImage toBitmap(Resource imageData) {
    int width = imageData.getLength();
    int height = imageData.getOffset();
    BitArray bits = new BitArray(imageData.getBitData());
    int[] pixels = new int[width * height];
    int black = ArgbColor.createOpaque(0, 0, 0).toArgbInt();
    int white = ArgbColor.createOpaque(255, 255, 255).toArgbInt();
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        int offset = y * width + x;
        if (bits.get(offset)) {
          pixels[offset] = black;
        } else {
          pixels[offset] = white;
        } 
      } 
    } 
    ByteArraySource byteArraySource = new ByteArraySource();
    StreamHolder str = new StreamHolder(byteArraySource);
    // The image is built over an empty byte source through a holder that refers back to this
    // decoder, then filled with the computed pixels.
    EpsDataHolder holder = new EpsDataHolder(this, 0, str);
    RasterImage image = Conversions.castNullable(Image2.createImage(holder, width, height), MultiFrameImage.class);
    image.process(image.createCanvas(), pixels);
    return image;
  }
  
  @Override
  protected final Action readImage(AbstractStream stream) {
    Resource imageData = Resource.create(false);
    StreamReader reader = new StreamReader(stream);
    String line;
    while ((line = reader.readLine()) != null) {
      if (parseLine(line, imageData) || parseDscLine(line, imageData))
        continue; 
      if (this.inPreview || this.previewEnded)
        break; 
      return null;
    } 
    if (StringUtils2.isNullOrEmpty(imageData.getHeader()))
      return null; 
    // The flags are copied first because reset() clears them; a BeginPreview without a matching
    // EndPreview then fails.
    boolean epsRead = this.inPreview;
    boolean previewRead = this.previewEnded;
    reset();
    if (epsRead != previewRead)
      throw new ArgumentException("BeginPreview and EndPreview sections should correspond and contain valid info"); 
    return imageData;
  }
  
  @Override
  public void reset() {
    // Clears the parent's state first, then this decoder's preview progress.
    super.reset();
    this.previewLineCount = 0;
    this.inPreview = false;
    this.previewEnded = false;
  }
}
