/*
 * Defines five LogLevel constants with values 0x0 to 0x4, each passed to BitFlags through the
 * private constructor, then gives the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class LogLevel extends BitFlags<LogLevel> {

  public final static LogLevel ZERO = new LogLevel(0x0);

  public final static LogLevel ONE = new LogLevel(0x1);

  public final static LogLevel TWO = new LogLevel(0x2);

  public final static LogLevel THREE = new LogLevel(0x3);

  public final static LogLevel FOUR = new LogLevel(0x4);

  /**
   * Public, so code in any package may create one.
   */
  public LogLevel() {
  }

  private LogLevel(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(LogLevel.class);
  }

}
