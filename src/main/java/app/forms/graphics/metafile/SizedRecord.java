package app.forms.graphics.metafile;

abstract class SizedRecord {
  int size;
  int alignment;
  int capacity;

  SizedRecord() {
  }

  abstract int write(byte[] bits, int offset) throws lib.imaging.core.metafile.Cursor2.SyncException;
}
