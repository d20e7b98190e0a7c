package app.forms.core.drawing.version;

public final class VersionInfo {

  private static final VersionInfo current;
  static {
    current = new VersionInfo(5, 3);
  }

  private int level = 3;

  /**
   * The constructor ignores both arguments, so every instance reports level 3 from the field
   * initializer.
   */
  private VersionInfo(int standard, int supplements) {
  }

  /** Returns the shared version info; the argument is not used. */
  public static VersionInfo of(int value) {
    // Every call returns the same single instance built once in the static block.
    return(current);
  }

  /** Returns the level value. */
  public final int getLevel() {
    return(level);
  }

}
