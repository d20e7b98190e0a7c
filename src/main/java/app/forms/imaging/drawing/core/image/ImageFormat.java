package app.forms.imaging.drawing.core.image;

import app.forms.common.runtime.interop.system.core.AppContext;

/**
 * <p> Specifies an image format as a GUID. This class cannot be inherited. </p>
 */
public final class ImageFormat
{
  // Cached instance for ImageFormat.Emf
  private static ImageFormat emfFormat;

  // Cached instance for ImageFormat.Bmp
  private static ImageFormat bmpFormat;

  // Cached instance for ImageFormat.Tiff
  private static ImageFormat tiffFormat;

  // Cached instance for ImageFormat.Gif
  private static ImageFormat gifFormat;

  // Cached instance for ImageFormat.Icon
  private static ImageFormat iconFormat;

  // Cached instance for ImageFormat.Jpeg
  private static ImageFormat jpegFormat;

  // Cached instance for ImageFormat.MemoryBMP
  private static ImageFormat memoryBmpFormat;

  // Cached instance for ImageFormat.Png
  private static ImageFormat pngFormat;

  // Cached instance for ImageFormat.Wmf
  private static ImageFormat wmfFormat;

  // Object used for locking the lazy initialization
	private static final Object LOCK = new Object();
	
  /**
   * Equality and hashing both depend on this value alone, not on the name.
   */
  private AppContext guid = new AppContext();

  // Name of image format
  private String name;

  /**
   * <p> Initializes a new instance of the ImageFormat class with a copy of the specified GUID. </p>
   * @param guid - AppContext
   */
  public ImageFormat(AppContext guid)
  {
    // Copies into this instance's own AppContext, so later changes to the argument do not affect
    // this format. Formats built this way have no name.
    guid.copyTo(this.guid);
  }
  
  private ImageFormat(String name, String guidValue)
  {
    this.name = name;
    this.guid = new AppContext(guidValue);
  }

  /**
   * <p> Gets the MemoryBMP format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getMemoryBmp()
  {
    // All the getters share one lock, so each cached instance is created only once even when
    // several threads call at the same time.
    synchronized (LOCK)
    {
      if (memoryBmpFormat == null)
      {
        memoryBmpFormat = new ImageFormat("MemoryBMP", 
            "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
      }
      return memoryBmpFormat;
    }
  }

  /**
   * <p> Gets the icon file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getIcon()
  {
    synchronized (LOCK)
    {
      if (iconFormat == null)
      {
        iconFormat = new ImageFormat("Icon", 
            "b96b3cb5-0728-11d3-9d7b-0000f81ef32e");
      }
      return iconFormat;
    }
  }

  /**
   * <p> Gets the Jpeg file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getJpeg()
  {
    synchronized(LOCK)
    {
      if (jpegFormat == null)
      {
        jpegFormat = new ImageFormat("Jpeg", 
            "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
      }
      return jpegFormat;
    }
  }

  /**
   * <p> Gets the Tiff file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getTiff()
  {
    synchronized (LOCK)
    {
      if (tiffFormat == null)
      {
        tiffFormat = new ImageFormat("Tiff", 
            "b96b3cb1-0728-11d3-9d7b-0000f81ef32e");
      }
      return tiffFormat;
    }
  }

  /**
   * <p> Gets the Png file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getPng()
  {
    synchronized (LOCK)
    {
      if (pngFormat == null)
      {
        pngFormat = new ImageFormat("Png", 
            "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
      }
      return pngFormat;
    }
  }

  /**
   * <p> Gets the Bmp file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getBmp()
  {
    synchronized (LOCK)
    {
      if (bmpFormat == null)
      {
        bmpFormat = new ImageFormat("Bmp", 
            "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
      }
      return bmpFormat;
    }
  }

  /**
   * <p> Gets the Emf file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getEmf()
  {
    synchronized (LOCK)
    {
      if (emfFormat == null)
      {
        emfFormat = new ImageFormat("Emf", 
            "b96b3cac-0728-11d3-9d7b-0000f81ef32e");
      }
      return emfFormat;
    }
  }

  /**
   * <p> Gets the Wmf file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getWmf()
  {
    synchronized (LOCK)
    {
      if (wmfFormat == null)
      {
        wmfFormat = new ImageFormat("Wmf",
            "b96b3cad-0728-11d3-9d7b-0000f81ef32e");
      }
      return wmfFormat;
    }
  }
  
  /**
   * <p> Gets the Gif file format value. </p>
   * @return ImageFormat
   */
  public static ImageFormat getGif()
  {
    synchronized (LOCK)
    {
      if (gifFormat == null)
      {
        gifFormat = new ImageFormat("Gif", 
            "b96b3cb0-0728-11d3-9d7b-0000f81ef32e");
      }
      return gifFormat;
    }
  }

  /**
   * <p> Gets the Guid </p>
   * @return AppContext
   */
  public final AppContext getGuid()
  {
		return guid;
  }

  /**
   * <p> Calculates if this <see cref="ImageFormat"/> is equal to another </p>
   * @param obj - Object
   * ---- 
   * @return boolean
   */
  @Override
  public final boolean equals(Object obj)
  {
  	ImageFormat another = null;
  	if (obj instanceof ImageFormat)
  		another =  (ImageFormat)obj;
  	
    // Compares by GUID only, so an instance built from the same GUID through the public
    // constructor equals the cached one.
    return (another != null) && (another.getGuid().equals(this.guid));
  }

  /**
   * <p> Allows this <see cref="ImageFormat"/> to serve as a hash function for hash tables </p>
   * @return int
   */
  @Override
  public final int hashCode()
  {
  	return this.guid.hashCode();
  }

  /**
   * <p> Gets a value indicating whether this is the cached Emf or Wmf format. </p>
   * @return boolean
   */
  public final boolean isMetafile()
  {
    // Goes through the getters, so the cached instances are created under the lock if needed.
    return this.equals(getEmf()) || this.equals(getWmf());
  }

  /**
   * <p> Converts this <see cref="ImageFormat"/> to a String </p>
   * @return String
   */
  @Override
  public final String toString()
  {
    // Formats built through the public constructor have no name and print their GUID instead.
    if (name != null) return name;
    return "[ImageFormat: " + guid.toString() + "]";
  }
}
