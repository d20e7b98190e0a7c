/*
 * Defines four FileMode constants, 0x0 to 0x3, built by the private constructor, then passes the
 * class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class FileMode extends BitFlags<FileMode> {

  public final static FileMode ZERO = new FileMode(0x0);

  public final static FileMode ONE = new FileMode(0x1);

  public final static FileMode TWO = new FileMode(0x2);

  public final static FileMode THREE = new FileMode(0x3);

  protected FileMode() {
  }

  /**
   * Only callable inside the class, so the set of constants carrying a value is fixed here.
   */
  private FileMode(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(FileMode.class);
  }

}
