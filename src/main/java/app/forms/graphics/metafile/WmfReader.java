/*
 * Reads a metafile from an input stream one record at a time. setInputStream stores the stream and
 * parses the preamble at once: an optional placeable header, optional clipboard-style headers and
 * the 18-byte WMF header. Their contents go into placeable, metaHeader and header, and the byte
 * budget for records goes into remaining. readNextRecord spends that budget: it returns queued
 * records from pending first, and otherwise reads a 6-byte size/type prefix and the payload, then
 * maps the type to a record class that parses it. A stream that ends early surfaces as an
 * IOException from readFully or readPayload.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;

final class WmfReader {

  /**
   * Reused for each record's 6-byte prefix: a 32-bit size counted in 16-bit words, followed by a
   * 16-bit type.
   */
  private byte[] headerBuffer;
  private InputStream stream;
  /**
   * Records queued to be handed out before any further stream reads. readNextRecord takes them
   * from the front.
   */
  private ArrayList pending;
  /**
   * Bytes of record data still expected after the header. readNextRecord stops once fewer than 6
   * are left.
   */
  private long remaining;
  /**
   * Records parsed since the last setInputStream; it appears only in error messages.
   */
  private int recordCount;

  /**
   * Last clipboard-style preamble header that parseHeader read, or null if it read none.
   */
  SizedRecord metaHeader;
  DibPayload header;
  /**
   * Set only when a placeable header with a nonzero width and height was read.
   */
  RectFlags placeable;

  public WmfReader() {
    pending = new ArrayList();
    headerBuffer = new byte[6];
    remaining = 0;
    stream = null;
  }

  /**
   * Scans the preamble in a loop. Each pass examines the next 4 bytes and either consumes a
   * placeable or clipboard-style header and loops again, or stops because the bytes start the WMF
   * header. The WMF header is then read and checked.
   */
  private void parseHeader() throws SyncException {
    try {
      byte[] buf = ArrayUtils.EMPTY_BYTES;
      SizedRecord hdrRec = null;
      int offs = 0;

      try {
        while (true) {
          // extendBuffer drops the bytes before offs, so index 0 of buf is the start of the
          // structure being examined.
          buf = extendBuffer(buf, offs, 4);
          short temp = EmfMetafileReader.readShort(buf, 0);
          short temp2 = EmfMetafileReader.readShort(buf, 2);
          if (temp == -12841 && temp2 == -25914) {
            // placeable header in front of the WMF header
            buf = extendBuffer(buf, 0, 22);
            RectFlags pp = new RectFlags();
            // The key is checked again as a single 32-bit value once the full 22 bytes are
            // available.
            if (EmfMetafileReader.readInt(buf, 0) != -1698247209) {
              throw new SyncException("Error reading WMFPlaceableHeader");
            }
            // The checksum XORs the ten 16-bit words at offsets 0 to 18 with the stored word at
            // offset 20, so a correct header XORs to zero.
            int crc16 =
              (EmfMetafileReader.readShort(buf, 0) ^ EmfMetafileReader.readShort(buf, 2)) ^ EmfMetafileReader.readShort(buf, 4);

            pp.bounds = EmfMetafileReader.readRectangleShort(buf, 6);

            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 6);
            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 8);
            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 10);
            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 12);
            // Negative extents are flipped so the corner sits at the lower coordinate; for
            // example, x 100 with width -40 becomes x 60 with width 40.
            if (pp.bounds.width < 0) {
              pp.bounds.x = pp.bounds.x + pp.bounds.width;
              pp.bounds.width = -pp.bounds.width;
            }
            if (pp.bounds.height < 0) {
              pp.bounds.y = pp.bounds.y + pp.bounds.height;
              pp.bounds.height = -pp.bounds.height;
            }
            pp.flags = EmfMetafileReader.readShort(buf, 14);
            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 14);
            // A zero or negative value at offset 14 falls back to 1440.
            if (pp.flags <= 0) {
              pp.flags = 1440;
            }
            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 16);
            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 18);
            crc16 = crc16 ^ EmfMetafileReader.readShort(buf, 20);

            if (crc16 != 0) {
              throw new SyncException("Error reading WMFPlaceableHeader");
            }
            // Moves past the 22-byte placeable header, so the next pass examines the 4 bytes that
            // follow it.
            offs = 22;
            if ((pp.bounds.getWidth() != 0.0D) && (pp.bounds.getHeight() != 0.0D)) {
              placeable = pp;
            }
            continue;
          }
          // The scan stops on a first word of 0 or 1 with a second word of 9, or on any first word
          // outside 1 to 8. Any other first word from 1 to 8 is taken as a clipboard-style header.
          if ((temp >= 0 && temp <= 1 && temp2 == 9) || temp <= 0 || temp > 8) {
            offs = 0;
            break;
          }
          // A second word of 0 selects the 16-byte header form, and anything else the 8-byte form.
          // readHeader returns the number of bytes it consumed, which becomes the next offs.
          if (temp2 == 0) {
            buf = extendBuffer(buf, 0, 16);
            hdrRec = new ClipboardHeader();
          } else {
            buf = extendBuffer(buf, 0, 8);
            hdrRec = new WmfClipboardHeader();
          }
          offs = hdrRec.readHeader(buf, 0) + 0;
          metaHeader = hdrRec;
        }
      } catch (SyncException eee) {
        // a broken preamble is ignored; the WMF header is read from the start of the buffer
        offs = 0;
      }

      DibPayload hdr = new DibPayload();

      // The fixed WMF header is 18 bytes. fileType must be 1 or 2, and the header size, counted in
      // 16-bit words, must be at least 9.
      buf = extendBuffer(buf, offs, 18);
      hdr.fileType = EmfMetafileReader.readShort(buf, 0);
      if ((hdr.fileType <= 0) || (hdr.fileType > 2)) {
        throw new SyncException("Error reading WMFHeader.");
      }
      int headerSize = EmfMetafileReader.readShort(buf, 2);
      if (headerSize < 9) {
        throw new SyncException("Error reading WMFHeader.");
      }
      hdr.dsVersion = EmfMetafileReader.readShort(buf, 4);
      hdr.handle = EmfMetafileReader.readInt(buf, 6);
      hdr.count = EmfMetafileReader.readShort(buf, 10);
      hdr.maxRecord = EmfMetafileReader.readInt(buf, 12);

      // Converts words to bytes. A size of 9 gives 18 bytes and no extra data; a size of 12 gives
      // 24, and the 6 bytes past offset 18 are copied into hdr.data.
      headerSize <<= 1;
      if (18 < headerSize) {
        hdr.data = new byte[headerSize - 18];
        System.arraycopy(buf, 18, hdr.data, 0, hdr.data.length);
      }
      header = hdr;
      // The difference between handle and the header size is doubled, so it is a word count and
      // remaining holds bytes. For example, handle 1000 with a header size of 9 leaves 1982 bytes.
      remaining = hdr.handle - hdr.getHeaderSize();
      remaining <<= 1;
    } catch (IOException e) {
      throw new SyncException("IOException occured during metafile reading", e);
    }
  }

  /**
   * Returns a new array that begins at buf[offs] and holds at least length bytes. Bytes of buf
   * from offs onward are copied to the front, and the rest are read from the stream. If offs lies
   * past the end of buf, the gap is skipped in the stream first; offs 22 on an 18-byte buffer
   * skips 4 bytes.
   */
  private byte[] extendBuffer(byte[] buf, int offs, int length) throws IOException {
    if (buf.length - offs < length) {
      byte[] tmp = new byte[length];
      int bytesPushBack = buf.length - offs;
      if (bytesPushBack < 0) {
        stream.skip(-bytesPushBack);
      }
      int target = 0;
      while (offs < buf.length) {
        tmp[target] = buf[offs];
        target++;
        offs++;
      }
      readFully(tmp, target, length - target);
      return tmp;
    } else {
      // Here buf already holds enough bytes, so only its tail is copied and readFully receives a
      // length of zero or less.
      byte[] tmp = new byte[buf.length - offs];
      int target = 0;
      while (offs < buf.length) {
        tmp[target] = buf[offs];
        target++;
        offs++;
      }
      readFully(tmp, target, length - target);
      return tmp;
    }
  }

  /**
   * Reads exactly size bytes. The buffer starts at no more than 64 KiB and doubles only as it
   * fills, so a large declared size claims memory only as the stream delivers data. For example,
   * size 200000 grows from 65536 to 131072 to 200000. A size of 0 returns an empty array.
   */
  private byte[] readPayload(int size) throws IOException {
    byte[] data = new byte[Math.min(size, 65536)];
    int filled = 0;
    while (filled < size) {
      if (filled == data.length) {
        data = Arrays.copyOf(data, (int)Math.min((long)size, (long)data.length * 2));
      }
      int readCount = stream.read(data, filled, data.length - filled);
      if (readCount < 0) {
        throw new IOException("Unexpected end of file.");
      }
      filled += readCount;
    }
    return data;
  }

  /**
   * Loops until len bytes have been stored from b[off] onward. A len of zero or less reads
   * nothing, which extendBuffer relies on when it already holds enough bytes.
   */
  private void readFully(byte[] b, int off, int len) throws IOException {
    int target = off + len;
    if (off < target) {
      do {
        int readCount = stream.read(b, off, target - off);
        if (readCount < 0) {
          throw new IOException("Unexpected end of file.");
        }
        off = off + readCount;
      } while (off < target);
    }
  }

  /**
   * Must be called before readNextRecord. It resets the record count and parses the whole preamble
   * immediately, so header, metaHeader, placeable and remaining are ready when it returns. A bad
   * header throws SyncException here.
   */
  public final void setInputStream(InputStream input) throws SyncException {
    if (input == null) {
      throw new InvalidParameterException("Stream cannot be null.");
    }
    stream = input;
    recordCount = 0;
    parseHeader();
  }

  /**
   * Returns the next record, or null at the end of the data. The end is reached when fewer than 6
   * budget bytes remain, when the stream ends before 4 prefix bytes, or when a record size is 0.
   */
  public final synchronized Record readNextRecord() throws SyncException {
    if (!pending.isEmpty()) {
      Record result = (Record)pending.get(0);
      pending.remove(0);
      return result;
    } else if (remaining <= 3) {
      return null;
    } else if (remaining < 6) {
      return null;
    } else {
      try {
        // read size + type
        int c;
        int offs = 0;
        // Reads until the 6-byte prefix is full or the stream stops. Once the prefix is full, the
        // read asks for 0 bytes, gets 0 and ends the loop.
        do {
          c = stream.read(headerBuffer, offs, headerBuffer.length - offs);
          if (c > 0) {
            offs += c;
          }
        } while (c > 0);
        // The budget drops by 6 even when the prefix turns out short and null or an error follows.
        remaining -= 6;

        // Fewer than 4 bytes counts as a plain end of stream, while 4 or 5 bytes means a cut-off
        // prefix.
        if (offs < 4) {
          return null;
        }
        if (offs != 6) {
          throw new SyncException("Unexpected end of file.");
        }
        // The size is read as unsigned, so a high bit cannot turn it negative.
        long recordSize = EmfMetafileReader.readInt(headerBuffer, 0) & 0xFFFFFFFFL;

        if (recordSize == 0) {
          return null;
        }
        short recordType = EmfMetafileReader.readShort(headerBuffer, 4);
        // The size counts 16-bit words, including the 6-byte prefix. Size 3 gives an empty payload
        // and size 5 a 4-byte one; sizes 1 and 2 go negative and are rejected.
        long payloadLength = (recordSize << 1) - 6;
        if (payloadLength < 0 || payloadLength > Integer.MAX_VALUE) {
          throw new SyncException("File broken.");
        }
        int payloadSize = (int)payloadLength;
        byte[] payload = readPayload(payloadSize);
        remaining -= payloadSize;

        Record r;
        // Maps each record type to the class that parses it. Type 522 and any unlisted type become
        // a BytesRecord that keeps the type value.
        switch (recordType) {
          case 0:
            r = new EmfEmptyRecord();
            break;
          case 30:
            r = new SaveStateRecord();
            break;
          case 53:
            r = new FillOp();
            break;
          case 247:
            r = new EmfPayloadRecord();
            break;
          case 258:
            r = new SetBkModeRecord();
            break;
          case 259:
            r = new ClipRegionRecord();
            break;
          case 260:
            r = new SetRopRecord();
            break;
          case 262:
            r = new SetPenRecord2();
            break;
          case 263:
            r = new PlainRecord2();
            break;
          case 264:
            r = new WmfShortRecord();
            break;
          case 295:
            r = new ShortRecord2();
            break;
          case 298:
            r = new StrokeOp();
            break;
          case 299:
            r = new DrawImageRecord2();
            break;
          case 300:
            r = new SelectImageRecord();
            break;
          case 301:
            r = new TextRecord3();
            break;
          case 302:
            r = new SetTransformRecord();
            break;
          case 322:
            r = new GradientOp();
            break;
          case 496:
            r = new PathFillRecord();
            break;
          case 505:
            r = new SimpleRecord();
            break;
          case 513:
            r = new RawFilter();
            break;
          case 523:
            r = new SetClipRecord();
            break;
          case 524:
            r = new OffsetRecord2();
            break;
          case 525:
            r = new EmfOffsetRecord();
            break;
          case 544:
            r = new OffsetRecord();
            break;
          case 552:
            r = new DrawImageRecord();
            break;
          case 762:
            r = new ColorRecord2();
            break;
          case 763:
            r = new FontRecord();
            break;
          case 764:
            r = new BrushStyleRecord();
            break;
          case 1045:
            r = new Record1045();
            break;
          case 804:
            r = new NullArgumentException();
            break;
          case 805:
            r = new SetPointsRecord();
            break;
          case 521:
            r = new ClipRecord2();
            break;
          case 522:
            r = new BytesRecord(recordType);
            break;
          case 526:
            r = new RectClipRecord();
            break;
          case 527:
            r = new WindowOffsetRecord();
            break;
          case 529:
            r = new TranslateOp();
            break;
          case 531:
            r = new MoveToRecord();
            break;
          case 532:
            r = new EmfMoveToExRecord();
            break;
          case 1040:
            r = new PolyDrawRecord();
            break;
          case 1042:
            r = new DibBlitRecord();
            break;
          case 1046:
            r = new PenRecord();
            break;
          case 1048:
            r = new EllipseOutlineRecord();
            break;
          case 1051:
            r = new RectTransformOp();
            break;
          case 1065:
            r = new StrokedPathRecord();
            break;
          case 1313:
            r = new TextRecord();
            break;
          case 1336:
            r = new PolyPointsRecord();
            break;
          case 1564:
            r = new RoundRectangleRecord();
            break;
          case 1565:
            r = new FillRectRecord();
            break;
          case 1574:
            r = new ByteArrayRecord();
            break;
          case 1791:
            r = new RegionRecord2();
            break;
          case 2071:
            r = new EmfTextRecord();
            break;
          case 2074:
            r = new ArcRecord5();
            break;
          case 2096:
            r = new ArcRecord();
            break;
          case 2338:
            r = new BitmapRecord4();
            break;
          case 2368:
            r = new ArcRecord6();
            break;
          case 2610:
            r = new BitmapRecord();
            break;
          case 2851:
            r = new RoundRectRecord2();
            break;
          case 2881:
            r = new ClipRectRecord();
            break;
          case 3907:
            r = new BoundsRecord();
            break;
          default:
            r = new BytesRecord(recordType);
            break;
        }
        // Each record parses from offset 0 of its own payload array. recordCount grows only after
        // a successful parse, so the messages below give the zero-based index of the record that
        // failed.
        r.read(payload, 0, payloadSize);
        recordCount++;
        return r;
      } catch (IOException e) {
        throw new SyncException("Error reading Wmf record number " + recordCount, e);
      } catch (SyncException e) {
        throw new SyncException("Error reading Wmf record number " + recordCount, e);
      } catch (IndexOutOfBoundsException e) {
        throw new SyncException("Error reading Wmf record number " + recordCount, e);
      }
    }
  }
}
