/*
 * Decodes bits from one TIFF strip or tile at a time, taking the byte ranges from the directory's
 * StripOffsets (273) and StripByteCounts (279) arrays by default. A seek picks a block, and
 * loadBlock opens a BoundedReader over that block's range and clears the accumulator. readBits
 * then refills the accumulator from chunks that the reader returns, one byte at a time, and
 * reverses the bits of each chunk when fillOrder is 1. seekStrip or seekBlock must run before
 * readBits or getInfo, because coder stays null until loadBlock runs.
 */
package app.imaging.core.codecs.formats.raster.fax;

import app.forms.core.exceptions.ArgumentException;
import app.forms.imaging.core.internal.tiff.ImageDecoderBase;
import imaging.sdk.core.framework.internal.shared.processing.ImageMetadata;
import imaging.sdk.core.framework.internal.shared.processing.InfoProvider;
import app.forms.imaging.internal.core.streams.BoundedReader;
import app.forms.imaging.internal.core.streams.OffsetTable;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.binary.BinaryReader;

public class BlockDecoder extends BitBuffer implements InfoProvider
  {
    private byte[] buffer;
    private int bufferLimit;
    private BoundedReader coder;
    public BlockDecoder(BinaryReader reader, TiffDirectory directory,
        int blockIndex, int bitsSize)
      {
        this(reader, directory, blockIndex,
            directory.getCachedLongArray(273), directory.getCachedLongArray(279),
            bitsSize);
      }

    /**
     * The blockIndex argument only goes to the OffsetTable, so the blockIndex field stays 0 until
     * a seek.
     */
    public BlockDecoder(BinaryReader reader, TiffDirectory directory,
        int blockIndex, long[] blockOffsets, long[] blockLengths, int bitsSize)
      {
        context = reader;
        fillOrder = directory.getFillOrder();
        this.blockOffsets = blockOffsets;
        this.blockLengths = blockLengths;
        blockTable = new OffsetTable(blockIndex, blockOffsets.length, bitsSize);
      }

    private void loadBlock()
      {
        long offset = blockOffsets[blockIndex];
        long blockSize = blockLengths[blockIndex];
        // Offset and size are masked to their unsigned 32-bit values before the bounded reader is
        // opened.
        coder = new BoundedReader(context, offset & 0xFFFFFFFFL, blockSize & 0xFFFFFFFFL);
        reset();
        // A null buffer with limit 0 makes the next readBits fetch a chunk at once, because
        // bytePos 0 is already at or past the limit.
        buffer = null;
        bufferLimit = 0;
      }

    public int getDecodedValue() {
        // Returns the table entry after the one found for the current block's offset, as
        // getValueAt computes it.
        return getValueAt(blockTable.getOffset(blockIndex));
      }

    public int seekBlock(int blockIdx) {
        // Any non-positive argument selects entry 0, and this method does no range check, unlike
        // seekStrip.
        blockIndex = blockIdx > 0 ? blockTable.findIndex(blockIdx) : 0;
        loadBlock(); return blockTable.getOffset(blockIndex);
      }

    public int getBlockIndex() {
        return blockIndex;
      }

    public int getValueAt(int blockIdx)
      {
        int tableIndex = blockIdx > 0 ? blockTable.findIndex(blockIdx) : 0;
        // Steps to the next entry but stays on the last one; for example, a found index of 2 in a
        // table of size 3 becomes 3, which is not below 3, so it goes back to 2.
        if (++tableIndex >= blockTable.size())
          {
            tableIndex--;
          }
        return blockTable.getOffset(tableIndex);
      }

    /**
     * Peeks without consuming, so the caller must call skipBits afterwards. The local bitCount
     * holds the chunk's version field and is returned as index, while this.bitCount is the
     * accumulator count. The result carries the label as name, the value as width, the error code
     * as mode and that version as index.
     */
    public CodingParams readBits(int numBits, boolean applyMask)
      {
        int status = 0;
        int errorCode = 0;
        int bitCount = 0;
        int value = 0;
        String errorMsg = null;
        while (true)
          {
            if (this.bitCount >= numBits)
              {
                status = 1;
                break;
              }
            if (bytePos >= bufferLimit)
              {
                ImageMetadata metadata = coder.readChunk();
                errorCode = metadata.flags;
                bitCount = metadata.version;
                if (errorCode == 0)
                  {
                    buffer = metadata.payload;
                    bufferLimit = metadata.kind;
                    bytePos = 0;
                    if (fillOrder == 1)
                      {
                        ImageDecoderBase.reverseBits(buffer, 0, bufferLimit);
                      }
                  }
                else
                  {
                    // Status 1 with bits still pending: hand them back unmasked
                    if ((errorCode == 1) && (this.bitCount != 0))
                      {
                        // Setting the count to numBits lets the caller's following
                        // skipBits(numBits) bring the count to zero, and status stays 0, so the
                        // value skips masking.
                        this.bitCount = numBits;
                        value = (int)bits;
                        errorCode = 0;
                      }
                    errorMsg = metadata.label;
                    break;
                  }
              }
            // Each byte lands just above the bits already held; for example, with bitCount 5, the
            // byte is shifted left by 5 and the count becomes 13.
            bits = ((bits & 0xFFFFFFFFL) | (buffer[bytePos++] & 0xFFL) << (this.bitCount & 0x1F)) & 0xFFFFFFFFL;
            this.bitCount += 8;
          }
        if (status == 1)
          {
            value = (int)bits;
            if (applyMask)
              {
                value &= (1 << numBits) - 1;
              }
          }
        CodingParams result = new CodingParams();
        result.name = errorMsg;
        result.width = value;
        result.mode = errorCode;
        result.index = bitCount;
        return result;
      }

    @Override
    public ImageMetadata getInfo()
      {
        // Reads the next chunk of the current block and makes it the byte buffer without resetting
        // bytePos; on a nonzero flags value the buffer is cleared, so readBits fetches again.
        ImageMetadata metadata = coder.readChunk();
        if (metadata.flags == 0)
          {
            buffer = metadata.payload;
            bufferLimit = metadata.kind;
            if (fillOrder == 2)
              {
                ImageDecoderBase.reverseBits(buffer, 0, bufferLimit);
              }
          }
        else
          {
            buffer = null;
            bufferLimit = 0;
          }
        return metadata;
      }

    public int seekStrip(int stripIndex)
      {
        // For example, with 3 offsets, an index of 3 or -1 throws, and the message gives the range
        // 0 to 2.
        if ((stripIndex < 0) || (stripIndex >= blockOffsets.length))
          {
            throw new ArgumentException(StringUtils2.concatAll("The strip/tile index=", IntConversions.formatInt(stripIndex), " not included in the range from 0 to ", IntConversions.formatInt(blockOffsets.length - 1)));
          }
        blockIndex = stripIndex;
        loadBlock();
        return blockTable.getOffset(blockIndex);
      }

    private final int fillOrder;
    /**
     * blockOffsets and blockLengths are parallel arrays indexed by blockIndex.
     */
    private final long[] blockOffsets;
    private final long[] blockLengths;
    private int blockIndex;
    private final OffsetTable blockTable;
    private final BinaryReader context;
  }
