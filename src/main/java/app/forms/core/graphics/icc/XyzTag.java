/*
 * Reads a tag holding one XYZ triple: a signature that must match a fixed code, one discarded
 * 32-bit word, then three signed 32-bit values scaled by 1/65536 into floats.
 */
package app.forms.core.graphics.icc;

final class XyzTag extends LutTag {
    private CieXyz xyz = new CieXyz();

    @Override
    public final void read(IccReader reader) {
        // The signature has to be read first, because checkMagic validates it before any value is
        // parsed.
        this.signature = (int) reader.readUInt32();
        this.checkMagic();
        reader.readUInt32();
        // Dividing by 65536 treats the raw int as fixed point; for example, 65536 gives 1.0f and
        // -32768 gives -0.5f.
        this.xyz.xComponent = (float) reader.readInt32() / 65536f;
        this.xyz.yComponent = (float) reader.readInt32() / 65536f;
        this.xyz.zComponent = (float) reader.readInt32() / 65536f;
    }

    public final CieXyz getXyz() {
        return this.xyz;
    }

    protected final void checkMagic() {
        // This constant is the same one registered as XyzData in ColorSpaceTypes; any other
        // signature throws IccException2.
        if (this.signature != 1482250784) {
            throw new IccException2();
        }
    }
}
