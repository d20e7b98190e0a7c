/*
 * Moves bytes between a DecodeStream's buffer and caller arrays and records packet index entries.
 * The value readers copy bytes into a scratch array in reverse order and convert it with
 * ByteConverter. readBlock first takes buffered bytes, then calls refill until the request is met
 * or the stream reports its end. It keeps the stream's buffer, consumed offset, available count,
 * running total, marked offset, temp buffer and status bits in step. Counts are treated as
 * unsigned 32-bit by masking with 4294967295L, and in-out values travel in one-element arrays.
 */
package app.forms.imaging.codec.core.decoder;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.EncoderException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.core.collections.ResizableList;

/**
 * Static helpers that move bytes between a DecodeStream and caller arrays, and record packet index
 * entries; results are passed back through one-element arrays.
 */
public final class StreamHelper {
    /**
     * Throws when the total is negative or the position is below the total; a non-positive
     * position yields 0.
     */
    public static long remainingLength(DecodeStream stream) {
        if (stream.getTotal() < 0L) {
            throw new EncoderException("Stream offset can not be negative");
        } else if (stream.getPosition() < stream.getTotal()) {
            throw new EncoderException("User data length can not be smaller than bytes offset");
        } else {
            // Position 100 with total 40 gives 60.
            return stream.getPosition() > 0L ? stream.getPosition() - stream.getTotal() : 0L;
        }
    }

    // Copies the bytes in reverse order before converting them.
    public static double readDouble(byte[] Src, long SrcOff, double[] variable) {
        // The buffer comes from the current value only to get an 8-byte array of the right size;
        // every byte is overwritten.
        byte[] temp = ByteConverter.doubleToBytes(variable[0]);
        int i = 0;

        // Src[SrcOff] lands in temp[7] and Src[SrcOff+7] in temp[0], so eight bytes must be
        // readable from SrcOff.
        for(long j = 7L; i < (0|8); --j) {
            temp[(int)j] = Src[(int)(SrcOff + i)];
            ++i;
        }

        // The result reaches the caller both through variable[0] and as the return value.
        variable[0] = ByteConverter.readDouble(temp, 0);
        return variable[0];
    }

    // Copies the bytes in reverse order before converting them.
    public static float readFloat(byte[] Src, long SrcOff, float[] variable) {
        // Only the length of this array matters; all four bytes are replaced.
        byte[] temp = ByteConverter.floatToBytes(variable[0]);
        int i = 0;

        // The bound (0|8)/2 is 4, so Src[SrcOff] goes to temp[3] and Src[SrcOff+3] to temp[0].
        for(long j = 3L; i < (0|8)/2; --j) {
            temp[(int)j] = Src[(int)(SrcOff + i)];
            ++i;
        }

        // As in readDouble, the value is stored in variable[0] and also returned.
        variable[0] = ByteConverter.readFloat(temp, 0);
        return variable[0];
    }

    /**
     * Reads InBytes bytes with the first byte stored last; InBytes is taken as an unsigned 32-bit
     * count.
     */
    public static long readUnsigned(byte[] Src, long SrcOff, long[] variable, long InBytes) {
        // Only the low 32 bits of InBytes count, so 0x100000002L is taken as 2.
        long InBytes_uint_32 = InBytes & 4294967295L;
        // j starts at the last slot, so InBytes 2 writes Src[SrcOff] to temp[1] and Src[SrcOff+1]
        // to temp[0].
        long j = InBytes_uint_32 - 1L & 4294967295L;
        variable[0] = 0L;
        // Zeroing variable[0] first means the scratch array starts as the bytes of 0, so slots not
        // written below stay zero.
        byte[] temp = ByteConverter.longLowBitsToBytes(variable[0]);
        int i = 0;

        while(true) {
            long in = (long)i;
            // An InBytes of 0 returns the conversion of an untouched zero buffer without reading
            // Src.
            if (in >= InBytes_uint_32) {
                variable[0] = ByteConverter.readUnsignedInt(temp, 0);
                return variable[0];
            }

            // i walks forward through Src while j walks backward through temp.
            temp[(int)j] = Src[(int)(SrcOff + in)];
            ++i;
            --j;
        }
    }

