/*
 * Parses an eight-byte header of three 16-bit values into headerSize, count and limit. It throws
 * SyncException when any of them is out of range and returns 8 as the number of bytes consumed.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class WmfClipboardHeader extends SizedRecord
{
  final int readHeader (byte[] data, int offset) throws SyncException
  {
    // headerSize must be 1 to 8, and count and limit must both be positive.
    this.headerSize = EmfMetafileReader.readShort(data, 0);
    if ((this.headerSize <= 0) || (this.headerSize > 8))
      throw new SyncException("Error reading WMFClipboard16Metaheader.");
    this.count = EmfMetafileReader.readShort(data, 2);
    if (this.count <= 0)
    {
      throw new SyncException("Error reading WMFClipboard16Metaheader.");
    }
    else
    {
      this.limit = EmfMetafileReader.readShort(data, 4);
      if (this.limit <= 0)
      {
        throw new SyncException("Error reading WMFClipboard16Metaheader.");
      }
      else
      {
        return 8;
      }
    }
  }
}
