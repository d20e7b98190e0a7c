/*
 * Distinguishes click events from display events; lowerName gives the lowercase constant name,
 * such as draw.
 */
package report.event;

/**
 * 互动类型
 *
 */
public enum InteractionType {
  /**
   * 点击
   */
  CLICK,

  /**
   * 展示
   */
  DRAW;

  public String lowerName(){
    return name().toLowerCase();
  }

}
