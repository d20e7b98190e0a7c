/*
 * Collects event fields through chained setters, each returning this, and build copies the current
 * values into a new EventRecord. Unset fields default to id and timestamp 0, an empty label and
 * extra, NO_VALUE ad and card types, and the CLICK interaction.
 */
package report.event;

public class EventRecordBuilder {


  private long eventId =0;

  /**
   * 时间戳
   */
  private long timestamp = 0;

  /**
   * 交互类型，点击或展示
   * @see InteractionType
   */
  private InteractionType  interactionType = InteractionType.CLICK;

  /**
   * 自定义标签
   */
  private String  label = "";

  /**
   * 卡片类型
   * @see CardType
   */
  private CardType cardType = CardType.NO_VALUE;

  /**
   * 额外信息
   */
  private String extra = "";

  /**
   * 广告类型
   * @see AdType
   */
  private AdType adType = AdType.NO_VALUE;

  /**
   * Reads the fields at call time, so one builder can produce several records, and later setter
   * calls affect only later builds.
   */
  public EventRecord build() {
    return new EventRecord(eventId,label,extra, adType,cardType,interactionType,timestamp);
  }

  /**
   * Each setter stores its argument as given, null included.
   */
  public EventRecordBuilder setInteractionType(InteractionType interactionType) {
    this.interactionType = interactionType;
    return this;
  }



  public EventRecordBuilder setLabel(String label) {
    this.label = label;
    return this;
  }



  public EventRecordBuilder setAdType(AdType adType) {
    this.adType = adType;
    return this;
  }


  public EventRecordBuilder setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public EventRecordBuilder setEventId(long eventId) {
    this.eventId = eventId;
    return this;
  }

  public EventRecordBuilder setExtra(String extra){
    this.extra = extra;
    return this;
  }

  public EventRecordBuilder setCardType(CardType cardType) {
    this.cardType = cardType;
    return this;
  }
}
