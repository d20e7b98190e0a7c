package app.forms.imaging.drawing.core.image;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * <p> Provides descriptions of GUIDs that represent dimensions of an image. </p>
 * ---- 
 * <p> This class cannot be inherited. </p>
 */
public final class FrameDimension
{
  // Cached instance for FrameDimension.Time
  private static FrameDimension timeInstance;

  // Cached instance for FrameDimension.Page
  private static FrameDimension pageInstance;

  // Cached instance for FrameDimension.Resolution
  private static FrameDimension resolutionInstance;

  private AppContext guid = new AppContext();

  private String label;

  /**
   * Copies the GUID into this instance's own AppContext, so the caller's object can be reused
   * afterwards.
   */
  private FrameDimension(AppContext guid, String name)
  {
    guid.copyTo(this.guid);
    this.label = name;
  }

  /**
   * <p> Gets a Dimension object that represents a time dimension. </p>
   * @return FrameDimension
   */
  public static FrameDimension getTime()
  {
    // The lazy caches here are not synchronized, so two threads arriving at once may each build an
    // instance. Both instances are still equal by GUID.
    if (timeInstance == null)
    {
      timeInstance = new FrameDimension(
    		  new AppContext("6aedbd6d-3fb5-418a-83a6-7f45229dc872"), "Time");
    }
    return timeInstance;
  }

  /**
   * <p> Gets a Dimension object that represents a page dimension. </p>
   * @return FrameDimension
   */
  public static FrameDimension getPage()
  {
    if (pageInstance == null)
    {
      pageInstance = new FrameDimension(
    		  new AppContext("7462dc86-6180-4c7e-8e3f-ee7333a7a483"), "Page");
    }
    return pageInstance;
  }

  /**
   * <p> Gets a Dimension object that represents a resolution dimension. </p>
   * @return FrameDimension
   */
  public static FrameDimension getResolution()
  {
    if (resolutionInstance == null)
    {
      resolutionInstance = new FrameDimension(
    		  new AppContext("84236f7b-3bd3-428f-8dab-4ea1439ca315"), "Resolution");
    }
    return resolutionInstance;
  }

  public final AppContext getGuid()
  {
  		return guid;
	}

  /**
   * <p> <see cref="FrameDimension"/> equals another </p>
   * @param obj - object
   * ---- 
   * @return boolean
   */
  @Override
  public final boolean equals(Object obj)
  {
    FrameDimension fd = null;
  	if (obj instanceof FrameDimension)
  		fd = (FrameDimension)obj;
    // Equality and hashCode both depend only on the GUID, which keeps the two consistent.
    return (fd != null) && (AppContext.areEqual(this.guid, fd.guid));
  }

  @Override
  public final int hashCode()
  {
  	return this.guid.hashCode();
  }

  @Override
  public final String toString()
  {
  	// The label is built once and kept, so toString() changes this field the first time it runs on
  	// an unnamed dimension.
  	if (label == null)
    	label = StringUtils2.format("[FrameDimension: {0}]",  guid.toString());

    return label;
  }
}
