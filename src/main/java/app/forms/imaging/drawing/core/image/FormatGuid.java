/*
 * Exposes ten fixed FormatGuid instances, each wrapping an AppContext built from its own GUID
 * string; the private constructor means no others can be created.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.common.runtime.interop.system.core.AppContext;

/**
 * <p> Holds a set of predefined GUID values. This class cannot be inherited. </p>
 */
public final class FormatGuid
{
  /**
   * Built once when the class loads, in declaration order.
   */
  public static FormatGuid formatId0 = new FormatGuid("f2e455dc-09b3-4316-8260-676ada32481c");
  public static FormatGuid formatId1 = new FormatGuid("66087055-ad66-4c7c-9a18-38a2310b8337");
  public static FormatGuid formatId2 = new FormatGuid("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");
  public static FormatGuid formatId3 = new FormatGuid("edb33bce-0266-4a77-b904-27216099e717");
  public static FormatGuid formatId4 = new FormatGuid("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb");
  public static FormatGuid formatId5 = new FormatGuid("6d42c53a-229a-4825-8bb7-5c99e2b9a8b8");
  public static FormatGuid formatId6 = new FormatGuid("292266fc-ac40-47bf-8cfc-a85b89a655de");
  public static FormatGuid formatId7 = new FormatGuid("3a4e2661-3109-4e56-8536-42c156e7dcfa");
  public static FormatGuid formatId8 = new FormatGuid("8d0eb2d1-a58e-4ea8-aa14-108074b7b6f9");
  public static FormatGuid formatId9 = new FormatGuid("24d18c76-814a-41a4-bf53-1c219cccf797");

  /**
   * The default AppContext set here is always replaced in the constructor by one built from the
   * string.
   */
  private AppContext guid = new AppContext();

  private FormatGuid(String guid)
  {
    this.guid = new AppContext(  guid  );
  }

  /**
   * <p> Get the guid value </p>
   * @return AppContext
   */
  public final AppContext getGuid()
  {
    // Returns the held AppContext itself, so every caller of the same instance shares one object.
    return guid;
  }
}
