package app.forms.runtime.timer;

/**
 *
 * Provides a set of (mostly) standard sentinels
 */
public final class Sentinels {
  /**
   * A generic-unset sentinel
   */
  public static int UNSET = -1;
}
