/*
 * Holds sparse per-entry data as three float streams, a list of integer triples and one flag byte
 * per entry, and serializes them as a flat binary record. The Builder appends a value to a stream
 * only when it is non-zero (or the group is non-null) and records which streams got a value in
 * that entry's flag byte. So the n-th float in a stream belongs to the n-th entry whose flag has
 * the matching bit, and decoding must walk the flags in order. write and read use the same fixed
 * order: positions, normals, uvs, groups, flags, each preceded by an Int32 count.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.util.data.common.lists.ByteList;
import app.forms.util.data.common.lists.FloatList;
import app.forms.core.collections.ResizableList;

public class CidFont
{
    private float[] positions;
    private float[] normals;
    private float[] uvs;
    private Group[] groups;
    private byte[] flags;

    public CidFont() {
    }

    /**
     * The builder's x, y and z lists become positions, normals and uvs. The groups and flags lists
     * are copied into arrays as they stand.
     */
    private CidFont(final Builder builder) {
        this.positions = builder.getXWriter().toArray();
        this.normals = builder.getYWriter().toArray();
        this.uvs = builder.getZWriter().toArray();
        this.groups = builder.getGroups().toArray(new Group[0]);
        this.flags = builder.getFlags().toArray();
    }

    // Reads a length-prefixed float array into array[0]; a length of 0 leaves it null.
    private static void readFloatArray(final float[][] array, final BinaryReader binaryReader) {
        array[0] = null;
        final int int32 = binaryReader.readInt32();
        if (int32 == 0) {
            return;
        }
        array[0] = new float[int32];
        for (int i = 0; i < int32; ++i) {
            array[0][i] = binaryReader.readFloat();
        }
    }

    /**
     * A null array is written as count 0. read turns a count of 0 back into null, so a zero-length
     * array also comes back as null.
     */
    private static void writeFloatArray(final float[] array, final BinaryWriter binaryWriter) {
        if (array != null) {
            binaryWriter.writeInt32(array.length);
            for (final float n : array) {
                binaryWriter.writeFloat(n);
            }
        }
        else {
            binaryWriter.writeInt32(0);
        }
    }

    public void write(final AbstractStream abstractStream) {
        final BinaryWriter binaryWriter = new BinaryWriter(abstractStream);
        writeFloatArray(this.positions, binaryWriter);
        writeFloatArray(this.normals, binaryWriter);
        writeFloatArray(this.uvs, binaryWriter);
        // Each group is written as three Int32 values in the order first, second, third. read
        // relies on that order.
        if (this.groups != null) {
            binaryWriter.writeInt32(this.groups.length);
            final Group[] groups = this.groups;
            for (int length = groups.length, i = 0; i < length; ++i) {
                final Group group = groups[i];
                binaryWriter.writeInt32(group.getFirst());
                binaryWriter.writeInt32(group.getSecond());
                binaryWriter.writeInt32(group.getThird());
            }
        }
        else {
            binaryWriter.writeInt32(0);
        }
        if (this.flags != null) {
            binaryWriter.writeInt32(this.flags.length);
            binaryWriter.writeBytes(this.flags);
        }
        else {
            binaryWriter.writeInt32(0);
        }
    }

    /**
     * The streams must be read in exactly the order write produced them. When the group or flag
     * count is 0, those fields are not assigned and keep whatever values they already held. The
     * float arrays, by contrast, are always replaced.
     */
    public void read(final AbstractStream abstractStream) {
        final BinaryReader binaryReader = new BinaryReader(abstractStream);
        // A one-element array acts as an out-parameter, so that readFloatArray can hand back a new
        // array reference.
        final float[][] array = { this.positions };
        readFloatArray(array, binaryReader);
        this.positions = array[0];
        final float[][] array2 = { this.normals };
        readFloatArray(array2, binaryReader);
        this.normals = array2[0];
        final float[][] array3 = { this.uvs };
        readFloatArray(array3, binaryReader);
        this.uvs = array3[0];
        final int int32 = binaryReader.readInt32();
        if (int32 != 0) {
            this.groups = new Group[int32];
            for (int i = 0; i < int32; ++i) {
                // The constructor's defaults of 1 for first and second are overwritten here by the
                // stored values.
                final Group instance = new Group();
                instance.setFirst(binaryReader.readInt32());
                instance.setSecond(binaryReader.readInt32());
                instance.setThird(binaryReader.readInt32());
                this.groups[i] = instance;
            }
        }
        final int int33 = binaryReader.readInt32();
        if (int33 != 0) {
            this.flags = binaryReader.readBytes(int33);
        }
    }

    /**
     * Emptiness depends only on flags, not on the float streams or groups.
     */
    public boolean isEmpty() {
        return this.flags == null;
    }

    public static class Builder
    {
        private FloatList xWriter;
        private FloatList yWriter;
        private FloatList zWriter;
        private ResizableList<Group> groups;

        public Builder() {
            this.xWriter = new FloatList();
            this.yWriter = new FloatList();
            this.zWriter = new FloatList();
            this.groups = new ResizableList<Group>();
            // flags is assigned here even though its field is declared below the constructor. All
            // five lists start empty and non-null.
            this.flags = new ByteList();
        }

        private ByteList flags;

        // Each entry records a bit mask of which values were stored: 1 = x, 2 = y, 4 = z, 8 = group.
        public void addEntry(final Group group, final float n, final float n2, final float n3) {
            // For example, addEntry(g, 2.5f, 0f, -1f) stores 2.5 in x, -1 in z and g in groups,
            // and adds the flag 1|4|8 = 13. Because -0.0f compares equal to 0.0f it is skipped.
            // NaN compares unequal to 0.0f, so it is stored.
            byte b = 0;
            if (n != 0.0f) {
                this.xWriter.add(n);
                b |= 0x1;
            }
            if (n2 != 0.0f) {
                this.yWriter.add(n2);
                b |= 0x2;
            }
            if (n3 != 0.0f) {
                this.zWriter.add(n3);
                b |= 0x4;
            }
            if (group != null) {
                this.groups.add(group);
                b |= 0x8;
            }
            this.flags.add(b);
        }

        public CidFont build() {
            return new CidFont(this);
        }

        public FloatList getXWriter() {
            return this.xWriter;
        }

        public FloatList getYWriter() {
            return this.yWriter;
        }

        public FloatList getZWriter() {
            return this.zWriter;
        }

        public ResizableList<Group> getGroups() {
            return this.groups;
        }

        public ByteList getFlags() {
            return this.flags;
        }
    }

    public static class Group
    {
        private int first;
        private int second;
        private int third;

        /**
         * A new Group starts as (1, 1, 0), since third keeps the int default of 0.
         */
        public Group() {
            this.first = 1;
            this.second = 1;
        }

        public int getSecond() {
            return this.second;
        }

        public int getFirst() {
            return this.first;
        }

        public void setFirst(final int first) {
            this.first = first;
        }

        public int getThird() {
            return this.third;
        }

        public void setSecond(final int second) {
            this.second = second;
        }

        public void setThird(final int third) {
            this.third = third;
        }
    }
}
