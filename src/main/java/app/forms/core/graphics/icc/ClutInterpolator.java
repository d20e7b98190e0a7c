/*
 * Performs four-dimensional multilinear interpolation over the color grid held in the inherited
 * values array. buildOffsets must run before interpolate, because interpolate reads the offsets
 * array it fills to step between neighbouring grid points. interpolate scales four inputs to grid
 * coordinates, splits each into a cell index and a fraction, weights the 16 corners of the
 * enclosing cell and writes each output channel back into the same array.
 */
package app.forms.core.graphics.icc;

// four-dimension
final class ClutInterpolator extends Clut
{
	public ClutInterpolator(byte p0, byte p1, byte p2, byte p3) { super(p0, p1, p2, p3); }

	@Override
	public final void buildOffsets()
	{
		// Index k selects a corner of the cell: bit 0 steps along input 0 (offsets[1]), bit 1
		// along input 1 (offsets[2]), bit 2 along input 2 (offsets[4]) and bit 3 along input 3
		// (offsets[8]). Combined entries are sums of these strides; with 3 grid points and 3
		// outputs the strides are 81, 27, 9 and 3, so offsets[15] is 120.
		int[] offsets = new int[16];
		this.offsets = offsets;
		offsets[0] = 0;
		offsets[1] = (outputChannels & 0xFF)*(gridPoints & 0xFF)*(gridPoints & 0xFF)*(gridPoints & 0xFF);
		offsets[2] = (outputChannels & 0xFF)*(gridPoints & 0xFF)*(gridPoints & 0xFF);
		offsets[3] = offsets[2] + offsets[1];
		offsets[4] = (outputChannels & 0xFF)*(gridPoints & 0xFF);
		offsets[5] = offsets[4] + offsets[1];
		offsets[6] = offsets[4] + offsets[2];
		offsets[7] = offsets[4] + offsets[3];
		offsets[8] = outputChannels & 0xFF;
		offsets[9] = offsets[8] + offsets[1];
		offsets[10] = offsets[8] + offsets[2];
		offsets[11] = offsets[8] + offsets[3];
		offsets[12] = offsets[8] + offsets[4];
		offsets[13] = offsets[8] + offsets[5];
		offsets[14] = offsets[8] + offsets[6];
		offsets[15] = offsets[8] + offsets[7];
	}
	@Override
	public final void interpolate(float[] t)
	{
		// Each input in 0..1 is scaled by gridPoints - 1; with 17 grid points, t[0] = 0.5 gives u0
		// = 8.0, cell 8 and fraction 0.
		final byte g0 = (byte)((gridPoints & 0xFF) - 1), g1 = (byte)((gridPoints & 0xFF) - 1), g2 = (byte)((gridPoints & 0xFF) - 1), g3 = (byte)((gridPoints & 0xFF) - 1);
		float u0 = t[0]*(g0 & 0xFF), u1 = t[1]*(g1 & 0xFF), u2 = t[2]*(g2 & 0xFF), u3 = t[3]*(g3 & 0xFF);
		// split each coordinate into grid cell and fraction
		int[] cell = {(int)u0};
		float[] frac = {u0 - cell[0]};
		adjustUpperEdge(g0, cell, frac);
		final int u0i = cell[0];
		u0 = frac[0];
		cell = new int[] {(int)u1};
		frac = new float[] {u1 - cell[0]};
		adjustUpperEdge(g1, cell, frac);
		final int u1i = cell[0];
		u1 = frac[0];
		cell = new int[] {(int)u2};
		frac = new float[] {u2 - cell[0]};
		adjustUpperEdge(g2, cell, frac);
		final int u2i = cell[0];
		u2 = frac[0];
		cell = new int[] {(int)u3};
		frac = new float[] {u3 - cell[0]};
		adjustUpperEdge(g3, cell, frac);
		final int u3i = cell[0];
		u3 = frac[0];
		final float iU0 = 1 - u0, iU1 = 1 - u1, iU2 = 1 - u2, iU3 = 1 - u3;
		// Flat index of the cell's lowest corner; adding offsets[k] and the channel j reaches
		// every other corner's value.
		final int baseIndex = u0i*offsets[1] + u1i*offsets[2] + u2i*offsets[4] + u3i*offsets[8];
		// weights of the 16 cell corners
		final float[] wg = new float[16];
		// Each weight multiplies the fraction or its complement per input, following the same bit
		// pattern as offsets, so the 16 weights sum to 1.
		wg[0] = iU3*iU2*iU1*iU0;
		wg[1] = iU3*iU2*iU1*u0;
		wg[2] = iU3*iU2*u1*iU0;
		wg[3] = iU3*iU2*u1*u0;
		wg[4] = iU3*u2*iU1*iU0;
		wg[5] = iU3*u2*iU1*u0;
		wg[6] = iU3*u2*u1*iU0;
		wg[7] = iU3*u2*u1*u0;
		wg[8] = u3*iU2*iU1*iU0;
		wg[9] = u3*iU2*iU1*u0;
		wg[10] = u3*iU2*u1*iU0;
		wg[11] = u3*iU2*u1*u0;
		wg[12] = u3*u2*iU1*iU0;
		wg[13] = u3*u2*iU1*u0;
		wg[14] = u3*u2*u1*iU0;
		wg[15] = u3*u2*u1*u0;
		for (int j = 0; j < (outputChannels & 0xFF); ++j)
		{
			float sum = 0;
			for (int k = 0; k < 16; ++k)
				sum += values[offsets[k] + baseIndex + j]*wg[k];
			// The result overwrites t, so t must hold at least four entries and at least
			// outputChannels entries.
			t[j] = clamp01(sum);
		}
	}
}
