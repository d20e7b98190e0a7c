/*
 * Header whose mode is fixed by the constructor and whose owner, label, title and level setters
 * assign only when the new value differs. Strings are compared through StringUtils2.equalsSafe.
 * decodeFlags reads one byte: bit 7 sets extended, bit 6 sets flagged, and the two low bits turn
 * on one of three latches.
 */
package app.forms.core.headers;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class Header {
  private String owner;

  public final void setLabel(String value) {
    if (!StringUtils2.equalsSafe(
        label, value)) {
      label = value;
    }
  }

  private String label;

  public final void decodeFlags(byte flags) {
    // Read the two highest bits of the flags:
    boolean isExtented = (flags & 0x80) > 0;
    if (isExtented != extended) {
      extended = isExtented;
    }
    boolean bFlagged = (flags & 0x40) > 0;
    if (bFlagged != flagged) {
      flagged = bFlagged;
    }
    // The two lowest bits select the mode.
    int mode = flags & 0x03;
    // The local mode hides the field, so getMode still returns the constructor's value. Low bits 0
    // and 3 both set complete; for example, flags 0xC3 sets extended, flagged and complete. These
    // latches are only ever set to true, never cleared, so repeated calls accumulate them.
    if ((mode == 0) ||
        (mode == 3)) {
      if (!complete) {
        complete = true;
      }
    }
    else if (mode == 1) {
      if (!partial) {
        partial = true;
      }
    }
    else if (mode == 2) {
      if (!closing) {
        closing = true;
      }
    }
  }

  public final void setLevel(int value) {
    if (level != value) {
      level = value;
    }
  }

  private int level;

  public final void setTitle(String value) {
    if (!StringUtils2.equalsSafe(
        title, value)) {
      title = value;
    }
  }

  private String title;

  public final boolean isPartial() {
    return partial;
  }

  private boolean partial;

  public final int getMode() {
    return mode;
  }

  public final boolean isExtended() {
    return extended;
  }

  public final String getLabel() {
    return label;
  }

  private int mode;

  public final void setOwner(String value) {
    if (!StringUtils2.equalsSafe(
        owner, value)) {
      owner = value;
    }
  }

  private boolean extended;
  private boolean flagged;

  public final boolean isFlagged() {
    return flagged;
  }

  private boolean complete;
  private boolean closing;

  public Header(int mode) {
    if (this.mode != mode) {
      this.mode = mode;
    }
  }
}
