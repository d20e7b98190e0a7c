/*
 * Decodes and re-encodes a fixed 24-byte record into a ShapeData holder. The record is a leading
 * size word, seven unsigned 16-bit fields and four signed 16-bit fields. readFrom() and writeTo()
 * walk the fields in the same order.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class BitBltRecord extends EmfRecord {
  private ShapeData header;

  @Override
  public final int getRecordType()
  {
    return 23;
  }

  @Override
  protected final int getPayloadSize() {
    // The 24 bytes are twelve 2-byte words: the size word plus eleven fields.
    return 24;
  }

  @Override
  public final void readFrom(byte[] src, int i, int count)
    throws SyncException
  {
    ShapeData header = new ShapeData();
    this.header = header;
    // leading size word, not kept
    EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    // value1 through value7 are read unsigned, in the range 0..65535.
    header.value1 = EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    header.value2 = EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    header.value3 = EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    header.value4 = EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    header.value5 = EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    header.value6 = EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    header.value7 = EmfMetafileReader.readUnsignedShort(src, i);
    i += 2;
    // value8 through value11 are read as signed shorts.
    header.value8 = EmfMetafileReader.readShort(src, i);
    i += 2;
    header.value9 = EmfMetafileReader.readShort(src, i);
    i += 2;
    header.value10 = EmfMetafileReader.readShort(src, i);
    i += 2;
    header.value11 = EmfMetafileReader.readShort(src, i);
  }

  @Override
  public final int writeTo(byte[] dest, int i)
  {
    ShapeData header = this.header;
    // The constant 24 is written in place of whatever size word was read.
    EmfMetafileReader.putShort(dest, i, (short)24);
    i += 2;
    // Casting back to short keeps the low 16 bits, so a read value of 65535 is written as the same
    // bit pattern.
    EmfMetafileReader.putShort(dest, i, (short)header.value1);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)header.value2);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)header.value3);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)header.value4);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)header.value5);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)header.value6);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)header.value7);
    i += 2;
    EmfMetafileReader.putShort(dest, i, header.value8);
    i += 2;
    EmfMetafileReader.putShort(dest, i, header.value9);
    i += 2;
    EmfMetafileReader.putShort(dest, i, header.value10);
    i += 2;
    EmfMetafileReader.putShort(dest, i, header.value11);
    i += 2;
    // The returned index is i advanced by exactly 24 bytes.
    return i;
  }
}
