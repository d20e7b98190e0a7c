/*
 * Parses a lut-based tag from an IccReader. It checks the signature, reads the channel counts,
 * then reads five offsets measured from the tag's start. For each nonzero offset it seeks there
 * and reads one stage: curves, a 12-value matrix, more curves, a CLUT, then the final curves.
 * checkTagSignature is overridable, which lets the subclass accept its own signature.
 */
package app.forms.core.graphics.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

class LutBtoATag extends LutTag
{
	/**
	 * Each curve's signature is peeked and the reader seeks back, so the curve's own read starts
	 * at that signature and its check passes.
	 */
	private static void readCurves(Curve[] target, IccReader reader){
		// the counter is a byte used as unsigned
		for (byte i = 0; (i & 0xff) < target.length; i++) {
			final long pos = reader.getPosition();
			final int signature = (int) reader.readUInt32();
			reader.seek(pos);

			if (signature == 0x63757276 /* curv */ || signature == 0x70617261 /* para */) {
				// The byte counter is masked with 0xff to be used as an unsigned array index.
				target[i & 0xff] = (Curve) TagType.forSignature(signature);
				target[i & 0xff].read(reader);
			} else {
				// Any other type signature in a curve slot aborts the whole tag read.
				throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
			}
		}
	}
	
	
	
	@Override
	public final void read(IccReader reader)
	{
		// The position of the tag's start, which every offset below is added to.
		long curr = reader.getPosition();

        signature = (int) reader.readUInt32();

        checkTagSignature();

        // Reserved
        reader.readUInt32();

        // Channel counts are stored exactly as readByte returns them.
        this.inputChannels = reader.readByte();
        this.outputChannels = reader.readByte();

        // Padding
        reader.readUInt16();

        long[] offsets = reader.readUInt32Array(5);

        if ( (offsets[0] & 0xffffffffL) != 0) {

            // Offsets are masked to unsigned 32 bits. Example: offset 32 with the tag starting at
            // 1000 seeks to 1032.
            reader.seek((offsets[0] & 0xffffffffL) + curr);
            Curve[] aCurves = this.ensureCurves();
            readCurves(aCurves, reader);
        }

        // Matrix
        if ( (offsets[1] & 0xffffffffL) != 0) {

            reader.seek((offsets[1] & 0xffffffffL) + curr);

            // Twelve values: a 3×3 matrix plus three offsets, which MatrixTransform adds after the
            // product.
            float[] matrix = reader.readS15Fixed16Array(12);
            initMatrix(matrix);
        }

        // M Curve
        if ( (offsets[2] & 0xffffffffL) != 0) {

            reader.seek((offsets[2] & 0xffffffffL) + curr);
            Curve[] mCurves = this.ensureInputCurves();
            readCurves(mCurves, reader);
        }

        // CLUT
        if ( (offsets[3] & 0xffffffffL) != 0) {

            reader.seek((offsets[3] & 0xffffffffL) + curr);
            // The CLUT's own read takes its layout from the stream; the two zero arguments only
            // select or create the instance.
            Clut clut = this.getClut((byte) 0, (byte) 0);
            clut.read(reader);
        }

        if ( (offsets[4] & 0xffffffffL) != 0) {

            reader.seek(curr + (offsets[4] & 0xffffffffL));
            Curve[] bCurves = this.ensureOutputCurves();
            readCurves(bCurves, reader);
        }
		
	}
	
	protected void checkTagSignature()
	{
		if (this.signature != 0x6D424120) // 'mBA '
			throw new TagSignatureException();

	}
}
