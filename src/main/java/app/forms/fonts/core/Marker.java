package app.forms.fonts.core;

/**
 * Has no state or behaviour.
 */
final class Marker
{
  /**
   * Initialize a new instance of Marker
   * */
  public Marker()
  {
  }
}