    // Copies pDestLength bytes into Dest[0], refilling the stream buffer as needed.
    // Returns the number of bytes read, or 4294967294 when nothing could be read before the end of the stream.
    public static long readBlock(
            DecodeStream sidx,
            byte[][] Dest,
            long[] pDestoffset,
            long pDestLength
    ) {
        // Fast path: the whole request is already buffered, so consumed, available and total all
        // move by pDestLength.
        if (sidx.getAvailable() >= pDestLength) {
            System.arraycopy(
                    sidx.getBuffer(),
                    (int) sidx.getConsumed(),
                    Dest[0],
                    (int) pDestoffset[0],
                    (int) pDestLength
            );
            sidx.setConsumed(sidx.getConsumed() + pDestLength);
            // available shrinks modulo 2^32; with 10 available and a request of 4 it becomes 6,
            // and consumed moves 4 forward.
            sidx.setAvailable((sidx.getAvailable() & 4294967295L) - (pDestLength & 4294967295L) & 4294967295L);
            sidx.setTotal(sidx.getTotal() + pDestLength);
            return (pDestLength & 4294967295L) + 0L & 4294967295L;
        } else {
            long s = 0L;
            // Status bit 4 marks the end of the stream; only what is left is copied, and a zero
            // count becomes the 4294967294 sentinel.
            if ((sidx.getStatus() & 4) == 4) {
                s += sidx.getAvailable() & 4294967295L & 4294967295L;
                System.arraycopy(
                        sidx.getBuffer(),
                        (int) sidx.getConsumed(),
                        Dest[0],
                        (int) pDestoffset[0],
                        (int) sidx.getAvailable()
                );
                sidx.setConsumed(sidx.getConsumed() + sidx.getAvailable());
                sidx.setTotal(sidx.getTotal() + sidx.getAvailable());
                sidx.setAvailable(0L);
                return (s & 4294967295L) > 0L ? s : 4294967294L;
            } else {
                // Not at the end of the stream: any buffered bytes are copied first, then the
                // buffer is reset to the temp buffer at the marked offset before refilling.
                if (sidx.getAvailable() > 0L) {
                    s += sidx.getAvailable() & 4294967295L & 4294967295L;
                    System.arraycopy(
                            sidx.getBuffer(),
                            (int) sidx.getConsumed(),
                            Dest[0],
                            (int) pDestoffset[0],
                            (int) sidx.getAvailable()
                    );
                    sidx.setBuffer(sidx.getTempBuf());
                    sidx.setConsumed(sidx.getMarked());
                    // The offset and remaining length advance by the bytes already copied, so
                    // later fills append after them.
                    pDestoffset[0] = (pDestoffset[0] & 4294967295L) + (sidx.getAvailable() & 4294967295L) & 4294967295L;
                    pDestLength = (pDestLength & 4294967295L) - (sidx.getAvailable() & 4294967295L) & 4294967295L;
                    // Total, offset and length all use the available count before it is cleared,
                    // so setAvailable(0) has to stay last.
                    sidx.setTotal(sidx.getTotal() + sidx.getAvailable());
                    sidx.setAvailable(0L);
                } else {
                    sidx.setBuffer(sidx.getTempBuf());
                    sidx.setConsumed(sidx.getMarked());
                }

                // Repeats until the request is met or fill reports 4294967294.
                boolean BlkNeedFill = true;
                long retval = 0L;

                do {
                    // Per-pass copies of pDestLength, s and retval; Dest_copy is the caller's
                    // array itself, so copies land in Dest[0].
                    long[] Len = new long[]{pDestLength};
                    long[] s_copy = new long[]{s};
                    long[] retval_copy = new long[]{retval};
                    byte[] Dest_copy = Dest[0];
                    retval_copy[0] = 0L;
                    // Requests shorter than the stream size are filled into the shared buffer;
                    // longer ones are filled for exactly the remaining length.
                    if ((Len[0] & 4294967295L) < (sidx.getSize() & 4294967295L)) {
                        byte[][] FIll_Buffer = new byte[1][];
                        FIll_Buffer[0] = null;
                        // refill returns a byte count and passes its array back in FIll_Buffer[0];
                        // that array becomes both the temp buffer and the current buffer, read
                        // from offset 0.
                        sidx.setAvailable(sidx.refill(FIll_Buffer, sidx.getSize()));
                        sidx.setTempBuf(FIll_Buffer[0]);
                        sidx.setBuffer(FIll_Buffer[0]);
                        sidx.setMarked(0L);
                        sidx.setConsumed(0L);
                        // A fill of 4294967294 sets status bit 4 so later calls take the
                        // end-of-stream path.
                        if ((sidx.getAvailable() & 4294967295L) == 4294967294L) {
                            sidx.setAvailable(0L);
                            sidx.setStatus(sidx.getStatus() | 4);
                            // Five bytes copied in earlier passes give 5; none gives 4294967294.
                            retval_copy[0] = (s_copy[0] & 4294967295L) > 0L ? s_copy[0] : 4294967294L;
                            BlkNeedFill = false;
                        } else if ((sidx.getAvailable() & 4294967295L) >= (Len[0] & 4294967295L)) {
                            // Enough data: exactly Len bytes are copied, and the rest stays
                            // buffered for the next call.
                            s_copy[0] = (s_copy[0] & 4294967295L) + (Len[0] & 4294967295L) & 4294967295L;
                            System.arraycopy(
                                    sidx.getBuffer(),
                                    (int) sidx.getConsumed(),
                                    Dest_copy,
                                    (int) pDestoffset[0],
                                    (int) Len[0]
                            );
                            sidx.setConsumed(sidx.getConsumed() + Len[0]);
                            sidx.setAvailable((sidx.getAvailable() & 4294967295L) - (Len[0] & 4294967295L) & 4294967295L);
                            sidx.setTotal(sidx.getTotal() + Len[0]);
                            retval_copy[0] = s_copy[0];
                            BlkNeedFill = false;
                        } else {
                            // Short fill: everything received is taken, the offset and remaining
                            // length advance, and the loop refills.
                            s_copy[0] = (s_copy[0] & 4294967295L) + (sidx.getAvailable() & 4294967295L) & 4294967295L;
                            System.arraycopy(
                                    sidx.getBuffer(),
                                    (int) sidx.getConsumed(),
                                    Dest_copy,
                                    (int) pDestoffset[0],
                                    (int) sidx.getAvailable()
                            );
                            sidx.setBuffer(sidx.getTempBuf());
                            sidx.setConsumed(sidx.getMarked());
                            pDestoffset[0] = (pDestoffset[0] & 4294967295L) + (sidx.getAvailable() & 4294967295L) & 4294967295L;
                            Len[0] = (Len[0] & 4294967295L) - (sidx.getAvailable() & 4294967295L) & 4294967295L;
                            sidx.setTotal(sidx.getTotal() + sidx.getAvailable());
                            sidx.setAvailable(0L);
                        }
                    } else {
                        byte[][] FIll_Buffer = new byte[1][];
                        FIll_Buffer[0] = null;
                        // Large request: refill is asked for exactly Len bytes, and its array is
                        // copied straight into Dest without becoming the stream buffer.
                        sidx.setAvailable(sidx.refill(FIll_Buffer, Len[0]));
                        // The fill result is used as a copy length only when it is not the
                        // sentinel.
                        if ((sidx.getAvailable() & 4294967295L) != 4294967294L) {
                            System.arraycopy(
                                    FIll_Buffer[0],
                                    0,
                                    Dest_copy,
                                    (int) pDestoffset[0],
                                    (int) sidx.getAvailable()
                            );
                        }
                        if ((sidx.getAvailable() & 4294967295L) == 4294967294L) {
                            sidx.setAvailable(0L);
                            sidx.setStatus(sidx.getStatus() | 4);
                            retval_copy[0] = (s_copy[0] & 4294967295L) > 0L ? s_copy[0] : 4294967294L;
                            BlkNeedFill = false;
                        } else if ((sidx.getAvailable() & 4294967295L) >= (Len[0] & 4294967295L)) {
                            // Everything received counts toward s and total; nothing stays
                            // buffered, so available is cleared.
                            s_copy[0] = (s_copy[0] & 4294967295L) + (sidx.getAvailable() & 4294967295L) & 4294967295L;
                            sidx.setTotal(sidx.getTotal() + sidx.getAvailable());
                            sidx.setBuffer(sidx.getTempBuf());
                            sidx.setConsumed(sidx.getMarked());
                            sidx.setAvailable(0L);
                            retval_copy[0] = s_copy[0];
                            BlkNeedFill = false;
                        } else {
                            // A partial large fill advances the offset and length by the count
                            // received, and the loop asks again for the rest.
                            s_copy[0] = (s_copy[0] & 4294967295L) + (sidx.getAvailable() & 4294967295L) & 4294967295L;
                            sidx.setBuffer(sidx.getTempBuf());
                            sidx.setConsumed(sidx.getMarked());
                            pDestoffset[0] = (pDestoffset[0] & 4294967295L) + (sidx.getAvailable() & 4294967295L) & 4294967295L;
                            Len[0] = (Len[0] & 4294967295L) - (sidx.getAvailable() & 4294967295L) & 4294967295L;
                            sidx.setTotal(sidx.getTotal() + sidx.getAvailable());
                            sidx.setAvailable(0L);
                        }
                    }

                    // The one-element arrays are copied back so the next pass sees the updated
                    // length, count and result.
                    pDestLength = Len[0];
                    s = s_copy[0];
                    retval = retval_copy[0];
                } while (BlkNeedFill);

                // retval is set only on the pass that ends the loop, so it holds the final count
                // or 4294967294.
                return retval;
            }
        }
    }

