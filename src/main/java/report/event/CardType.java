package report.event;

/**
 *  卡片类型
 *
 */
public enum CardType {
  /**
  * 未指定类型
  */
  NO_VALUE,

  /**
  * 视频列表
  */
  VIDEO_CELL,

  /**
  * 视频头部
  */
  VIDEO_HEAD,

  /**
  * 直播列表
  */
  LIVE_CELL,

  /**
  * 直播卡片
  */
  LIVE_CARD;

  /**
   * Lower-case enum name, e.g. VIDEO_CELL gives "video_cell".
   */
  public String lowerName(){
    return name().toLowerCase();
  }
}
