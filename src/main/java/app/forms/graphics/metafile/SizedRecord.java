package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
abstract class SizedRecord {
  /** The clipboard header's mapping mode (1 to 8), then its x and y extents. */
  int headerSize;
  int count;
  int limit;

  SizedRecord() {
  }

  /**
   * Subclasses parse their header from bits starting at offset.
   */
  abstract int readHeader(byte[] bits, int offset) throws app.forms.core.exceptions.SyncException;
}
