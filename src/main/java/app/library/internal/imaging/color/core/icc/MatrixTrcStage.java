/*
 * Converts three channels through per-channel tone curves and a 3x3 matrix whose columns come from
 * the 'rXYZ', 'gXYZ' and 'bXYZ' tags. setup needs an XYZ connection space and must run before
 * transform. In the inverse direction it keeps the tag curves and the matrix as read, so transform
 * applies the curves, then the matrix, then XYZ encoding. Otherwise it builds lookup-table curves
 * and inverts the matrix, so transform decodes XYZ, applies the matrix, clamps, then applies the
 * curves.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

final class MatrixTrcStage extends ColorTransform
{
	private float[] matrix = new float[9];
	private ToneCurve[] curves = new ToneCurve[3];
	
	private void readMatrixColumn(int tagSignature, byte channel1, byte channel2, byte channel3)
	{
		XyzTagReader reader = (XyzTagReader)getProfile().getTag(tagSignature);
		
		// A missing tag is reported by throwing XyzTagType.
		if (reader == null)
			throw new XyzTagType();
		
		matrix[Conversions.toInt(channel1, 6)] = reader.getXyzColor().xComponent;
		matrix[Conversions.toInt(channel2, 6)] = reader.getXyzColor().yComponent;
		matrix[Conversions.toInt(channel3, 6)] = reader.getXyzColor().zComponent;
	}
	
	@Override
	public final void transform(float[] values)
	{
		applyForward(values);
		
		if (isInverse())
		{
			//RGB to XYZ
			values[0] = curves[0].evaluate(values[0]);
			values[1] = curves[1].evaluate(values[1]);
			values[2] = curves[2].evaluate(values[2]);
			
			float x = matrix[0] * values[0] + matrix[1] * values[1] + matrix[2] * values[2];
			float y = matrix[3] * values[0] + matrix[4] * values[1] + matrix[5] * values[2];
			float z = matrix[6] * values[0] + matrix[7] * values[1] + matrix[8] * values[2];
			
			values[0] = LabXyzConverter.encodeXyzValue(x);
			values[1] = LabXyzConverter.encodeXyzValue(y);
			values[2] = LabXyzConverter.encodeXyzValue(z);
		}
		else
		{
			//XYZ to RGB
			float x = LabXyzConverter.decodeXyzValue(values[0]);
			float y = LabXyzConverter.decodeXyzValue(values[1]);
			float z = LabXyzConverter.decodeXyzValue(values[2]);
			
			float mx = matrix[0] * x + matrix[1] * y + matrix[2] * z;
			float my = matrix[3] * x + matrix[4] * y + matrix[5] * z;
			float mz = matrix[6] * x + matrix[7] * y + matrix[8] * z;
			
			x = TransformFactory.clamp01(mx);
			y = TransformFactory.clamp01(my);
			z = TransformFactory.clamp01(mz);
			
			values[0] = curves[0].evaluate(x);
			values[1] = curves[1].evaluate(y);
			values[2] = curves[2].evaluate(z);
		}
		
		applyInverse(values);
	}
	
	@Override
	public final void setup()
	{
		if (getProfile().getHeader().pcs != 1482250784 /* 'XYZ ' */)
			throw new ProfileMismatchException();
		
		super.setup();
		
		boolean invert = false;
		
		// The index triples place the X, Y and Z of each tag in rows 0, 1 and 2 of that tag's
		// column.
		readMatrixColumn(1918392666 /* 'rXYZ' */, (byte)0, (byte)3, (byte)6);
		readMatrixColumn(1733843290 /* 'gXYZ' */, (byte)1, (byte)4, (byte)7);
		readMatrixColumn(1649957210 /* 'bXYZ' */, (byte)2, (byte)5, (byte)8);
		
		if (isInverse())
		{
			//RGB to XYZ
			curves[0] = getTag(1918128707 /* 'rTRC' */);
			curves[1] = getTag(1733579331 /* 'gTRC' */);
			curves[2] = getTag(1649693251 /* 'bTRC' */);
			invert = false;
		}
		else
		{
			//XYZ to RGB
			curves[0] = buildLookupTable(1918128707 /* 'rTRC' */);
			curves[1] = buildLookupTable(1733579331 /* 'gTRC' */);
			curves[2] = buildLookupTable(1649693251 /* 'bTRC' */);
			invert = true;
		}
		
		if (invert)
		{
			//invert matrix
			final float m0 = matrix[4] * matrix[8] - matrix[7] * matrix[5], m1 = -(matrix[3] * matrix[8] - matrix[6] * matrix[5]), m2 = matrix[3] * matrix[7] - matrix[6] * matrix[4];
			final float det = matrix[0] * m0 + matrix[1] * m1 + matrix[2] * m2;
			
			if (det != 0)
			{
				// mat holds all nine cofactors, and reading it transposed and dividing by det
				// gives the inverse. Example: diagonal 2, 4, 5 gives det 40 and diagonal cofactors
				// 20, 10, 8, so the inverse diagonal is 0.5, 0.25, 0.2.
				final float[] mat = new float[9];
				
				mat[0] = m0;
				mat[1] = m1;
				mat[2] = m2;
				mat[3] = -(matrix[1] * matrix[8] - matrix[7] * matrix[2]);
				mat[4] = matrix[0] * matrix[8] - matrix[6] * matrix[2];
				mat[5] = -(matrix[0] * matrix[7] - matrix[6] * matrix[1]);
				mat[6] = matrix[1] * matrix[5] - matrix[4] * matrix[2];
				mat[7] = -(matrix[0] * matrix[5] - matrix[3] * matrix[2]);
				mat[8] = matrix[0] * matrix[4] - matrix[3] * matrix[1];
				
				matrix[0] = mat[0] / det;
				matrix[1] = mat[3] / det;
				matrix[2] = mat[6] / det;
				matrix[3] = mat[1] / det;
				matrix[4] = mat[4] / det;
				matrix[5] = mat[7] / det;
				matrix[6] = mat[2] / det;
				matrix[7] = mat[5] / det;
				matrix[8] = mat[8] / det;
			}
			else
				//Invalid matrix
				throw new ProfileFormatException();
		}
	}
}
