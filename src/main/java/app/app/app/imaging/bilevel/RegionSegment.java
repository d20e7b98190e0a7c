/*
 * Holds the region information that every region segment reads first: size, position and a
 * combination operator, plus the bitmap a subclass decodes. parseData fills these fields from the
 * shared reader after the base segment has read its own part. loadBitmap later asks the subclass's
 * createBitmap for the pixels, so getBitmap returns null until loadBitmap has run.
 */
package app.app.app.imaging.bilevel;

/// <summary>
/// Defines the base features of a region segment.
/// </summary>
abstract class RegionSegment extends Segment {
  //region Private Fields

  /// <summary>
  /// Defines the byte code of the flags value.
  /// </summary>
  private byte flags;

  /// <summary>
  /// Defines the width of the <see cref="RegionSegment" />.
  /// </summary>
  private int width;

  /// <summary>
  /// Defines the height of the <see cref="RegionSegment" />.
  /// </summary>
  private int height;

  /// <summary>
  /// Defines the "x" position of the <see cref="RegionSegment" />.
  /// </summary>
  private int x;

  /// <summary>
  /// Defines the "y" position of the <see cref="RegionSegment" />.
  /// </summary>
  private int y;

  /// <summary>
  /// Defines the combination operator for the <see cref="RegionSegment" />.
  /// </summary>
  private int combOp;

  /// <summary>
  /// Defines the bitmap of the <see cref="RegionSegment" />.
  /// </summary>
  private Bitmap2 bitmap;

  //endregion

  /// <summary>
  /// Initializes a new instance of the <see cref="RegionSegment"/> class.
  /// </summary>
  /// <param name="options">The decoding options.</param>
  RegionSegment(Segment.DecoderOptions options) {
    super(options);
  }

  /// <summary>
  /// Gets the X position of the <see cref="RegionSegment"/> within the bitmap.
  /// </summary>
  final int getX() {
    return x;
  }

  /// <summary>
  /// Gets the bitmap context of the <see cref="RegionSegment"/>.
  /// </summary>
  final Bitmap2 getBitmap() {
    return bitmap;
  }

  /// <summary>
  /// Reads the region's size, position and flags.
  /// </summary>
  @Override
  protected void parseData() {
    // The base segment reads first, so the reader is at the region information when the size and
    // position values below are read.
    super.parseData();

    // Four 4-byte values come in a fixed order: width, height, then the x and y of the placement.
    width = reader.readValue(4);
    height = reader.readValue(4);
    x = reader.readValue(4);
    y = reader.readValue(4);

    flags = (byte) reader.readValue(1);
    // Only the low three bits of the flag byte form the combination operator; a flag byte of 0x0A
    // gives 2, and the other bits are kept only in flags.
    combOp = (flags & 0xff) & 0x07;

    reader.ensureData();
  }

  /**
   * Gets the combination operator for the <see cref="RegionSegment"/>.
   */
  final int getCombOp() {
    return combOp;
  }

  /// <summary>
  /// Gets the Y position of the <see cref="RegionSegment"/> within the bitmap.
  /// </summary>
  final int getY() {
    return y;
  }

  /**
   * Gets the height of the <see cref="RegionSegment"/>.
   */
  final int getHeight() {
    return height;
  }

  /// <summary>
  /// Loads the bitmap of the <see cref="RegionSegment"/>.
  /// </summary>
  @Override
  final protected void loadBitmap() {
    // The base loading step runs first, and only then is the subclass asked to decode; the result
    // is kept in bitmap for getBitmap.
    super.loadBitmap();
    bitmap = createBitmap();
  }

  /**
   * Creates the <see cref="RegionSegment"/> bitmap.
   */
  protected abstract Bitmap2 createBitmap();

  /**
   * Gets the width of the <see cref="RegionSegment"/>.
   */
  final int getWidth() {
    return width;
  }
}
