/*
 * Parses the marker segments of a codestream header into the decoder state held by an
 * EntryContext. parseMarkers reads two-byte values until it meets one of 65280 or more, and
 * createMarkerHandler maps that value to a handler and a stage mask. The static read and check
 * methods then decode each segment body, given as data, offset and length, and return false when a
 * segment is malformed. The parser stage decides which markers are accepted. readImageSize
 * allocates the per-tile packets, and readTilePartHeader switches the stage to 16 so that later
 * segments update that tile rather than the current packet. Marker and tile-part offsets are
 * logged in the Track through appendEntry.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.core.collections.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.EncoderException;
import java.util.Arrays;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.util.data.common.lists.ByteList;
import app.forms.core.imaging.jpeg2000.codestream.MathUtil;
import app.forms.core.imaging.jpeg2000.codestream.DataBuffer2;
import app.forms.core.imaging.jpeg2000.codestream.ProgressionOrder;
import sdk.core.framework.graphics.internal.common.memory.Allocator;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.imaging.core.BitFlags;

public class MarkerSegmentParser {
  /**
   * Single shared parser: getInstance returns it and parseMarkers builds its marker handlers
   * through it, so no state is kept in parser fields between streams.
   */
  private static final MarkerSegmentParser INSTANCE = new MarkerSegmentParser();

  // Reads a component index followed by a style byte and the component's shift value.
  static boolean readRegionOfInterest(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    // getWidth holds the component count, because readImageSize stores the declared component
    // count through setWidth. Up to 256 components use a one-byte component index and larger
    // counts use a two-byte one.
    long componentCount = context.getImage().getWidth() & 0xFFFFFFFFL;
    long indexSize;
    if (componentCount <= 256L) {
      indexSize = 1L;
    } else {
      indexSize = 2L;
    }
    long indexSizeUnsigned = indexSize & 0xFFFFFFFFL;
    // The body must be exactly the index, one style byte and one shift byte: with 3 components the
    // only accepted length is 3, and with 300 components it is 4.
    if (length != (2L + indexSizeUnsigned & 0xFFFFFFFFL)) {
      return false;
    }
    StreamState streamState = context.getStreamState();
    Packet packet;
    // readTilePartHeader sets stage 16, so inside a tile-part header the values go to that tile's
    // packet, picked by the context count. Otherwise they go to the current packet that
    // readImageSize prepared.
    if (context.getParserState().getStage() == 16L) {
      packet = streamState.getBlocks()[context.getCount()];
    } else {
      packet = context.getParserState().getCurrentPacket();
    }
    long pos = offset & 0xFFFFFFFFL;
    long[] out = {0L};
    StreamHelper.readUnsigned(data, pos, out, indexSize);
    long component = out[0];
    long stylePos = (pos & 0xFFFFFFFFL) + indexSizeUnsigned & 0xFFFFFFFFL;
    // The style byte is read into a throwaway array and is not kept; it only moves the position on
    // to the shift byte.
    StreamHelper.readUnsigned(data, stylePos, new long[] {0L}, 1L);
    long shiftPos = stylePos + 1L;
    // The range check runs after the reads, so an out-of-range index returns false before any
    // segment is changed.
    if ((component & 0xFFFFFFFFL) >= componentCount) {
      return false;
    }
    Segment[] segments = packet.getFrames();
    int index = (int) component;
    long[] shift = {0xFFFFFFFFL & segments[index].getRoiShift()};
    // The value readUnsigned gives back for the byte at shiftPos becomes the component's ROI
    // shift; the array passed in starts out holding the old shift.
    packet.getFrames()[index].setRoiShift(StreamHelper.readUnsigned(data, shiftPos, shift, 1L));
    return true;
  }

  /**
   * Decodes the default coding style: a style byte, a progression byte, a two-byte layer count and
   * a one-byte mct value, followed by component 0's style through readComponentStyle. The whole
   * body has to be consumed exactly.
   */
  static boolean readCodingStyleDefault(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    ColorConversion image = context.getImage();
    StreamState streamState = context.getStreamState();
    Packet packet;
    if (context.getParserState().getStage() == 16L) {
      packet = streamState.getBlocks()[context.getCount()];
    } else {
      packet = context.getParserState().getCurrentPacket();
    }
    // Five fixed bytes come before the component style part, so a shorter body is rejected before
    // any field changes.
    if (length < 5) {
      return false;
    }
    long pos = offset & 0xFFFFFFFFL;
    packet.setCodingStyle(StreamHelper.readUnsigned(data, pos, new long[] {packet.getCodingStyle()}, 1L));
    long progressionPos = pos + 1L;
    long[] out = {0L};
    StreamHelper.readUnsigned(data, progressionPos, out, 1L);
    long progression = out[0];
    long layersPos = progressionPos + 1L;
    TypeWrapper progressionType = Conversions.getTypeInfo(ProgressionOrder.class);
    int progressionValue = (int) progression;
    // The progression byte must be a defined ProgressionOrder value; an unknown one throws
    // EncoderException instead of returning false.
    if (!BitFlags.hasValue(progressionType, progressionValue)) {
      throw new EncoderException("Progression order is not recognized");
    }
    packet.setProgressionOrder(progressionValue);
    packet.setLayerCount(StreamHelper.readUnsigned(data, layersPos, new long[] {packet.getLayerCount()}, 2L));
    long mctPos = (layersPos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    // A positive getLeft on the stream handler sets how many layers are decoded. Zero or less
    // means all layers from the segment, so getLeft 0 with 5 layers gives 5.
    packet.setLayersToDecode(streamState.getHandler().getLeft() > 0
        ? streamState.getHandler().getLeft() & 0xFFFFFFFFL
        : packet.getLayerCount());
    packet.setMct(StreamHelper.readUnsigned(data, mctPos, new long[] {packet.getMct()}, 1L));
    long stylePos = mctPos + 1L;
    // What is left after the five fixed bytes is handed to readComponentStyle, which subtracts
    // what it consumes and writes the rest back.
    int remaining = length - 5;
    Segment[] segments = packet.getFrames();
    // Bit 0 of the coding style is copied into every component's flags before readComponentStyle
    // runs, because that method reads per-pass bytes only when the bit is set. Reversing the order
    // would make it parse the wrong number of bytes.
    for (long i = 0L; (i & 0xFFFFFFFFL) < (image.getWidth() & 0xFFFFFFFFL); i += 1L) {
      segments[(int) i].setFlags(packet.getCodingStyle() & 1L & 0xFFFFFFFFL);
    }
    int[] remainingRef = {remaining};
    // The style is read into component 0 only; copySegmentGeometry is called afterwards, and only
    // when the body was used up exactly.
    boolean failed = !parser.readComponentStyle(context, 0L, data, (int) stylePos, remainingRef);
    int left = remainingRef[0];
    if (failed) {
      return false;
    }
    // Leftover bytes mean the length and the contents disagree, so the segment is rejected.
    if (left != 0) {
      return false;
    }
    MeshUtils.copySegmentGeometry(context);
    return true;
  }

  /**
   * Reads one component's quantization entries, taking bytes from remaining[0] and writing the
   * reduced count back so callers can check that nothing is left. Mode 0 stores one byte per
   * entry. Mode 1 stores one two-byte entry from which the rest are derived. Other modes store
   * two-byte entries for the rest of the body. At most 97 entries are kept, and extra ones are
   * read and dropped.
   */
  final boolean readQuantization(EntryContext context, long component, byte[] data, int offset, int[] remaining) {
    checkInputs(context, data);
    StreamState streamState = context.getStreamState();
    Packet packet = context.getParserState().getStage() == 16L
        ? streamState.getBlocks()[context.getCount()]
        : context.getParserState().getCurrentPacket();

    long pos = offset & 0xFFFFFFFFL;
    // An out-of-range component throws ArgumentOutOfRangeException rather than returning false.
    if ((component & 0xFFFFFFFFL) >= (context.getImage().getWidth() & 0xFFFFFFFFL)) {
      throw new ArgumentOutOfRangeException("Component number is out of range");
    }
    Segment segment = packet.getFrames()[(int) component];
    if (remaining[0] <= 0) {
      return false;
    }
    remaining[0]--;
    long[] out = new long[] {0L};
    StreamHelper.readUnsigned(data, pos, out, 1L);
    long val = out[0];
    pos = pos + 1L;
    long tmp = val & 0xFFFFFFFFL;
    // The low five bits of the first byte give the mode and the rest give the length indicator:
    // 0x42 yields mode 2 and indicator 2.
    segment.setMode(0x1FL & tmp & 0xFFFFFFFFL);
    segment.setLengthIndicator(tmp >> 5 & 0xFFFFFFFFL);
    long count;
    if (segment.getMode() == 1L) {
      count = 1L;
    } else {
      // The entry count follows the mode: one entry for mode 1, one per remaining byte for mode 0,
      // and one per remaining pair otherwise. With 10 bytes left that is 1, 10 or 5 entries.
      count = (segment.getMode() == 0L ? remaining[0] : (remaining[0] & 0xFFFFFFFFL) / 2L) & 0xFFFFFFFFL;
    }

    DimensionInfo[] infos = segment.getDimensions();
    long countUnsigned = count & 0xFFFFFFFFL;
    // Only the first 97 DimensionInfo slots are filled, so creation stops there even when count is
    // larger.
    for (long i = 0L; (i & 0xFFFFFFFFL) < countUnsigned && (i & 0xFFFFFFFFL) < 97L; i += 1L) {
      int idx = (int) i;
      if (infos[idx] == null) {
        infos[idx] = new DimensionInfo();
      }
    }

    infos = segment.getDimensions();
    if (segment.getMode() == 0L) {
      for (long j = 0L; (j & 0xFFFFFFFFL) < countUnsigned; j += 1L) {
        long[] next = {val};
        StreamHelper.readUnsigned(data, pos, next, 1L);
        val = next[0];
        pos += 1L;

        if ((j & 0xFFFFFFFFL) < 97L) {
          int idx = (int) j;
          // In mode 0 each byte keeps its top five bits as width and the height is zeroed; byte
          // 0x48 gives width 9.
          infos[idx].setWidth((int) ((val & 0xFFFFFFFFL) >> 3));
          infos[idx].setHeight(0);
        }
      }

      // Mode 0 consumes one byte per entry.
      remaining[0] -= (int) count;
    } else {
      for (long j = 0L; (j & 0xFFFFFFFFL) < countUnsigned; j += 1L) {
        long[] next = {val};
        StreamHelper.readUnsigned(data, pos, next, 2L);
        val = next[0];
        pos = (pos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;

        if ((j & 0xFFFFFFFFL) < 97L) {
          int idx = (int) j;
          DimensionInfo info = infos[idx];
          // A two-byte entry splits into a width from the top five bits and a height from the low
          // eleven bits: 0x4803 gives width 9 and height 3.
          long bits = val & 0xFFFFFFFFL;
          info.setWidth((int) (bits >> 11));
          infos[idx].setHeight((int) (0x7FFL & bits));
        }
      }

      // Modes other than 0 consume two bytes per entry, so mode 1 takes two bytes for its single
      // entry.
      remaining[0] -= (int) count * 2;
    }

    if (segment.getMode() == 1L) {
      // Derive the remaining entries from the first one.
      for (long copyIdx = 1L; (copyIdx & 0xFFFFFFFFL) < 97L; copyIdx += 1L) {
        int idx = (int) copyIdx;
        if (infos[idx] == null) {
          infos[idx] = new DimensionInfo();
        }

        DimensionInfo info = infos[idx];
        int baseWidth = infos[0].getWidth();
        // Entry idx takes the first entry's height, and its width is lowered by (idx - 1) / 3 and
        // floored at 0. With a first width of 10, entries 1 to 3 get 10 and entries 4 to 6 get 9;
        // the width reaches 0 once the level reaches 10.
        int level = (int) (((copyIdx & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL) / 3L);
        info.setWidth(baseWidth - level > 0 ? infos[0].getWidth() - level : 0);
        infos[idx].setHeight(infos[0].getHeight());
      }
    }

    return true;
  }

  // Collects packed packet headers stored in the main header.
  static boolean readPackedHeadersMain(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    int copied = 0;
    if (length <= 0) {
      return false;
    }
    StreamState streamState = context.getStreamState();
    // ppmPresent is raised before parsing; readPackedHeadersTile checks it and refuses tile-level
    // packed headers once any main-header one has been seen.
    streamState.setPpmPresent(1L);
    long pos = offset & 0xFFFFFFFFL;
    long[] out = {0L};
    StreamHelper.readUnsigned(data, pos, out, 1L);
    long sequence = out[0];
    pos = pos + 1L;
    int remaining = length - 1;
    long chunkLength;
    // Sequence 0 starts a new buffer. A four-byte length is read, the whole first chunk must fit
    // in this segment, and a buffer of exactly that length is allocated with nothing stored yet.
    if ((sequence & 0xFFFFFFFFL) == 0L) {
      if (remaining < 4) {
        return false;
      }
      long[] lengthOut = {0L};
      StreamHelper.readUnsigned(data, pos, lengthOut, 4L);
      chunkLength = lengthOut[0];
      pos = (pos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
      remaining -= 4;
      // When a chunk runs past the segment, the collected data is dropped and ppmPresent is
      // cleared before failing.
      if (remaining < (chunkLength & 0xFFFFFFFFL)) {
        streamState.setPpmData(null);
        streamState.setPpmDataStart(null);
        streamState.setPpmPresent(0L);
        return false;
      }
      streamState.setPpmLength(chunkLength);
      streamState.setPpmStore(0L);
      streamState.setPpmData((byte[]) AllocatorFactory.forType(0)
          .allocateObject(byte.class, streamState.getPpmLength() & 0xFFFFFFFFL));
      streamState.setPpmDataStart(streamState.getPpmData());
      streamState.setPpmDataOffset(0);
    } else {
      // For a later sequence with fewer than four bytes after the sequence byte, nothing is read
      // and the segment is accepted.
      if (remaining < 4) {
        return true;
      }
      // If the previous segment ended inside a chunk, ppmStore is below ppmLength. Writing then
      // resumes at ppmStore, and the chunk length becomes what is still missing: length 500 with
      // 320 stored leaves 180.
      if ((streamState.getPpmStore() & 0xFFFFFFFFL) < (streamState.getPpmLength() & 0xFFFFFFFFL)) {
        streamState.setPpmDataOffset((int) streamState.getPpmStore());
        chunkLength = (streamState.getPpmLength() & 0xFFFFFFFFL) - (streamState.getPpmStore() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
      } else {
        // Otherwise a new chunk starts here. Its four-byte length is read and must fit in the
        // remaining bytes, the buffer grows by that length, and the write offset is set to the old
        // end.
        long[] lengthOut = {0L};
        StreamHelper.readUnsigned(data, pos, lengthOut, 4L);
        chunkLength = lengthOut[0];
        pos = (pos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
        remaining -= 4;
        long chunk = chunkLength & 0xFFFFFFFFL;
        if (remaining < chunk) {
          streamState.setPpmData(null);
          streamState.setPpmDataStart(null);
          streamState.setPpmPresent(0L);
          return false;
        }
        streamState.setPpmData(Arrays.copyOf(streamState.getPpmData(), (int) ((streamState.getPpmLength() & 0xFFFFFFFFL) + chunk)));
        streamState.setPpmDataStart(streamState.getPpmData());
        streamState.setPpmDataOffset((int) streamState.getPpmLength());
        streamState.setPpmLength((streamState.getPpmLength() & 0xFFFFFFFFL) + chunk & 0xFFFFFFFFL);
      }
    }
    byte[] buffer = streamState.getPpmData();
    // Copies whole chunks while they fit, adding each one to ppmStore. If bytes remain, the next
    // four-byte length is read, and when that chunk fits too the buffer grows by it before the
    // next pass.
    while (true) {
      long chunkUnsigned = chunkLength & 0xFFFFFFFFL;
      if (remaining >= chunkUnsigned) {
        for (int i = 0; (long) i < chunkUnsigned; i++) {
          buffer[streamState.getPpmDataOffset() + i] = data[(int) ((pos & 0xFFFFFFFFL) + i)];
        }
        remaining -= (int) chunkLength;
        pos = (pos & 0xFFFFFFFFL) + chunkUnsigned & 0xFFFFFFFFL;
        streamState.setPpmStore((streamState.getPpmStore() & 0xFFFFFFFFL) + chunkUnsigned & 0xFFFFFFFFL);
        if (remaining > 0) {
          long[] lengthOut = {chunkLength};
          StreamHelper.readUnsigned(data, pos, lengthOut, 4L);
          chunkLength = lengthOut[0];
          pos = (pos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
          remaining -= 4;
          long nextChunk = chunkLength & 0xFFFFFFFFL;
          if (remaining >= nextChunk) {
            streamState.setPpmData(Arrays.copyOf(streamState.getPpmData(), (int) ((streamState.getPpmLength() & 0xFFFFFFFFL) + nextChunk)));
            buffer = streamState.getPpmData();
            streamState.setPpmDataOffset((int) streamState.getPpmLength());
            streamState.setPpmLength((streamState.getPpmLength() & 0xFFFFFFFFL) + nextChunk & 0xFFFFFFFFL);
          }
          continue;
        }
      }
      // A chunk that does not fit is stored in part. The buffer grows by the full chunk length and
      // the remaining bytes are copied at the new offset. ppmStore grows only by what was copied,
      // so it stays below ppmLength for the next segment to resume.
      if (remaining > 0) {
        streamState.setPpmData(Arrays.copyOf(streamState.getPpmData(), (int) ((streamState.getPpmLength() & 0xFFFFFFFFL) + chunkUnsigned)));
        byte[] grown = streamState.getPpmData();
        streamState.setPpmDataOffset((int) streamState.getPpmLength());
        streamState.setPpmLength((streamState.getPpmLength() & 0xFFFFFFFFL) + chunkUnsigned & 0xFFFFFFFFL);
        for (; copied < remaining; copied++) {
          grown[streamState.getPpmDataOffset() + copied] = data[(int) ((pos & 0xFFFFFFFFL) + copied)];
        }
        streamState.setPpmStore((streamState.getPpmStore() & 0xFFFFFFFFL) + (remaining & 0xFFFFFFFFL) & 0xFFFFFFFFL);
      }
      break;
    }
    return true;
  }

  /**
   * Returns the shared INSTANCE; no parser is created per call.
   */
  public static MarkerSegmentParser getInstance() {
    return INSTANCE;
  }

  /**
   * Reads a comment segment made of a two-byte registration value followed by text. Only
   * registration value 1 is decoded, through Encoding.getDefaultEncoding, and appended to the
   * comments; any other value is accepted and ignored. Unlike the other readers it does not call
   * checkInputs, and it always uses the current packet, even inside a tile-part header.
   */
  static boolean readComment(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    Packet packet = context.getParserState().getCurrentPacket();
    long pos = offset & 0xFFFFFFFFL;
    if (length < 2) {
      return false;
    }
    long[] out = {0L};
    StreamHelper.readUnsigned(data, pos, out, 2L);
    long registration = out[0];
    pos = (pos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    int textLength = length - 2;
    if (registration == 1L) {
      byte[] text = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, textLength);
      for (int i = 0; i < textLength; i++) {
        long[] charOut = {0L};
        StreamHelper.readUnsigned(data, pos, charOut, 1L);
        long value = charOut[0];
        pos += 1L;
        text[i] = (byte) (int) value;
      }
      String comment = Encoding.getDefaultEncoding().getString(text);
      String[] comments = packet.getComments();
      if (comments == null) {
        packet.setComments(new String[] {comment});
      } else {
        // The comments array grows by one per segment, so comments keep stream order; the first
        // comment creates a one-element array.
        String[] grown = Arrays.copyOf(comments, comments.length + 1);
        packet.setComments(grown);
        grown[grown.length - 1] = comment;
      }
    }
    return true;
  }

  /**
   * Reads a tile-part header body of exactly eight bytes: a two-byte tile index, a four-byte part
   * length, a part index byte and a part count byte. It switches the parser to stage 16, decides
   * whether the tile is skipped, and records the part in that tile's track observer.
   */
  static boolean readTilePartHeader(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    if (length != 8) {
      return false;
    }
    StreamState streamState = context.getStreamState();
    long currentTile = context.getCount() & 0xFFFFFFFFL;
    long pos = offset & 0xFFFFFFFFL;
    // The tile index is written straight into the context count, which then selects the tile
    // packet in every stage-16 reader; it must be below columns times rows.
    context.setCount((int) StreamHelper.readUnsigned(data, pos, new long[] {currentTile}, 2L));
    long lengthPos = (pos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    if (context.getCount() >= streamState.getTileColumns() * streamState.getTileRows()) {
      return false;
    }
    Packet packet = streamState.getBlocks()[context.getCount()];
    // Tiles are numbered row by row: with 4 columns, tile 9 sits at column 1, row 2.
    long tileX = (context.getCount() & 0xFFFFFFFFL) % (streamState.getTileColumns() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    long tileY = (context.getCount() & 0xFFFFFFFFL) / (streamState.getTileColumns() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    long[] out = {0L};
    StreamHelper.readUnsigned(data, lengthPos, out, 4L);
    long partLength = out[0];
    long partPos = (lengthPos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    long partLengthUnsigned = partLength & 0xFFFFFFFFL;
    // A part length of 0 leaves the length open, and readTilePartData later takes it from the rest
    // of the stream. Otherwise values 1 to 11 and 13 are rejected, leaving 12 and anything from 14
    // up.
    if (partLengthUnsigned != 0L && partLengthUnsigned < 14L && partLengthUnsigned != 12L) {
      return false;
    }
    if (partLengthUnsigned == 0L) {
      context.getParserState().setPendingHeader(true);
    }
    long[] partOut = {0L};
    StreamHelper.readUnsigned(data, partPos, partOut, 1L);
    long partIndex = partOut[0];
    long[] partCountOut = {0L};
    StreamHelper.readUnsigned(data, partPos + 1L, partCountOut, 1L);
    long partCount = partCountOut[0];
    long partCountUnsigned = partCount & 0xFFFFFFFFL;
    // A part count of 0 leaves the stored count unchanged. A nonzero count requires the part index
    // to be below both the count already stored and the new count, and a failed check also sets
    // the pending-header flag.
    if (partCountUnsigned != 0L) {
      if ((packet.getTilePartCount() & 0xFFFFFFFFL) > 0L && (partIndex & 0xFFFFFFFFL) >= (packet.getTilePartCount() & 0xFFFFFFFFL)) {
        context.getParserState().setPendingHeader(true);
        return false;
      }
      if ((partIndex & 0xFFFFFFFFL) >= partCountUnsigned) {
        context.getParserState().setPendingHeader(true);
        return false;
      }
      packet.setTilePartCount(partCount);
    }
    // The tile's parts are marked complete when this part is the last one, for example index 2
    // with a stored count of 3.
    if ((packet.getTilePartCount() & 0xFFFFFFFFL) > 0L && packet.getTilePartCount() == ((partIndex & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL)) {
      context.getParserState().setTilePartsComplete(true);
    }
    // With a known length, the pending data length is the part length less 12: a part length of
    // 1000 leaves 988, and readTilePartData takes off 2 more. With an open length it stays 0 until
    // readTilePartData computes it.
    if (!context.getParserState().hasPendingHeader()) {
      context.getParserState().setPendingLength(partLengthUnsigned - 12L & 0xFFFFFFFFL);
    } else {
      context.getParserState().setPendingLength(0L);
    }
    context.getParserState().setStage(16L);
    ParserState state;
    boolean skip;
    // With getTileIndex at -1, the tile is kept only when its column lies in [startTileX,
    // endTileX) and its row in [startTileY, endTileY). Otherwise only the tile equal to
    // getTileIndex is kept.
    if (context.getParserState().getTileIndex() == -1) {
      state = context.getParserState();
      long x = tileX & 0xFFFFFFFFL;
      if (x >= (context.getParserState().getStartTileX() & 0xFFFFFFFFL)
          && x < (context.getParserState().getEndTileX() & 0xFFFFFFFFL)) {
        long y = tileY & 0xFFFFFFFFL;
        if (y >= (context.getParserState().getStartTileY() & 0xFFFFFFFFL)
            && y < (context.getParserState().getEndTileY() & 0xFFFFFFFFL)) {
          skip = false;
        } else {
          skip = true;
        }
      } else {
        skip = true;
      }
    } else {
      state = context.getParserState();
      if (context.getCount() == context.getParserState().getTileIndex()) {
        skip = false;
      } else {
        skip = true;
      }
    }
    state.setSkipTile(skip);
    ResizableList tileIndices = context.getTrack().getObservers();
    if (context.getTrack() != null) {
      if (tileIndices == null) {
        throw new EncoderException("TileIndex array is null");
      }
      ((TrackListener) tileIndices.get(context.getCount())).setTileNumber(context.getCount() & 0xFFFFFFFFL);
      ((TrackListener) tileIndices.get(context.getCount())).setIndex(partIndex);
      // With a known part count, the first part of a tile creates a segment list sized to that
      // count, and later parts of the tile append one more OffsetRecord each.
      if (partCountUnsigned != 0L) {
        ((TrackListener) tileIndices.get(context.getCount())).setPartCount(partCount);
        if (((TrackListener) tileIndices.get(context.getCount())).getSegments() == null) {
          ((TrackListener) tileIndices.get(context.getCount()))
              .setSegments(new ResizableList<>(ArrayBase.asList(AllocatorFactory.forType(1)
              .allocateArray(OffsetRecord.class, partCountUnsigned))));
        } else {
          ((TrackListener) tileIndices.get(context.getCount())).getSegments().add(new OffsetRecord());
        }
      } else {
        // Without a part count the list starts with capacity 10 and grows so the part index always
        // has a slot: part index 12 raises the capacity to 13 and appends records until the list
        // holds 13.
        if (((TrackListener) tileIndices.get(context.getCount())).getSegments() == null) {
          ((TrackListener) tileIndices.get(context.getCount())).setSegmentCapacity(10L);
          ((TrackListener) tileIndices.get(context.getCount()))
              .setSegments(new ResizableList<>(ArrayBase.asList(AllocatorFactory.forType(1)
              .allocateArray(OffsetRecord.class, ((TrackListener) tileIndices.get(context.getCount())).getSegmentCapacity() & 0xFFFFFFFFL))));
        }
        long partIndexUnsigned = partIndex & 0xFFFFFFFFL;
        if (partIndexUnsigned >= (((TrackListener) tileIndices.get(context.getCount())).getSegmentCapacity() & 0xFFFFFFFFL)) {
          ((TrackListener) tileIndices.get(context.getCount())).setSegmentCapacity(partIndexUnsigned + 1L & 0xFFFFFFFFL);
          while (((TrackListener) tileIndices.get(context.getCount())).getSegments().size()
              < (((TrackListener) tileIndices.get(context.getCount())).getSegmentCapacity() & 0xFFFFFFFFL)) {
            ((TrackListener) tileIndices.get(context.getCount())).getSegments().add(new OffsetRecord());
          }
        }
      }
    }
    return true;
  }

  /**
   * Reads a record into the packet's MCT record list: a two-byte segment index, a two-byte
   * descriptor, a two-byte series value, then raw bytes. A nonzero segment index is accepted
   * before anything changes. A nonzero series value is accepted after the descriptor fields are
   * written, but without raising the record count.
   */
  static boolean readMctRecord(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    Packet packet;
    if (context.getParserState().getStage() == 16L) {
      packet = context.getStreamState().getBlocks()[context.getCount()];
    } else {
      packet = context.getParserState().getCurrentPacket();
    }
    if (length < 2) {
      return false;
    }
    long pos = offset & 0xFFFFFFFFL;
    long[] out = {0L};
    StreamHelper.readUnsigned(data, pos, out, 2L);
    long segmentIndex = out[0];
    long descriptorPos = (pos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    if ((segmentIndex & 0xFFFFFFFFL) != 0L) {
      return true;
    }
    // More than six bytes are needed, so at least one data byte follows the three two-byte fields.
    if (length <= 6) {
      return false;
    }
    StreamHelper.readUnsigned(data, descriptorPos, out, 2L);
    long descriptor = out[0];
    long descriptorUnsigned = descriptor & 0xFFFFFFFFL;
    // The descriptor's low byte is the record index, bits 8 and 9 the end and bits 10 and 11 the
    // start: 0x0A05 gives index 5, end 2 and start 2.
    long recordIndex = 0xFFL & descriptorUnsigned & 0xFFFFFFFFL;
    ResizableList<DataBuffer2> records = packet.getMctRecords();
    long seriesPos = (descriptorPos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    long i = 0L;
    long iUnsigned;
    // Searches the stored records for the same index, matched through getCapacity. A match is
    // overwritten in place, so a repeated index replaces the earlier record.
    while (true) {
      iUnsigned = i & 0xFFFFFFFFL;
      if (iUnsigned >= (packet.getMctRecordCount() & 0xFFFFFFFFL)
          || records.get((int) i).getCapacity() == recordIndex) {
        break;
      }
      i += 1L;
    }
    long slot;
    if (iUnsigned == (packet.getMctRecordCount() & 0xFFFFFFFFL)) {
      // When every slot is used, ten more are appended and the capacity is raised by 10; the new
      // record takes the first unused slot, at getMctRecordCount.
      if (packet.getMctRecordCount() == packet.getMctRecordCapacity()) {
        packet.setMctRecordCapacity((packet.getMctRecordCapacity() & 0xFFFFFFFFL) + 10L & 0xFFFFFFFFL);
        records.appendAll(AllocatorFactory.forType(1).allocateArray(DataBuffer2.class, 10L));
      }
      slot = packet.getMctRecordCount();
    } else {
      slot = i;
    }
    DataBuffer2 record = records.get((int) slot);
    // Old bytes are released before the fields are rewritten.
    if (record.getBytes() != null && record.getBytes().length > 0) {
      record.setBytes(null);
    }
    record.setCapacity(recordIndex);
    record.setEnd((int) (descriptorUnsigned >> 8 & 0xFFFFFFFFL & 3L));
    record.setStart((int) (descriptorUnsigned >> 10 & 0xFFFFFFFFL & 3L));
    out[0] = descriptor;
    StreamHelper.readUnsigned(data, seriesPos, out, 2L);
    long series = out[0];
    long dataPos = (seriesPos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    if ((series & 0xFFFFFFFFL) != 0L) {
      return true;
    }
    // All bytes after the six header bytes are copied into a new array, and setMark records that
    // length.
    int dataLength = length - 6;
    Allocator creator = AllocatorFactory.forType(0);
    Class type = byte.class;
    long dataLengthLong = dataLength;
    record.setBytes((byte[]) creator.allocateObject(type, dataLengthLong));
    System.arraycopy(data, (int) dataPos, record.getBytes(), 0, dataLength);
    record.setMark(dataLengthLong & 0xFFFFFFFFL);
    // The count rises only for a new slot, so replacing a record does not add to it.
    if (slot == packet.getMctRecordCount()) {
      packet.setMctRecordCount(packet.getMctRecordCount() + 1L);
    }
    return true;
  }

  // Reads one byte per component: bit 7 is the sign flag, the low seven bits the precision minus one.
  static boolean readComponentBitDepth(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    long componentCount = context.getImage().getWidth();
    // The body must be the two-byte count plus one byte per component, so with 3 components only
    // length 5 passes; the declared count must also match.
    if (length != Conversions.toUnsignedLong(Long.valueOf(Conversions.toUnsignedLong(Long.valueOf(context.getImage()
        .getWidth()), 10) + 2L), 10)) {
      return false;
    }
    long pos = Conversions.toUnsignedLong(offset, 9);
    long[] out = new long[1];
    long value = 0L;
    out[0] = 0L;
    StreamHelper.readUnsigned(data, pos, out, 2L);
    long declaredCount = out[0];
    long next = Conversions.toUnsignedLong(Conversions.toUnsignedLong(pos, 10) + 2L, 10);
    if (Conversions.toUnsignedLong(Long.valueOf(declaredCount), 10)
        != Conversions.toUnsignedLong(Long.valueOf(componentCount), 10)) {
      return false;
    }
    ResizableList<TileGeometry> components = context.getImage().getComponents();
    for (int i = 0; i < Conversions.toUnsignedLong(componentCount, 10); i++) {
      TileGeometry component = components.get(i);
      long[] valueOut = {value};
      StreamHelper.readUnsigned(data, next, valueOut, 1L);
      value = valueOut[0];
      next += 1L;
      // Byte 0x87 gives signed 1 and precision 8.
      component.setSigned(Conversions.toUnsignedLong(Conversions.toUnsignedLong(Conversions.toUnsignedLong(value,
          10) >> 7, 10) & 1L, 10));
      component.setImageHeight(Conversions.toUnsignedLong(Conversions.toUnsignedLong(Conversions.toUnsignedLong(value,
          10) & 0x7FL, 10) + 1L, 10));
    }
    return true;
  }

  // Collects packed packet headers stored in a tile-part header.
  static boolean readPackedHeadersTile(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    int copied = 0;
    if (length <= 0) {
      return false;
    }
    StreamState streamState = context.getStreamState();
    // Tile-level packed headers are refused once main-header ones are present.
    if ((streamState.getPpmPresent() & 0xFFFFFFFFL) > 0L) {
      return false;
    }
    Packet packet = streamState.getBlocks()[context.getCount()];
    packet.setPptPresent(1L);
    long pos = offset & 0xFFFFFFFFL;
    long[] out = {0L};
    StreamHelper.readUnsigned(data, pos, out, 1L);
    long sequence = out[0];
    long dataPos = pos + 1L;
    int chunkLength = length - 1;
    // writeOffset starts at the number of bytes stored so far, so a continuation segment appends
    // after them.
    int writeOffset = (int) packet.getPptStore();
    byte[] buffer;
    // Sequence 0 resets the tile's buffer to exactly this segment's bytes and discards anything
    // stored before.
    if ((sequence & 0xFFFFFFFFL) == 0L) {
      packet.setPptStore(0L);
      writeOffset = 0;
      packet.setPptLength(chunkLength & 0xFFFFFFFFL);
      packet.setPptData((byte[]) AllocatorFactory.forType(0)
          .allocateObject(byte.class, packet.getPptLength() & 0xFFFFFFFFL));
      packet.setPptDataStart(packet.getPptData());
      buffer = packet.getPptData();
    } else {
      // A later sequence grows the buffer by this segment's bytes, allocating it if none exists,
      // and zeroes the target range. With 40 bytes stored and a 30-byte chunk, the buffer becomes
      // 70 bytes and is written from 40.
      packet.setPptLength((packet.getPptLength() & 0xFFFFFFFFL) + (chunkLength & 0xFFFFFFFFL) & 0xFFFFFFFFL);
      if (packet.getPptData() != null) {
        packet.setPptData(Arrays.copyOf(packet.getPptData(), (int) packet.getPptLength()));
      } else {
        packet.setPptData((byte[]) AllocatorFactory.forType(0)
            .allocateObject(byte.class, packet.getPptLength() & 0xFFFFFFFFL));
      }
      packet.setPptDataStart(packet.getPptData());
      buffer = packet.getPptData();
      // A stored offset or length that does not fit the buffer fails the segment before any byte
      // is written.
      if (writeOffset < 0 || (long) writeOffset + chunkLength > buffer.length) {
        return false;
      }
      for (int i = 0; i < chunkLength; i++) {
        buffer[i + writeOffset] = 0;
      }
    }
    for (; copied < chunkLength; copied++) {
      buffer[copied + writeOffset] = data[(int) (copied + (dataPos & 0xFFFFFFFFL))];
    }
    // pptStore advances by the chunk, which gives the next continuation its write offset.
    packet.setPptStore((packet.getPptStore() & 0xFFFFFFFFL) + (chunkLength & 0xFFFFFFFFL) & 0xFFFFFFFFL);
    return true;
  }

  /**
   * Accepts any non-empty body without reading it; an empty body is rejected.
   */
  static boolean acceptNonEmpty(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    return length > 0;
  }

  // Reads the image and tile geometry and prepares the per-tile structures.
  static boolean readImageSize(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    ColorConversion image = context.getImage();
    StreamState streamState = context.getStreamState();
    if (length < 36) {
      return false;
    }
    // After 36 fixed bytes each component takes three bytes, so the rest must be a multiple of 3:
    // length 45 gives 3 components and length 46 fails.
    long componentBytes = (length & 0xFFFFFFFFL) - 36L & 0xFFFFFFFFL & 0xFFFFFFFFL;
    long componentCount = componentBytes / 3L & 0xFFFFFFFFL;
    if ((componentBytes % 3L & 0xFFFFFFFFL & 0xFFFFFFFFL) != 0L) {
      return false;
    }
    long pos = offset & 0xFFFFFFFFL;
    long[] out = {0L};
    // The fixed fields come in this order: a two-byte capabilities value, four four-byte image
    // values stored as stride, height, originX and originY, four four-byte tile values, and the
    // two-byte component count.
    StreamHelper.readUnsigned(data, pos, out, 2L);
    long capabilities = out[0];
    long x1Pos = (pos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    streamState.setCapabilities((short) (int) capabilities);
    out[0] = image.getStride();
    image.setStride(StreamHelper.readUnsigned(data, x1Pos, out, 4L));
    long y1Pos = (x1Pos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    out[0] = image.getHeight();
    image.setHeight(StreamHelper.readUnsigned(data, y1Pos, out, 4L));
    long x0Pos = (y1Pos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    out[0] = image.getOriginX();
    image.setOriginX(StreamHelper.readUnsigned(data, x0Pos, out, 4L));
    long y0Pos = (x0Pos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    out[0] = image.getOriginY();
    image.setOriginY(StreamHelper.readUnsigned(data, y0Pos, out, 4L));
    long tileWidthPos = (y0Pos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    out[0] = streamState.getTileWidth();
    streamState.setTileWidth(StreamHelper.readUnsigned(data, tileWidthPos, out, 4L));
    long tileHeightPos = (tileWidthPos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    out[0] = streamState.getTileHeight();
    streamState.setTileHeight(StreamHelper.readUnsigned(data, tileHeightPos, out, 4L));
    long originXPos = (tileHeightPos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    out[0] = streamState.getTileOriginX();
    streamState.setTileOriginX(StreamHelper.readUnsigned(data, originXPos, out, 4L));
    long originYPos = (originXPos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    out[0] = streamState.getTileOriginY();
    streamState.setTileOriginY(StreamHelper.readUnsigned(data, originYPos, out, 4L));
    long countPos = (originYPos & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL;
    StreamHelper.readUnsigned(data, countPos, out, 2L);
    long declaredCount = out[0];
    long componentPos = (countPos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
    long declaredCountUnsigned = declaredCount & 0xFFFFFFFFL;
    // The declared count must be under 16385 and must match the count derived from the length.
    if (declaredCountUnsigned < 16385L) {
      image.setWidth(declaredCountUnsigned);
      if ((image.getWidth() & 0xFFFFFFFFL) != (componentCount & 0xFFFFFFFFL)) {
        return false;
      }
      // Each image origin may not exceed its matching extent. The tile sizes must multiply to
      // nonzero, because they are divisors in the tile-count steps below.
      if ((image.getOriginX() & 0xFFFFFFFFL) <= (image.getStride() & 0xFFFFFFFFL)
          && (image.getOriginY() & 0xFFFFFFFFL) <= (image.getHeight() & 0xFFFFFFFFL)) {
        if (((streamState.getTileWidth() & 0xFFFFFFFFL) * (streamState.getTileHeight() & 0xFFFFFFFFL) & 0xFFFFFFFFL) == 0L) {
          return false;
        }
        image.setComponents(new ResizableList<>(ArrayBase.asList(AllocatorFactory.forType(1)
            .allocateArray(TileGeometry.class, image.getWidth() & 0xFFFFFFFFL))));
        ResizableList<TileGeometry> components = image.getComponents();
        for (int i = 0; i < (image.getWidth() & 0xFFFFFFFFL); i++) {
          components.set(i, new TileGeometry());
          TileGeometry component = components.get(i);
          out[0] = 0L;
          StreamHelper.readUnsigned(data, componentPos, out, 1L);
          long depth = out[0];
          long dxPos = componentPos + 1L;
          long depthUnsigned = depth & 0xFFFFFFFFL;
          // Each component's depth byte gives the precision as the low seven bits plus one and the
          // signedness as bit 7. The next two bytes, stored through setTileY0 and setTileY1, must
          // each be between 1 and 255.
          component.setImageHeight((depthUnsigned & 0x7FL & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL);
          component.setSigned(depthUnsigned >> 7 & 0xFFFFFFFFL);
          out[0] = depth;
          StreamHelper.readUnsigned(data, dxPos, out, 1L);
          long dx = out[0];
          long dyPos = dxPos + 1L;
          component.setTileY0(dx);
          out[0] = dx;
          StreamHelper.readUnsigned(data, dyPos, out, 1L);
          long dy = out[0];
          componentPos = dyPos + 1L;
          component.setTileY1(dy);
          if ((component.getTileY0() & 0xFFFFFFFFL) < 1L || (component.getTileY0() & 0xFFFFFFFFL) > 255L
              || (component.getTileY1() & 0xFFFFFFFFL) < 1L || (component.getTileY1() & 0xFFFFFFFFL) > 255L) {
            return false;
          }
          component.setDecodedFactor(0L);
          // Every component starts with decoded factor 0 and takes its reduce factor from the
          // handler's getRight, the same value readComponentStyle checks against pass counts.
          component.setReduceFactor(streamState.getHandler().getRight() & 0xFFFFFFFFL);
        }
        // Tile counts round up: width 1000 with tile origin 0 and tile width 256 gives 4 columns.
        streamState.setTileColumns(MathUtil.ceilDiv((int) ((image.getStride()
            & 0xFFFFFFFFL) - (streamState.getTileOriginX() & 0xFFFFFFFFL)), (int) streamState.getTileWidth()));
        streamState.setTileRows(MathUtil.ceilDiv((int) ((image.getHeight()
            & 0xFFFFFFFFL) - (streamState.getTileOriginY() & 0xFFFFFFFFL)), (int) streamState.getTileHeight()));
        // Both counts must be nonzero and their product at most 65535; dividing 65535 by the rows
        // avoids forming a product that could overflow first.
        if (streamState.getTileColumns() != 0 && streamState.getTileRows() != 0
            && streamState.getTileColumns() <= 65535 / streamState.getTileRows()) {
          int tileCount = streamState.getTileColumns() * streamState.getTileRows();
          ParserState state;
          int endTileY;
          // A decode area given in sample coordinates becomes a tile range, with the start rounded
          // down and the end rounded up. With tile width 256, samples 300 to 700 become columns 1
          // to 3, end exclusive as readTilePartHeader uses it. Without a decode area the range
          // covers every tile.
          if (context.getParserState().hasDecodeArea()) {
            context.getParserState()
                .setStartTileX(((context.getParserState().getStartTileX() & 0xFFFFFFFFL) - (streamState.getTileOriginX() & 0xFFFFFFFFL)
                & 0xFFFFFFFFL) / (streamState.getTileWidth() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
            context.getParserState()
                .setStartTileY(((context.getParserState().getStartTileY() & 0xFFFFFFFFL)
                - (streamState.getTileOriginY() & 0xFFFFFFFFL) & 0xFFFFFFFFL) / (streamState.getTileHeight() & 0xFFFFFFFFL)
                & 0xFFFFFFFFL);
            context.getParserState()
                .setEndTileX(MathUtil.ceilDiv((int) ((context.getParserState()
                .getEndTileX() & 0xFFFFFFFFL) - (streamState.getTileOriginX() & 0xFFFFFFFFL)), (int) streamState.getTileWidth()) & 0xFFFFFFFFL);
            state = context.getParserState();
            endTileY = MathUtil.ceilDiv((int) ((context.getParserState()
                .getEndTileY() & 0xFFFFFFFFL) - (streamState.getTileOriginY() & 0xFFFFFFFFL)), (int) streamState.getTileHeight());
          } else {
            context.getParserState().setStartTileX(0L);
            context.getParserState().setStartTileY(0L);
            context.getParserState().setEndTileX(streamState.getTileColumns() & 0xFFFFFFFFL);
            state = context.getParserState();
            endTileY = streamState.getTileRows();
          }
          state.setEndTileY(endTileY & 0xFFFFFFFFL);
          // Allocates one packet per tile, plus the current packet's segment array and its
          // ten-slot MCT and MCC record lists, and sets both record capacities to 10 to match.
          streamState.setBlocks(AllocatorFactory.forType(1).allocateArray(Packet.class, tileCount));
          context.getParserState().getCurrentPacket()
              .setFrames(AllocatorFactory.forType(1).allocateArray(Segment.class, image.getWidth() & 0xFFFFFFFFL));
          context.getParserState().getCurrentPacket()
              .setMctRecords(new ResizableList<>(ArrayBase.asList(AllocatorFactory.forType(1)
              .allocateArray(DataBuffer2.class, 10L))));
          context.getParserState().getCurrentPacket().setMctRecordCapacity(10L);
          context.getParserState().getCurrentPacket()
              .setMccRecords(new ResizableList<>(ArrayBase.asList(AllocatorFactory.forType(1)
              .allocateArray(SegmentTable.class, 10L))));
          context.getParserState().getCurrentPacket().setMccRecordCapacity(10L);
          Segment[] segments = context.getParserState().getCurrentPacket().getFrames();
          for (int i = 0; i < (image.getWidth() & 0xFFFFFFFFL); i++) {
            if (segments[i] == null) {
              segments[i] = new Segment();
            }
            // Unsigned components get a level shift of 2 to the power of precision minus 1, for
            // example 128 for precision 8; signed ones keep the default.
            if ((components.get(i).isSigned() & 0xFFFFFFFFL) == 0L) {
              segments[i].setLevelShift(1L << ((int) components.get(i).getImageHeight() - 1 & 0x1F) & 0xFFFFFFFFL);
            }
          }
          Packet[] tiles = streamState.getBlocks();
          // Each tile packet gets its own fresh segments, so tile-part segments can change a tile
          // without touching the current packet.
          for (int i = 0; i < tileCount; i++) {
            if (tiles[i] == null) {
              tiles[i] = new Packet();
              tiles[i].initialize();
            }
            Packet tile = tiles[i];
            tile.setFrames(AllocatorFactory.forType(1).allocateArray(Segment.class, image.getWidth() & 0xFFFFFFFFL));
            Segment[] tileSegments = tile.getFrames();
            for (int j = 0; j < (image.getWidth() & 0xFFFFFFFFL); j++) {
              tileSegments[j] = new Segment();
              tileSegments[j].initialize();
            }
          }
          // Stage 4 is set only after every structure exists, which opens the markers whose mask
          // contains 4.
          context.getParserState().setStage(4L);
          MeshUtils.computeTileBounds(image, streamState);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Reads five fixed style bytes for one component, then one byte per pass when bit 0 of its flags
   * is set, lowering remaining[0] by what is consumed. The first byte plus one is the pass count,
   * at most 33. The next two bytes each get 2 added, and two plain bytes follow.
   */
  final boolean readComponentStyle(EntryContext context, long component, byte[] data, int offset, int[] remaining) {
    long pos = offset & 0xFFFFFFFFL;
    checkInputs(context, data);
    StreamState streamState = context.getStreamState();
    Packet packet = context.getParserState().getStage() == 16L
        ? streamState.getBlocks()[context.getCount()]
        : context.getParserState().getCurrentPacket();

    // Unlike readQuantization, an out-of-range component throws EncoderException.
    if ((component & 0xFFFFFFFFL) >= (context.getImage().getWidth() & 0xFFFFFFFFL)) {
      throw new EncoderException("Component number greater than components count");
    }
    Segment segment = packet.getFrames()[(int) component];
    if (remaining[0] < 5) {
      return false;
    }
    long[] out = new long[] {segment.getPassCount()};
    segment.setPassCount(StreamHelper.readUnsigned(data, pos, out, 1L));
    segment.setPassCount(segment.getPassCount() + 1L);
    if ((segment.getPassCount() & 0xFFFFFFFFL) > 33L) {
      return false;
    }
    pos++;

    // If the handler's getRight is at least the pass count, the 0x8000 bit is added to the stage
    // and the segment fails; for example getRight 6 against pass count 6 fails.
    if (streamState.getHandler().getRight() >= (segment.getPassCount() & 0xFFFFFFFFL)) {
      context.getParserState().setStage((context.getParserState().getStage() & 0xFFFFFFFFL | 0x8000L) & 0xFFFFFFFFL);
      return false;
    }
    out[0] = segment.getDataLength();
    segment.setDataLength(StreamHelper.readUnsigned(data, pos, out, 1L));
    pos++;
    segment.setDataLength((segment.getDataLength() & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL);
    out[0] = segment.getRecordLength();
    segment.setRecordLength(StreamHelper.readUnsigned(data, pos, out, 1L));
    pos++;
    segment.setRecordLength((segment.getRecordLength() & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL);
    out[0] = segment.getValueCount();
    segment.setValueCount(StreamHelper.readUnsigned(data, pos, out, 1L));
    pos++;
    out[0] = segment.getMaxIndex();
    segment.setMaxIndex(StreamHelper.readUnsigned(data, pos, out, 1L));
    long val = out[0];
    pos++;
    remaining[0] -= 5;
    long[] values = segment.getValues();
    long[] weights = segment.getWeights();
    // Per-pass bytes are present only when bit 0 of the flags is set, and callers set the flags
    // before this call.
    long flagMask = segment.getFlags() & 1L & 0xFFFFFFFFL;
    long j = 0L;
    if (flagMask > 0L) {
      if (remaining[0] < (segment.getPassCount() & 0xFFFFFFFFL)) {
        return false;
      }
      for (; (j & 0xFFFFFFFFL) < (segment.getPassCount() & 0xFFFFFFFFL); j += 1L) {
        out[0] = val;
        StreamHelper.readUnsigned(data, pos, out, 1L);
        val = out[0];
        pos++;

        int idx = (int) j;
        long nibble = val & 0xFFFFFFFFL;
        // Each per-pass byte splits into a low nibble for values and a high nibble for weights:
        // 0x57 gives 7 and 5.
        values[idx] = nibble & 0xFL & 0xFFFFFFFFL;
        weights[idx] = nibble >> 4 & 0xFFFFFFFFL;
      }

      remaining[0] -= (int) segment.getPassCount();
    } else {
      long count = segment.getPassCount() & 0xFFFFFFFFL;

      // Without per-pass bytes every pass gets 15 in both arrays, and nothing more is consumed.
      for (; (j & 0xFFFFFFFFL) < count; j += 1L) {
        int idx = (int) j;
        values[idx] = 15L;
        weights[idx] = 15L;
      }
    }
    return true;
  }

  /**
   * Accepts only a body of four bytes per component, for example 12 for 3 components, without
   * reading it.
   */
  static boolean checkComponentRegistration(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    return length == ((context.getImage().getWidth() & 0xFFFFFFFFL) << 2 & 0xFFFFFFFFL);
  }

  // Checks that the entry data length is a multiple of the entry size given by the flags byte.
  static boolean checkTilePartLengths(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    if (length >= 2) {
      long pos = offset & 0xFFFFFFFFL;
      StreamHelper.readUnsigned(data, pos, new long[] {0L}, 1L);
      long[] out = new long[] {0L};
      StreamHelper.readUnsigned(data, pos + 1L, out, 1L);
      long flags = out[0] & 0xFFFFFFFFL;
      // The entry size is 2 or 4 bytes from bit 6, plus bits 4 and 5. Flags 0x50 give 4 + 1 = 5,
      // so the bytes after the first two must be a multiple of 5. The size is at least 2, so the
      // division never has a zero divisor.
      if (((length - 2 & 0xFFFFFFFFL) % ((((flags >> 6 & 0xFFFFFFFFL & 1L & 0xFFFFFFFFL & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL)
          << 1 & 0xFFFFFFFFL & 0xFFFFFFFFL) + (flags >> 4 & 0xFFFFFFFFL & 3L & 0xFFFFFFFFL & 0xFFFFFFFFL)
          & 0xFFFFFFFFL & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL) == 0L) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reads a stage-count byte followed by one index byte per stage; counts above 1 are accepted
   * without reading further.
   */
  static boolean readMctOrder(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    ColorConversion image = context.getImage();
    Packet packet;
    if (Conversions.toUnsignedLong(Long.valueOf(context.getParserState()
        .getStage()), 10)
        == Conversions.toUnsignedLong(Long.valueOf(16L), 10)) {
      packet = context.getStreamState().getBlocks()[context.getCount()];
    } else {
      packet = context.getParserState().getCurrentPacket();
    }
    if (length <= 0) {
      return false;
    }
    long pos = Conversions.toUnsignedLong(offset, 9);
    long[] out = {0L};
    StreamHelper.readUnsigned(data, pos, out, 1L);
    long stageCount = out[0];
    long next = pos + 1L;
    // For 0 or 1 stages the body must be exactly the count byte plus the indexes, for example
    // length 2 for 1 stage.
    if (Conversions.toUnsignedLong(stageCount, 10) <= 1L) {
      if (length != Conversions.toUnsignedLong(Long.valueOf(Conversions.toUnsignedLong(Long.valueOf(stageCount),
          10) + 1L), 10)) {
        return false;
      }
      // All level shifts and the decoding matrix are cleared before loadTileData runs for each
      // index, and a false result from it fails the segment.
      Segment[] segments = packet.getFrames();
      for (long i = 0L; Conversions.toUnsignedLong(i, 10)
          < Conversions.toUnsignedLong(image.getWidth(), 10); i += 1L) {
        segments[(int) i].setLevelShift(0L);
      }
      long stageIndex = 0L;
      packet.setMctDecodingMatrix(null);
      for (long i = 0L; Conversions.toUnsignedLong(i, 10)
          < Conversions.toUnsignedLong(stageCount, 10); i += 1L) {
        long[] indexOut = {stageIndex};
        StreamHelper.readUnsigned(data, next, indexOut, 1L);
        stageIndex = indexOut[0];
        next += 1L;
        if (!MeshUtils.loadTileData(packet, context.getImage(), stageIndex)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Parses component 0's quantization from the whole body through readQuantization. The segment
   * fails unless every byte is consumed, and copySegmentBounds runs only after that.
   */
  static boolean readQuantizationDefault(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    int[] remaining = new int[] {length};
    boolean failed = !parser.readQuantization(context, 0L, data, offset, remaining);
    int left = remaining[0];
    if (failed) {
      return false;
    }
    if (left != 0) {
      return false;
    }
    MeshUtils.copySegmentBounds(context);
    return true;
  }

  /**
   * Reads a record into the packet's MCC list: a two-byte segment index, a record-index byte, a
   * two-byte series value, a two-byte collection count, then at most one collection. A nonzero
   * segment index or series value, or more than one collection, is accepted early. The record
   * count rises only when the collection, if there is one, parses completely.
   */
  static boolean readMccRecord(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    Packet packet;
    if (Conversions.toUnsignedLong(Long.valueOf(context.getParserState()
        .getStage()), 10)
        == Conversions.toUnsignedLong(Long.valueOf(16L), 10)) {
      packet = context.getStreamState().getBlocks()[context.getCount()];
    } else {
      packet = context.getParserState().getCurrentPacket();
    }
    if (length < 2) {
      return false;
    }
    long pos = Conversions.toUnsignedLong(offset, 9);
    long[] out = {0L};
    StreamHelper.readUnsigned(data, pos, out, 2L);
    long segmentIndex = out[0];
    long indexPos = Conversions.toUnsignedLong(Conversions.toUnsignedLong(pos, 10) + 2L, 10);
    if (Conversions.toUnsignedLong(Long.valueOf(segmentIndex), 10) != 0L) {
      return true;
    }
    if (length < 7) {
      return false;
    }
    long[] indexOut = {0L};
    StreamHelper.readUnsigned(data, indexPos, indexOut, 1L);
    long recordIndex = indexOut[0];
    long seriesPos = indexPos + 1L;
    ResizableList<SegmentTable> records = packet.getMccRecords();
    long i;
    // The search matches stored records on getWidth, which holds the record index, so a repeated
    // index reuses its slot.
    for (i = 0L; Conversions.toUnsignedLong(i, 10)
        < Conversions.toUnsignedLong(packet.getMccRecordCount(), 10)
        && records.get(Conversions.toInt(Long.valueOf(i), 10)).getWidth()
        != Conversions.toUnsignedLong(Long.valueOf(recordIndex), 10); i += 1L) {}
    long slot;
    if (Conversions.toUnsignedLong(Long.valueOf(i), 10)
        == Conversions.toUnsignedLong(Long.valueOf(packet.getMccRecordCount()), 10)) {
      // A full list grows by ten empty entries, and its capacity by 10.
      if (Conversions.toUnsignedLong(Long.valueOf(packet.getMccRecordCount()), 10)
          == Conversions.toUnsignedLong(Long.valueOf(packet.getMccRecordCapacity()), 10)) {
        packet.setMccRecordCapacity(Conversions.toUnsignedLong(Conversions.toUnsignedLong(packet.getMccRecordCapacity(),
            10) + Conversions.toUnsignedLong(10L, 10), 10));
        packet.getMccRecords().addAll(ArrayBase.asList(new SegmentTable[10]));
      }
      slot = packet.getMccRecordCount();
    } else {
      slot = i;
    }
    (packet.getMccRecords().get(Conversions.toInt(slot, 10)))
        .setWidth(Conversions.toInt(recordIndex, 10));
    out[0] = segmentIndex;
    StreamHelper.readUnsigned(data, seriesPos, out, 2L);
    long series = out[0];
    long collectionPos = Conversions.toUnsignedLong(Conversions.toUnsignedLong(seriesPos, 10) + 2L, 10);
    if (Conversions.toUnsignedLong(Long.valueOf(series), 10) != 0L) {
      return true;
    }
    long[] collectionOut = {0L};
    StreamHelper.readUnsigned(data, collectionPos, collectionOut, 2L);
    long collectionCount = collectionOut[0];
    long cursor = Conversions.toUnsignedLong(Conversions.toUnsignedLong(collectionPos, 10) + 2L, 10);
    if (Conversions.toUnsignedLong(collectionCount, 10) > 1L) {
      return true;
    }
    // The seven header bytes count as used; left tracks the bytes still available for the
    // collection.
    int left = length - 7;
    long header = 0L;
    for (long c = 0L; Conversions.toUnsignedLong(c, 10)
        < Conversions.toUnsignedLong(collectionCount, 10); c += 1L) {
      int[] leftRef = {left};
      long[] cursorRef = {cursor};
      out[0] = series;
      long[] headerRef = {header};
      boolean[] resultRef = {false};
      resultRef[0] = false;
      int stop;
      // The labeled block reads one collection. It sets stop to 1 with resultRef as the return
      // value, or stop to 0 when the collection parsed fully. A type byte other than 1, or indexes
      // breaking the order rule, end with true without raising the record count. Too few bytes or
      // an unknown MCT record end with false.
      collection: {
        if (leftRef[0] >= 3) {
          StreamHelper.readUnsigned(data, cursorRef[0], out, 1L);
          cursorRef[0] += 1L;
          if ((out[0] & 0xFFFFFFFFL) != 1L) {
            resultRef[0] = true;
            stop = 1;
          } else {
            StreamHelper.readUnsigned(data, cursorRef[0], headerRef, 2L);
            cursorRef[0] = (cursorRef[0] & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
            leftRef[0] -= 3;
            // Bit 15 of the two-byte header selects one- or two-byte input indexes, and the low
            // fifteen bits give the input count. Header 0x8003 means three two-byte indexes and
            // needs 3 × 2 + 2 = 8 bytes.
            long inputSize = ((headerRef[0] & 0xFFFFFFFFL) >> 15 & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL;
            ResizableList<SegmentTable> mccList = packet.getMccRecords();
            int slotIndex = (int) slot;
            mccList.get(slotIndex).setHeight((int) headerRef[0] & 0x7FFF);
            long leftLong = leftRef[0];
            long inputSizeUnsigned = inputSize & 0xFFFFFFFFL;
            if (leftLong >= (packet.getMccRecords().get(slotIndex).getHeight() * inputSizeUnsigned & 0xFFFFFFFFL) + 2L) {
              leftRef[0] -= (int) (packet.getMccRecords().get(slotIndex).getHeight() * inputSizeUnsigned) + 2;
              long k = 0L;
              // Input indexes must be 0, 1, 2 and so on in order. After the last one, the output
              // header is read the same way, and its count must equal the input count.
              inputs: while (true) {
                long kUnsigned = k & 0xFFFFFFFFL;
                if (kUnsigned >= packet.getMccRecords().get(slotIndex).getHeight()) {
                  StreamHelper.readUnsigned(data, cursorRef[0], headerRef, 2L);
                  cursorRef[0] = (cursorRef[0] & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
                  long outputSize = ((headerRef[0] & 0xFFFFFFFFL) >> 15 & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL;
                  headerRef[0] = headerRef[0] & 0xFFFFFFFFL & 0x7FFFL & 0xFFFFFFFFL;
                  if ((headerRef[0] & 0xFFFFFFFFL) != packet.getMccRecords().get(slotIndex).getHeight()) {
                    resultRef[0] = true;
                  } else {
                    long leftNow = leftRef[0];
                    long outputSizeUnsigned = outputSize & 0xFFFFFFFFL;
                    if (leftNow >= (packet.getMccRecords().get(slotIndex).getHeight() * outputSizeUnsigned & 0xFFFFFFFFL)
                        + 3L) {
                      leftRef[0] -= (int) (packet.getMccRecords().get(slotIndex).getHeight() * outputSizeUnsigned) + 3;
                      long m = 0L;
                      // Output indexes follow the same order rule. After them, a three-byte value
                      // gives the enabled flag from bit 16, clear meaning enabled, plus two MCT
                      // record indexes in bits 0 to 7 and bits 8 to 15.
                      while (true) {
                        long mUnsigned = m & 0xFFFFFFFFL;
                        if (mUnsigned >= packet.getMccRecords().get(slotIndex).getHeight()) {
                          StreamHelper.readUnsigned(data, cursorRef[0], out, 3L);
                          cursorRef[0] = (cursorRef[0] & 0xFFFFFFFFL) + 3L & 0xFFFFFFFFL;
                          (packet.getMccRecords().get(slotIndex))
                              .setEnabled(((out[0] & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 1L
                              & 0xFFFFFFFFL) == 0L);
                          packet.getMccRecords().get(slotIndex).setTileArray(null);
                          packet.getMccRecords().get(slotIndex).setSpareArray(null);
                          long decodingIndex = out[0] & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL;
                          // A nonzero index must match a stored MCT record. The list from that
                          // record to the end is copied as the tile array, and a missing record
                          // fails the segment.
                          if ((decodingIndex & 0xFFFFFFFFL) != 0L) {
                            ResizableList mctRecords = packet.getMctRecords();
                            for (long r = 0L; (r & 0xFFFFFFFFL)
                                < (packet.getMctRecordCount() & 0xFFFFFFFFL); r += 1L) {
                              if (((DataBuffer2) mctRecords.get((int) r))
                                  .getCapacity() == decodingIndex) {
                                (packet.getMccRecords().get(slotIndex))
                                    .setTileArray(Arrays.copyOfRange((DataBuffer2[]) mctRecords.toArray(new DataBuffer2[0]),
                                    (int) r, mctRecords.size()));
                                break;
                              }
                            }
                            if (packet.getMccRecords().get(slotIndex).getTileArray() == null) {
                              resultRef[0] = false;
                              stop = 1;
                              break;
                            }
                          }
                          // The same lookup on bits 8 to 15 fills the spare array.
                          long offsetIndex = (out[0] & 0xFFFFFFFFL) >> 8 & 0xFFFFFFFFL & 0xFFL
                              & 0xFFFFFFFFL;
                          long r = 0L;
                          if ((offsetIndex & 0xFFFFFFFFL) != 0L) {
                            ResizableList mctRecords = packet.getMctRecords();
                            for (; (r & 0xFFFFFFFFL) < (packet.getMctRecordCount() & 0xFFFFFFFFL); r += 1L) {
                              if (((DataBuffer2) mctRecords.get((int) r))
                                  .getCapacity() == offsetIndex) {
                                (packet.getMccRecords().get(slotIndex))
                                    .setSpareArray(Arrays.copyOfRange((DataBuffer2[]) mctRecords.toArray(new DataBuffer2[0]),
                                    (int) r, mctRecords.size()));
                                break;
                              }
                            }
                            if (packet.getMccRecords().get(slotIndex).getSpareArray()
                                == null) {
                              resultRef[0] = false;
                              stop = 1;
                              break;
                            }
                          }
                          // Stop 0 lets the collection loop finish so the record count can rise.
                          stop = 0;
                          break;
                        }
                        StreamHelper.readUnsigned(data, cursorRef[0], out, outputSize);
                        cursorRef[0] = (cursorRef[0] & 0xFFFFFFFFL) + outputSizeUnsigned & 0xFFFFFFFFL;
                        if ((out[0] & 0xFFFFFFFFL) != mUnsigned) {
                          resultRef[0] = true;
                          break inputs;
                        }
                        m += 1L;
                      }
                      break collection;
                    }
                    resultRef[0] = false;
                  }
                  break;
                }
                StreamHelper.readUnsigned(data, cursorRef[0], out, inputSize);
                cursorRef[0] = (cursorRef[0] & 0xFFFFFFFFL) + inputSizeUnsigned & 0xFFFFFFFFL;
                if ((out[0] & 0xFFFFFFFFL) != kUnsigned) {
                  resultRef[0] = true;
                  break;
                }
                k += 1L;
              }
              stop = 1;
            } else {
              resultRef[0] = false;
              stop = 1;
            }
          }
        } else {
          stop = 1;
        }
      }
      // The collection's state is copied back from the holder arrays before deciding whether to
      // return.
      left = leftRef[0];
      cursor = cursorRef[0];
      series = out[0];
      header = headerRef[0];
      boolean result = resultRef[0];
      if (stop != 0) {
        return result;
      }
    }
    // A zero collection count skips the loop but still raises the count for a new slot.
    if (slot == packet.getMccRecordCount()) {
      packet.setMccRecordCount(packet.getMccRecordCount() + 1L);
    }
    return true;
  }

  /**
   * Throws ArgumentNullException naming the null argument; otherwise it returns true, a result the
   * readers here ignore.
   */
  static boolean checkInputs(EntryContext rdr, byte[] headerData) {
    if (rdr == null) {
      throw new ArgumentNullException("rdr");
    } else if (headerData == null) {
      throw new ArgumentNullException("headerData");
    } else {
      return true;
    }
  }

  // Checks that the variable-length values after the index byte are all terminated.
  static boolean checkPacketLengths(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    if (length > 0) {
      long pos = offset & 0xFFFFFFFFL;
      StreamHelper.readUnsigned(data, pos, new long[] {0L}, 1L);
      long next = pos + 1L;
      int left = length - 1;
      long value = 0L;
      long accumulated = 0L;
      for (long i = 0L; (i & 0xFFFFFFFFL) < left; i += 1L) {
        long[] out = {value};
        StreamHelper.readUnsigned(data, next, out, 1L);
        value = out[0];
        next += 1L;
        long valueUnsigned = value & 0xFFFFFFFFL;
        // Each byte adds its low seven bits to the accumulated value. Bit 7 set means another byte
        // follows and shifts the value left by seven; bit 7 clear ends the value and resets it to
        // 0. For 0x81 0x05 the value is 128 after the first byte and 0 after the second, so the
        // body passes, while a body ending on 0x81 fails.
        long merged = (accumulated | valueUnsigned & 0x7FL) & 0xFFFFFFFFL;
        if ((valueUnsigned & 0x80L & 0xFFFFFFFFL) > 0L) {
          accumulated = (merged & 0xFFFFFFFFL) << 7 & 0xFFFFFFFFL;
        } else {
          accumulated = 0L;
        }
      }
      // An empty list of values after the index byte also passes.
      if ((accumulated & 0xFFFFFFFFL) == 0L) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reads one component's coding style: a one- or two-byte component index, a flags byte stored on
   * that component, then the style through readComponentStyle. It succeeds only when the component
   * exists and the rest of the body is consumed exactly.
   */
  static boolean readComponentCodingStyle(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    StreamState streamState = context.getStreamState();
    Packet packet;
    if (context.getParserState().getStage() == 16L) {
      packet = streamState.getBlocks()[context.getCount()];
    } else {
      packet = context.getParserState().getCurrentPacket();
    }
    ColorConversion image = context.getImage();
    int indexSize;
    if ((image.getWidth() & 0xFFFFFFFFL) <= 256L) {
      indexSize = 1;
    } else {
      indexSize = 2;
    }
    int headerSize = indexSize + 1;
    if (length >= headerSize) {
      int left = length - headerSize;
      long pos = offset & 0xFFFFFFFFL;
      long[] out = {0L};
      long indexSizeLong = indexSize & 0xFFFFFFFFL;
      StreamHelper.readUnsigned(data, pos, out, indexSizeLong);
      long component = out[0];
      long next = (pos & 0xFFFFFFFFL) + indexSizeLong & 0xFFFFFFFFL;
      if ((component & 0xFFFFFFFFL) < (image.getWidth() & 0xFFFFFFFFL)) {
        Segment[] segments = packet.getFrames();
        int index = (int) component;
        long[] flagsOut = {segments[index].getFlags()};
        // Flags are written before readComponentStyle runs, because it reads per-pass bytes only
        // when bit 0 is set.
        packet.getFrames()[index].setFlags(StreamHelper.readUnsigned(data, next, flagsOut, 1L));
        int[] leftRef = {left};
        boolean failed = !parser.readComponentStyle(context, component, data, (int) (next + 1L), leftRef);
        int rest = leftRef[0];
        if (!failed && rest == 0) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Reads one component's quantization after a component index that is one byte for up to 256
   * components and two bytes beyond that; an unknown component or leftover bytes fail the segment.
   */
  static boolean readComponentQuantization(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    long componentCount = context.getImage().getWidth() & 0xFFFFFFFFL;
    long pos = offset & 0xFFFFFFFFL;
    long next;
    int left;
    long component;
    if (componentCount <= 256L) {
      if (length <= 0) {
        return false;
      }
      long[] out = {0L};
      StreamHelper.readUnsigned(data, pos, out, 1L);
      component = out[0];
      next = pos + 1L;
      left = length - 1;
    } else {
      if (length < 2) {
        return false;
      }
      long[] out = {0L};
      StreamHelper.readUnsigned(data, pos, out, 2L);
      component = out[0];
      next = (pos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
      left = length - 2;
    }
    if ((component & 0xFFFFFFFFL) < (0xFFFFFFFFL & context.getImage().getWidth())) {
      int[] leftRef = {left};
      boolean failed = !parser.readQuantization(context, component, data, (int) next, leftRef);
      int rest = leftRef[0];
      if (!failed && rest == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reads progression change entries and appends them to the packet's list of changes.
   */
  static boolean readProgressionChanges(MarkerSegmentParser parser, EntryContext context, byte[] data, int offset, int length) {
    checkInputs(context, data);
    long componentCount = context.getImage().getWidth();
    long componentCountUnsigned = componentCount & 0xFFFFFFFFL;
    long indexSize;
    if (componentCountUnsigned <= 256L) {
      indexSize = 1L;
    } else {
      indexSize = 2L;
    }
    long indexSizeUnsigned = indexSize & 0xFFFFFFFFL;
    long lengthUnsigned = length & 0xFFFFFFFFL;
    // Each entry is 5 bytes plus two component indexes, so 7 bytes with one-byte indexes and 9
    // with two-byte ones. A 14-byte body with one-byte indexes holds 2 entries, and any remainder
    // fails.
    long entrySize = (indexSizeUnsigned * 2L & 0xFFFFFFFFL) + 5L & 0xFFFFFFFFL & 0xFFFFFFFFL;
    long entryCount = lengthUnsigned / entrySize & 0xFFFFFFFFL;
    long rest = lengthUnsigned % entrySize & 0xFFFFFFFFL;
    long entryCountUnsigned = entryCount & 0xFFFFFFFFL;
    long start = 0L;
    if (entryCountUnsigned > 0L && (rest & 0xFFFFFFFFL) == 0L) {
      StreamState streamState = context.getStreamState();
      Packet packet;
      if (context.getParserState().getStage() == 16L) {
        packet = streamState.getBlocks()[context.getCount()];
      } else {
        packet = context.getParserState().getCurrentPacket();
      }
      // Entries from an earlier segment are kept: new ones start after index getPocCount, and the
      // end must stay under 32.
      if (packet.isPocPresent()) {
        start = (packet.getPocCount() & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL;
      }
      long end = entryCountUnsigned + (start & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
      if (end >= 32L) {
        return false;
      }
      packet.setPocPresent(true);
      long pos = offset & 0xFFFFFFFFL;
      StreamCounters[] changes = packet.getProgressionChanges();
      // Each entry holds, in order: resolution start, component start, a two-byte layer end
      // clamped to the layer count, resolution end, and component end clamped to the component
      // count. A progression byte comes last and must be a ProgressionOrder value, or
      // EncoderException is thrown.
      for (; (start & 0xFFFFFFFFL) < end; start += 1L) {
        int index = (int) start;
        StreamCounters change = changes[index];
        if (change == null) {
          changes[index] = new StreamCounters();
          change = changes[index];
        }
        long[] out = {change.getResolutionStart()};
        change.setResolutionStart(StreamHelper.readUnsigned(data, pos, out, 1L));
        long componentStartPos = pos + 1L;
        out[0] = change.getComponentStart();
        change.setComponentStart(StreamHelper.readUnsigned(data, componentStartPos, out, indexSize));
        long layerEndPos = (componentStartPos & 0xFFFFFFFFL) + indexSizeUnsigned & 0xFFFFFFFFL;
        out[0] = change.getLayerEnd();
        change.setLayerEnd(StreamHelper.readUnsigned(data, layerEndPos, out, 2L));
        long resolutionEndPos = (layerEndPos & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL;
        if ((change.getLayerEnd() & 0xFFFFFFFFL) > (packet.getLayerCount() & 0xFFFFFFFFL)) {
          change.setLayerEnd(packet.getLayerCount());
        }
        out[0] = change.getResolutionEnd();
        change.setResolutionEnd(StreamHelper.readUnsigned(data, resolutionEndPos, out, 1L));
        long componentEndPos = resolutionEndPos + 1L;
        out[0] = change.getComponentEnd();
        change.setComponentEnd(StreamHelper.readUnsigned(data, componentEndPos, out, indexSize));
        long progressionPos = (componentEndPos & 0xFFFFFFFFL) + indexSizeUnsigned & 0xFFFFFFFFL;
        out[0] = change.getProgressionOrder() & 0xFFFFFFFFL;
        StreamHelper.readUnsigned(data, progressionPos, out, 1L);
        long progression = out[0];
        pos = progressionPos + 1L;
        TypeWrapper progressionType = Conversions.getTypeInfo(ProgressionOrder.class);
        int progressionValue = (int) progression;
        if (!BitFlags.hasValue(progressionType, progressionValue)) {
          throw new EncoderException("Progression order is not recognized");
        }
        change.setProgressionOrder(progressionValue);
        if ((change.getComponentEnd() & 0xFFFFFFFFL) > componentCountUnsigned) {
          change.setComponentEnd(componentCount);
        }
      }
      // getPocCount holds the index of the last entry, not the number of entries: 2 entries give
      // 1, and a second segment of 3 entries then gives 4.
      packet.setPocCount(end - 1L & 0xFFFFFFFFL);
      return true;
    }
    return false;
  }

  /**
   * Maps a marker value to a holder of its handler object, the value kept as marker, and a size
   * used as a mask of the stages in which the marker is allowed. Mask 20 admits stages 4 and 16, 4
   * admits 4, 16 admits 16, 12 admits 4 and 8, and 2 admits 2.
   */
  public StringUtil createMarkerHandler(long marker) {
    StringUtil tmp = new StringUtil();
    long realCode;
    switch ((int) marker) {
      case 65361:
        tmp.setHandler(new InnerReadAdapter(this, this));
        tmp.setSize(2L);
        realCode = 65361L;
        break;
      case 65362:
        tmp.setHandler(new EncodingSourceBase(this, this));
        tmp.setSize(20L);
        realCode = 65362L;
        break;
      case 65363:
        tmp.setHandler(new PacketDecodeStep(this, this));
        tmp.setSize(20L);
        realCode = 65363L;
        break;
      case 65365:
        tmp.setHandler(new TableReaderAdapter(this, this));
        tmp.setSize(4L);
        realCode = 65365L;
        break;
      case 65367:
        tmp.setHandler(new RangeCopierA(this, this));
        tmp.setSize(4L);
        realCode = 65367L;
        break;
      case 65368:
        tmp.setHandler(new DctTransform(this, this));
        tmp.setSize(16L);
        realCode = 65368L;
        break;
      case 65372:
        tmp.setHandler(new FrameReader(this, this));
        tmp.setSize(20L);
        realCode = 65372L;
        break;
      case 65373:
        tmp.setHandler(new BlockReader(this, this));
        tmp.setSize(20L);
        realCode = 65373L;
        break;
      case 65374:
        tmp.setHandler(new CodeBlockDecodeStep(this, this));
        tmp.setSize(20L);
        realCode = 65374L;
        break;
      case 65375:
        tmp.setHandler(new ChunkReaderAdapter(this, this));
        tmp.setSize(20L);
        realCode = 65375L;
        break;
      case 65376:
        tmp.setHandler(new ByteReader(this, this));
        tmp.setSize(4L);
        realCode = 65376L;
        break;
      case 65377:
        tmp.setHandler(new IndexReaderAdapter(this, this));
        tmp.setSize(16L);
        realCode = 65377L;
        break;
      case 65379:
        tmp.setHandler(new BoolDecoder(this, this));
        tmp.setSize(4L);
        realCode = 65379L;
        break;
      case 65380:
        tmp.setHandler(new BitPlaneDecodeStep(this, this));
        tmp.setSize(20L);
        realCode = 65380L;
        break;
      case 65396:
        tmp.setHandler(new OuterReadAdapter(this, this));
        tmp.setSize(20L);
        realCode = 65396L;
        break;
      case 65397:
        tmp.setHandler(new TileDecodeStep(this, this));
        tmp.setSize(20L);
        realCode = 65397L;
        break;
      case 65399:
        tmp.setHandler(new RangeReader(this, this));
        tmp.setSize(20L);
        realCode = 65399L;
        break;
      case 65400:
        tmp.setHandler(new BlockCopier(this, this));
        tmp.setSize(4L);
        realCode = 65400L;
        break;
      case 65424:
        tmp.setHandler(new Action(this, this));
        tmp.setSize(12L);
        realCode = 65424L;
        break;
      // This value has no handler and mask 0, so parseMarkers always rejects it.
      case 65425:
        tmp.setHandler(null);
        tmp.setSize(0L);
        realCode = 65425L;
        break;
      // Unknown values get marker 0 and mask 20; parseMarkers accepts them in stages 4 and 16 and
      // skips past them.
      default:
        tmp.setHandler(null);
        tmp.setSize(20L);
        realCode = 0L;
        break;
    }

    tmp.setMarker(realCode);
    return tmp;
  }

  /**
   * Reads two-byte values from stream until it finds a known marker, which it puts in
   * returnedCode[0]. Values from 65280 up are looked up: one whose mask excludes the current stage
   * fails, and an unknown one is skipped. Before a known marker other than 65424 is returned, an
   * entry with code 0 covering the skipped bytes is appended to the track.
   */
  public boolean parseMarkers(EntryContext context, DecodeStream stream, long[] returnedCode) {
    StreamHelper.checkReaderAndStream(context, stream);

    long skipped = 2L;
    long value = 0L;
    while (true) {
      byte[][] tempData = new byte[][] {new byte[2]};
      boolean readFailed = Conversions.toUnsignedLong(Long.valueOf(StreamHelper.readBlock(stream,
          tempData, new long[] {0L}, 2L)), 10) != 2L;
      byte[] data = tempData[0];
      if (readFailed) {
        return false;
      }

      long[] out = new long[] {value};
      StreamHelper.readUnsigned(data, 0L, out, 2L);
      value = out[0];
      // Values below 65280 are passed over without being counted in skipped.
      if (Conversions.toUnsignedLong(value, 10) >= 65280L) {
        StringUtil blockWrapper = getInstance().createMarkerHandler(Conversions.toLong(value, 10));
        if (Conversions.toUnsignedLong(Long.valueOf(Conversions.toUnsignedLong(Long.valueOf(context.getParserState()
            .getStage()), 10)
            & Conversions.toUnsignedLong(Long.valueOf(blockWrapper.getSize()), 10)), 10) == 0L) {
          return false;
        }

        if (blockWrapper.getMarker() != 0L) {
          // skipped starts at 2, covering the marker just read, and grows by 2 for each unknown
          // marker passed. The entry starts that many bytes before the stream position, so one
          // unknown marker gives a four-byte entry.
          if (blockWrapper.getMarker() != 65424L && !appendEntry(context.getTrack(), 0L,
              stream.getTotal() - Conversions.toLong(skipped, 10), skipped)) {
            return false;
          }

          returnedCode[0] = blockWrapper.getMarker();
          return true;
        }
        skipped = Conversions.toUnsignedLong(Conversions.toUnsignedLong(skipped, 10) + 2L, 10);
      }
    }
  }

  /**
   * Reads the first two bytes, which must equal 65359. On a match the stage becomes 2, which only
   * the handler for 65361 with mask 2 admits, and the marker is logged at the position two bytes
   * before the current total.
   */
  public boolean readStartOfCodestream(EntryContext entry, DecodeStream decodeStream) {
    byte[][] tempData = new byte[][] {new byte[2]};
    boolean readFailed = Conversions.toUnsignedLong(Long.valueOf(StreamHelper.readBlock(decodeStream,
        tempData, new long[] {0L}, 2L)), 10) != 2L;
    byte[] data = tempData[0];
    if (readFailed) {
      return false;
    } else {
      long[] value = new long[] {0L};
      StreamHelper.readUnsigned(data, 0L, value, 2L);
      if (Conversions.toUnsignedLong(Long.valueOf(value[0]), 10)
          != Conversions.toUnsignedLong(Long.valueOf(65359L), 10)) {
        return false;
      } else {
        entry.getParserState().setStage(2L);
        entry.getTrack().setStartTime(decodeStream.getTotal() - 2L);
        return appendEntry(entry.getTrack(), 65359L, entry.getTrack().getStartTime(), 2L);
      }
    }
  }

  /**
   * Reads a tile part's data into its packet's decoder buffer once readTilePartHeader has set the
   * pending length, and logs the part's offsets in the track. The stage becomes 8 after a full
   * read and 64 after a short one.
   */
  public boolean readTilePartData(EntryContext context, DecodeStream stream) {
    StreamHelper.checkReaderAndStream(context, stream);
    Packet packet = context.getStreamState().getBlocks()[context.getCount()];
    long pending = context.getParserState().getPendingLength();
    // An open part length takes the rest of the stream less 2; a known one drops 2 more, so 988
    // becomes 986.
    if (context.getParserState().hasPendingHeader()) {
      pending = Conversions.toUnsignedLong(Conversions.toUnsignedLong(Conversions.toUnsignedLong(StreamHelper.remainingLength(stream),
          11), 10) - 2L, 10);
      context.getParserState().setPendingLength(pending);
    } else if (Conversions.toUnsignedLong(pending, 10) >= 2L) {
      pending -= 2L;
      context.getParserState().setPendingLength(pending);
    }

    ByteList decoder = packet.getDecoder();
    long current = packet.getSampleCount();
    int skipRead;
    // The decoder buffer is padded with zeros until it holds current plus pending bytes, and the
    // read is passed current as its start, so this part follows the tile's earlier parts.
    if (pending > 0L) {
      if (decoder == null) {
        decoder = new ByteList();
        for (long i = 0L; i < pending; i += 1L) {
          decoder.add((byte) 0);
        }
      } else {
        int missing = (int) (pending + current - decoder.size());
        for (long i = 0L; i < missing; i += 1L) {
          decoder.add((byte) 0);
        }
      }
      skipRead = 0;
    } else {
      skipRead = 1;
    }

    Track track = context.getTrack();
    if (track != null) {
      // The part's header end is two bytes before the stream position and its end is pending + 2
      // bytes after that. Both are stored on the segment record at the part index that
      // readTilePartHeader recorded.
      long offset = stream.getTotal() - 2L;
      long index = track.getObservers().get(context.getCount()).getIndex();
      (track.getObservers().get(context.getCount()).getSegments()
          .get(Conversions.toInt(index, 10))).setHeaderEnd(offset);
      (track.getObservers().get(context.getCount()).getSegments()
          .get(Conversions.toInt(index, 10))).setEnd(offset + pending + 2L);
      if (!StreamHelper.addPacketIndexEntry(Conversions.toUnsignedLong(context.getCount(), 9),
          track, 65427L, offset,
          Conversions.toUnsignedLong(2L + pending, 10))) {
        return false;
      }
    }

    long amountRead;
    if (skipRead == 0) {
      byte[][] data = new byte[][] {decoder.toArray()};
      amountRead = Conversions.toLong(StreamHelper.readBlock(stream, data,
          new long[] {current}, pending), 10);
      byte[] filled = data[0];
      packet.setDecoder(new ByteList(filled));
    } else {
      amountRead = 0L;
    }

    ParserState state;
    long stage;
    // A short read sets stage 64, which no marker mask admits, so the next parseMarkers call
    // fails. A full read, including pending 0, sets stage 8, which admits only 65424 with mask 12.
    if (amountRead != pending) {
      state = context.getParserState();
      stage = 64L;
    } else {
      state = context.getParserState();
      stage = 8L;
    }
    state.setStage(stage);
    // sampleCount grows by the bytes read, which gives the next part of this tile its start.
    packet.setSampleCount(packet.getSampleCount() + amountRead);
    return true;
  }

  /**
   * Appends an entry to the track's segment table, using getKind as the count and getChannels as
   * the capacity. A full table grows by 100 fresh entries, so 100 used of 100 become 200 slots.
   * Code, start and size are stored narrowed to short and int, and the method always returns true.
   */
  public boolean appendEntry(Track track, long code, long start, long size) {
    int count = track.getKind();
    int limit = track.getChannels();
    StreamOptions[] indexes = track.getSegments();
    int newCount = count + 1;
    if (newCount > limit) {
      int oldSize = indexes.length;
      limit += 100;
      track.setChannels(limit);
      indexes = Arrays.copyOf(indexes, limit);
      track.setSegments(indexes);

      for (int i = oldSize; i < limit; ++i) {
        indexes[i] = new StreamOptions();
      }
    }

    StreamOptions newEntry = indexes[count];
    newEntry.setFlags((short) code);
    newEntry.setOffset((int) start);
    newEntry.setLimit((int) size);
    track.setKind(newCount);
    return true;
  }
}
