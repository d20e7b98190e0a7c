package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
abstract class SizedRecord {
  int size;
  int alignment;
  int capacity;

  SizedRecord() {
  }

  abstract int write(byte[] bits, int offset) throws app.forms.core.exceptions.SyncException;
}