    /**
     * Throws ArgumentNullException for either null argument; otherwise always returns true.
     */
    public static boolean checkReaderAndStream(EntryContext rdr, DecodeStream stream) {
        if (rdr == null) {
            throw new ArgumentNullException("rdr");
        } else if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            return true;
        }
    }

    /**
     * Appends one packet entry to the observer list for comp_no, growing its item array by 100
     * slots when full.
     */
    public static boolean addPacketIndexEntry(
            long comp_no,
            Track pio,
            long pos,
            long tp_num,
            long tp_pos
    ) {
        if (pio == null) {
            throw new NullReferenceException("codestream index");
        } else if (pio.getObservers() == null) {
            throw new NullReferenceException("Tile Index");
        } else {
            // comp_no selects the listener; ppix and the later lookups all read the same observers
            // entry.
            int compnoInt = (int)comp_no;
            ResizableList observers = pio.getObservers();
            Object entry = observers.get(compnoInt);
            TrackListener ppix = (TrackListener) entry;
            int index = ppix.getCount();
            // With capacity 100 and count 100, capacity becomes 200 and the old 100 items are
            // copied into the new array.
            if (index + 1 > (ppix.getCapacity() & 4294967295L)) {
                // Capacity is raised before allocating, because the new array's size is read back
                // from it.
                ppix.setCapacity((ppix.getCapacity() & 4294967295L) + 100L);
                index = ppix.getCount();
                StreamOptions[] Packet_idx = AllocatorFactory.forType(1).allocateArray(
                        StreamOptions.class,
                        ((TrackListener) observers.get(compnoInt))
                                .getCapacity() & 4294967295L
                );
                TrackListener current = pio.getObservers().get(compnoInt);
                StreamOptions[] packetIdx = current.getItems();
                // The old items are copied by the old array's length, and the larger array
                // replaces it in the listener.
                System.arraycopy(packetIdx, 0, Packet_idx, 0, packetIdx.length);
                current.setItems(Packet_idx);
            }

            // Read after any growth, so index falls inside the current array.
            StreamOptions[] items = ppix.getItems();
            // Slots in a grown array start null and are filled lazily; existing entries are reused
            // and overwritten.
            if (items[index] == null) {
                items[index] = new StreamOptions();
            }

            // tp_num is narrowed to a short and tp_pos to an int; only the low 32 bits of pos are
            // kept.
            items[index].setFlags((short)((int)tp_num));
            items[index].setOffset(pos & 4294967295L);
            items[index].setLimit((int)tp_pos);
            // The count moves on only after the slot is written.
            ppix.setCount(index + 1);
            // Only entries whose tp_num equals 65424 also record pos as the end of the segment at
            // the listener's index.
            if ((tp_num & 4294967295L) == 65424L) {
                // compnoInt is reused for the listener's own index, no longer comp_no.
                compnoInt = (int)ppix.getIndex();
                ResizableList<OffsetRecord> offsets = ppix.getSegments();
                // Without a segment list the end position is not recorded.
                if (offsets != null) {
                    // An empty slot at that index gets a new OffsetRecord before its end is set.
                    if (offsets.get(compnoInt) == null) {
                        offsets.set(compnoInt, new OffsetRecord());
                    }

                    offsets.get(compnoInt).setEnd(pos);
                }
            }

            // Every path that does not throw returns true.
            return true;
        }
    }
}
