/*
 * Holds one reported event: id, timestamp, label, extra text and ad, card and interaction types.
 * Every field is set once by the constructor and is then only read through getters, with no
 * checks, so a null passed in comes back unchanged.
 */
package report.event;

public class EventRecord {


  /**
   * 时间戳
   */
  private long timestamp;

  /**
   * 交互类型，点击或展示
   * @see InteractionType
   */
  private InteractionType  interactionType;

  /**
   * 自定义标签
   */
  private String  label;

  /**
   * 卡片类型
   * @see CardType
   */
  private CardType cardType;

  /**
   * 额外信息
   */
  private String extra;

  /**
   * 广告类型
   * @see AdType
   */
  private AdType adType;


  private long eventId;

  /**
   * The parameter order differs from the field order, and EventRecordBuilder.build passes its
   * values in exactly this sequence.
   */
  public EventRecord(long eventId, String label,String extra, AdType adType, CardType cardType,InteractionType interactionType, long timestamp ){
    this.eventId = eventId;
    this.label = label;
    this.extra=extra;
    this.adType = adType;
    this.cardType = cardType;
    this.interactionType = interactionType;
    this.timestamp =timestamp;
  }


  public long getTimestamp(){
    return timestamp;
  }

  public InteractionType getInteractionType(){
    return interactionType;
  }

  public String getLabel(){
    return label;
  }

  public CardType getCardType(){
    return cardType;
  }

  public AdType getAdType() {
    return adType;
  }

  public long getEventId() {
    return eventId;
  }

  public String getExtra(){
    return extra;
  }
}
