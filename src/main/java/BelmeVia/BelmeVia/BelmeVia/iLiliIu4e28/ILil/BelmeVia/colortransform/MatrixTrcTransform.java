/*
 * Converts between three-channel device values and XYZ, using the profile's three colorant tags as
 * a 3x3 matrix and its three tone curves. prepare must run before transform: it checks the PCS,
 * sets scale and offset through the base class, loads the matrix and picks the curves for the
 * direction. Device-to-PCS linearizes each channel with its curve and multiplies by the matrix;
 * PCS-to-device multiplies by the inverted matrix and then applies sampled inverse curves.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform;

import app.forms.lib.graphics.impl.core.icc.CurveTagReaderV1;
import app.forms.lib.graphics.impl.core.icc.TransferCurve;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.imaging.core.internal.exceptions.SizedValue;
import app.forms.imaging.core.internal.exceptions.DefaultValue;
import app.forms.engine.imaging.internal.icc.XyzColor;
import app.lib.core.media.color.icc.transform.IccUtils;
import app.forms.core.internal.drawing.icc.transform.PcsConversions;

final class MatrixTrcTransform extends ColorConverter {
	/**
	 * Row-major 3x3; each colorant tag fills one column.
	 */
	private float[] matrix = new float[9];
	private TransferCurve[] curves = new TransferCurve[3];

	/**
	 * The three indices say where the tag's X, Y and Z land; 'rXYZ' uses 0, 3 and 6, which is
	 * column 0. A missing tag throws SizedValue.
	 */
	private void setMatrixRow(final int xyzTag, final byte ar, final byte ag, final byte ab) {
		final CurveTagReaderV1 col = (CurveTagReaderV1) getProfile().findTag(xyzTag);
		if (col == null) {
			throw new SizedValue();
		}
		final XyzColor xyz = col.getCache();
		matrix[ar & 0xFF] = xyz.xValue;
		matrix[ag & 0xFF] = xyz.yValue;
		matrix[ab & 0xFF] = xyz.zValue;
	}

	@Override
	public final void prepare() {
		// Only an 'XYZ ' connection space is supported
		if (getProfile().getHeader().pcs != 1482250784L) {
			throw new DefaultValue();
		}
		super.prepare();
		// 'rXYZ', 'gXYZ', 'bXYZ' colorant tags
		setMatrixRow(1918392666, (byte) 0, (byte) 3, (byte) 6);
		setMatrixRow(1733843290, (byte) 1, (byte) 4, (byte) 7);
		setMatrixRow(1649957210, (byte) 2, (byte) 5, (byte) 8);
		// 'rTRC', 'gTRC', 'bTRC' tone curves
		if (isInverse()) {
			curves[0] = getCurve(1918128707);
			curves[1] = getCurve(1733579331);
			curves[2] = getCurve(1649693251);
		} else {
			curves[0] = buildLut(1918128707);
			curves[1] = buildLut(1733579331);
			curves[2] = buildLut(1649693251);
			if (!IccUtils.invertMatrix3(matrix)) {
				throw new ChunkException();
			}
		}
		curves[0].reset();
		curves[1].reset();
		curves[2].reset();
	}

	@Override
	public final void transform(final float[] value) {
		// applyPreCurve acts only for PCS-to-device and applyPostCurve only for device-to-PCS, so
		// the scale and offset always touch the XYZ side.
		applyPreCurve(value);
		if (isInverse()) {
			final float r = curves[0].evaluate(value[0]);
			final float g = curves[1].evaluate(value[1]);
			final float b = curves[2].evaluate(value[2]);
			// Each output is one matrix row dotted with the linearized r, g and b, then passed
			// through compressScalar.
			value[0] = PcsConversions.compressScalar(matrix[0] * r + matrix[1] * g + matrix[2] * b);
			value[1] = PcsConversions.compressScalar(matrix[3] * r + matrix[4] * g + matrix[5] * b);
			value[2] = PcsConversions.compressScalar(matrix[6] * r + matrix[7] * g + matrix[8] * b);
		} else {
			// Inputs are expanded before the inverse matrix, and each product is clamped to the
			// unit range before the table lookup.
			final float xyzX = PcsConversions.expandScalar(value[0]);
			final float xyzY = PcsConversions.expandScalar(value[1]);
			final float xyzZ = PcsConversions.expandScalar(value[2]);
			value[0] = curves[0].evaluate(IccUtils.clampUnit(matrix[0] * xyzX + matrix[1] * xyzY + matrix[2] * xyzZ));
			value[1] = curves[1].evaluate(IccUtils.clampUnit(matrix[3] * xyzX + matrix[4] * xyzY + matrix[5] * xyzZ));
			value[2] = curves[2].evaluate(IccUtils.clampUnit(matrix[6] * xyzX + matrix[7] * xyzY + matrix[8] * xyzZ));
		}
		applyPostCurve(value);
	}
}
