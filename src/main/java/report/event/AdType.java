package report.event;

/**
 * 广告类型
 *
 */
public enum AdType {
  /**
  * 未指定类型
  */
  NO_VALUE,

  /**
  * 激励
  */
  AD_UNION_EXCITATION,

  /**
  * 插屏
  */
  AD_UNION_INSERT,

  /**
  * feed 流
  */
  AD_UNION_FEED,

  /**
  * draw
  */
  AD_UNION_DRAW;

  /**
   * Lower-case enum name, e.g. AD_UNION_FEED gives "ad_union_feed".
   */
  public String lowerName(){
    return name().toLowerCase();
  }
}
