/*
 * Builds a new IndexEntry for an index from 0 to 127, choosing its field values by the range the
 * index falls in: 0-19 and 20-83 give kind 2, 84-119 kind 3, 120-123 kind 4 and 124-127 kind 5.
 * Fields that a branch does not set keep their defaults of zero or false. IndexEntry is a mutable
 * record of seven fields, with copying, cloning and field-by-field equality built on each other.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.util.base.TypedCollection;

/**
 * Provides a lookup table mapping an integer index (0..127) to an {@link IndexEntry}.
 */
class IndexTable {

    /**
     * Returns an {@link IndexEntry} corresponding to the specified index
     *
     * @param index The index of the entry to retrieve (0..127) inclusive
     * @return The corresponding {@link IndexEntry}
     */

    public static IndexEntry forIndex(int index) {
        // Any index outside 0..127 throws before an entry is built.
        if (index > 127 || index < 0) {
            throw new IndexOutOfRangeException("Index must be in range beetween zero and 127");
        }

        IndexEntry entry = new IndexEntry();

        if (index < 10) {

            entry = new IndexEntry();

            entry.kind = 2;
            entry.dimension = 8;
            // Indices 0-9 pair up: baseX advances 256 per pair, and flipped marks the even member;
            // for example, 7 gives baseX 3*256 = 768 and flipped false.
            entry.baseX = (index / 2) * 256;
            entry.flipped = (index % 2 == 0);

        } else if (index < 20) {

            entry = new IndexEntry();

            entry.kind = 2;
            // Indices 10-19 set dataSize rather than dimension, and baseY advances 256 per pair;
            // for example, 13 gives ((13-10)/2)<<8 = 256 and isEven false.
            entry.dataSize = 8;
            entry.baseY = ((index - 10) / 2) << 8;
            entry.isEven = ((index % 2) == 0);

        } else if (index < 84) {  //20 to 83

            int start = 20;

            int tmpBase = index - start;

            int nextStartX;
            int nextStartY;

            // baseY steps 16 per block of 16 indices and baseX steps 16 per group of 4 within it,
            // each plus one; for example, 41 gives tmpBase 21, baseY 17, baseX ((21-17+1)/4)<<4 +
            // 1 = 17, and flipped true because 21/2 = 10 is even.
            nextStartY = (tmpBase/16)<<4;

            nextStartY += 1;
            nextStartX = ((tmpBase - (nextStartY & 0xFFFF) + 1)/4) << 4;

            nextStartX +=1;

            entry = new IndexEntry();

            entry.kind = 2;
            entry.dataSize = 4;
            entry.dimension = 4;
            entry.baseY = nextStartY;
            entry.baseX = nextStartX;
            entry.isEven = (index % 2 == 0);

            entry.flipped = ((tmpBase / 2) % 2 == 0);

        } else if (index < 120) {  //84 to 119

            int start = 84;

            int tmpBase = index - start;

            int nextStartX;
            int nextStartY;

            // baseY steps 256 per block of 12 and baseX steps 256 per group of 4 within it, each
            // plus one, since the division binds before the shift; for example, 100 gives tmpBase
            // 16, baseY 257 and baseX ((16-12)/4)<<8 + 1 = 257.
            nextStartY = (tmpBase/12)<<8;

            nextStartY += 1;
            nextStartX = (tmpBase - (((nextStartY & 0xFFFF) - 1)/256)*12)/4 << 8;

            nextStartX +=1;

            entry = new IndexEntry();

            entry.kind = 3;
            entry.dataSize = 8;
            entry.dimension = 8;
            entry.baseY = nextStartY;
            entry.baseX = nextStartX;
            entry.isEven = (index % 2 == 0);

            entry.flipped = ((tmpBase / 2) % 2 == 0);

        } else if (index >= 124) {

            entry = new IndexEntry();

            entry.kind =5;
            entry.dataSize = 16;
            entry.dimension = 16;

            entry.isEven = (index % 2 == 0);

            // Indices 124 and 125 are flipped, while 126 and 127 are not; baseX and baseY stay
            // zero.
            entry.flipped = ((index - 124) / 2) % 2 == 0;

        } else {

            entry = new IndexEntry();

            entry.kind= 4;
            entry.dataSize = 12;
            entry.dimension = 12;

            entry.isEven = (index % 2 == 0);

            // Indices 120 and 121 are flipped, while 122 and 123 are not.
            entry.flipped = ((index - 120) / 2) % 2 == 0;

        }

        return entry;
    }

    public static class IndexEntry extends TypedCollection<IndexEntry> {

        public byte kind;

        public byte dataSize;

        public byte dimension;

        public int baseY;

        public int baseX;

        public boolean isEven;

        public boolean flipped;

        @Override
        public IndexEntry produce() {

            IndexEntry entry = new IndexEntry();
            // copyTo gives the copy all seven fields, so changes to it do not reach this entry;
            // clone relies on this.
            copyTo(entry);

            return entry;

        }

        public void copyTo(IndexEntry dest) {

            dest.kind = kind;
            dest.dataSize = dataSize;
            dest.dimension = dimension;
            dest.baseY = baseY;
            dest.baseX = baseX;
            dest.isEven = isEven;
            dest.flipped = flipped;
        }

        @Override
        public Object clone() {
            return produce();
        }

        @Override
        public boolean equals(Object obj) {

            if (ByteStream.isSameReference(null,obj)) {
                  return  false;
            }
            if (ByteStream.isSameReference(this, obj)) {
                return true;
            }

            // Equality holds only for another IndexEntry whose seven fields all match.
            if (!(obj instanceof IndexEntry)) {
                return false;
            } else {

                IndexEntry ref = (IndexEntry)obj;

                return ((ref.kind == this.kind)
                        && (ref.dataSize == this.dataSize)
                        && (ref.dimension == this.dimension)
                        && (ref.baseY == this.baseY)
                        && (ref.baseX == this.baseX)
                        && (ref.isEven == this.isEven)
                        && (ref.flipped == this.flipped));

            }

        }

    }

}
