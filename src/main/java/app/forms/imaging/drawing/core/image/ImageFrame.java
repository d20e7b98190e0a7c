package app.forms.imaging.drawing.core.image;

import app.forms.common.runtime.interop.system.core.Copyable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.metadata.IIOMetadata;

/**
 * <p> Represent a frame of an image. </p> 
 * ---- 
 * <p> Frame has a specified image format and a list of properties. </p> 
 */
public class ImageFrame implements Copyable
{
  private Image image;
  private Image[] thumbnails;
  private IIOMetadata metadata;

  /**
   * A raw Hashtable: keys are Strings from the accessors below, but values can be of any type.
   */
  @SuppressWarnings("unchecked")
	private Hashtable properties = new Hashtable();
  private ImageFormat format;
  private float dpiX;
  private float dpiY;
  private FrameDimension dimension;

  /**
   * <p> Initializes an empty image frame. </p> 
   */
  public ImageFrame()
  {
  }

  /**
   * <p> Initializes a new instance of the ImageFrame class. </p>
   * @param image - Image
   * @param thumbnails - Image[]
   * @param format - ImageFormat
   * @param dpiX - float
   * @param dpiY - float
   * @param dimension - FrameDimension
   */
  public ImageFrame(Image image, 
      Image thumbnails[], 
      ImageFormat format, 
      float dpiX, 
      float dpiY, 
      FrameDimension dimension)
  {
    this.image = image;
    // The array is stored as is, without a copy.
    this.thumbnails = thumbnails;
    this.format = format;
    this.dpiX = dpiX;
    this.dpiY = dpiY;
    this.dimension = dimension;
  }

  /**
   * <p> Get a property of frame. </p>
   * @param key - String
   * ---- 
   * @return Object
   */
  public Object getProperty(String key)
  {
    return properties.get(key);
  }

  /** A deep copy: the image data is duplicated, nothing is shared with this frame. */
  @Override
  public Object copy()
  {
    return copy(true);
  }

  // A deep copy duplicates the image data; a shallow copy shares the images
  public ImageFrame copy(boolean deep)
  {
  	Image img = this.getImage();
    Image thb[] = this.thumbnails;

    if(deep)
    {
    	// Uses the image field directly, so a null image throws NullPointerException in a deep
    	// copy. The frame's own properties are cloned and passed in as the new image's properties.
    	img = new BufferedImage(((BufferedImage)image).getColorModel(),
        ((BufferedImage)image).copyData(null),
        ((BufferedImage)image).isAlphaPremultiplied(),
        (Hashtable)properties.clone());

      // The thumbnails array may be null; in that case the copy keeps null.
      if(this.getThumbnails() != null)
      {
        thb = new Image[this.getThumbnails().length];

        for(int i = 0; i < this.getThumbnails().length; i++)
        	thb[i] = new BufferedImage(((BufferedImage)getThumbnails()[i]).getColorModel(),
            ((BufferedImage)getThumbnails()[i]).copyData(null),
            ((BufferedImage)getThumbnails()[i]).isAlphaPremultiplied(),
            (Hashtable)properties.clone());
      }
    }

    ImageFrame frame = new ImageFrame(img, thb, this.getFormat(), this.getDpiX(), this.getDpiY(), this.getDimension());
    frame.properties = (Hashtable)properties.clone();
    frame.metadata = this.metadata;
    return frame;
  }

  /**
   * <p> Gets the format of image frame. </p>
   * @return ImageFormat
   */
  public ImageFormat getFormat() {
		return format;
	}

  /**
   * <p> Gets a  Image of frame. </p>
   * @return Image
   */
  public Image getImage() {
		return image;
	}

  /**
   * <p> Gets the horizontal resolution, in dots per inch, of this <see cref="ImageFrame"/>. </p>
   * @return float
   */
  public float getDpiX() {
		return dpiX;
	}

  /**
   * <p> Gets the vertical resolution, in dots per inch, of this <see cref="ImageFrame"/>. </p>
   * @return float
   */
  public float getDpiY() {
		return dpiY;
	}

  /**
   * <p> Gets a set of properties. </p>
   * @return Hashtable
   */
  public Hashtable getProperties() {
		// Returns the live table, so changes made through it affect this frame.
		return properties;
	}

  /**
   * <p> Gets the <see cref="FrameDimension"/> of this ImageFrame. </p>
   * @return FrameDimension
   */
  public FrameDimension getDimension() {
		return dimension;
	}

  public IIOMetadata getMetadata()
  {
		return metadata;
	}

  public Image[] getThumbnails() {
		return thumbnails;
	}

  /**
   * <p> Set an image value of frame </p>
   * @param image - Image
   */
  public void setImage(Image image) {
		this.image = image;
	}

  /**
   * Set the vertical resolution, in dots per inch, of this <see cref="ImageFrame"/>. 
   * @param resolution - float
   */
  public void setDpiY(float resolution) {
		this.dpiY = resolution;
	}

  /**
   * Set the horizontal resolution, in dots per inch, of this <see cref="ImageFrame"/>. 
   * @param resolution - float
   */
  public void setDpiX(float resolution) {
		this.dpiX = resolution;
	}

  /**
   * <p> Set property of image frame </p>
   * @param key - String
   * @param property - Object
   * ---- 
   * @return Object
   */
  public Object setProperty(String key, Object property) {
		// Returns the value previously stored under this key, or null if there was none.
		return properties.put(key, property);
	}

  /**
   * <p> Set metadata of Image frame. </p>
   * @param metadata - IIOMetadata
   */
  public void setMetadata(IIOMetadata metadata) {
		this.metadata = metadata;
	}
}
