/*
 * Stores kind, patch, minor and build as given, and packs year, month and day into packedValue as
 * the tick count of a DateTime.
 */
package app.shared.runtime.system.text.encoding.internal.model;

import app.forms.runtime.core.system.DateTime;

public final class CursorState {
  public long packedValue;
  public int kind;
  public int patch;
  public int minor;
  public int build;

  /**
   * Package-private, so only classes in this model package can construct it.
   */
  CursorState(int kind, int year, int month, int day, int patch, int minor, int build) {
    this.kind = kind;
    this.patch = patch;
    this.minor = minor;
    this.build = build;
    this.packedValue = (new DateTime(year, month, day)).getTicks();
  }
}
