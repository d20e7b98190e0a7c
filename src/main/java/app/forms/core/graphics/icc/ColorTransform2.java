/*
 * Base for transforms between a profile's color space and its connection space, built by create
 * from the profile's lookup-table tags. create picks an A2B or B2A tag by direction and intent,
 * hands it to Clut.createTransform and stores profile, direction and intent on the result;
 * initMatrix reads those fields, so it only works after create. initMatrix may set a per-channel
 * scale and offset, which subclasses apply through applyForward or applyReverse, and only the one
 * matching the direction acts.
 */
package app.forms.core.graphics.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

abstract class ColorTransform2
{
	/**
	 * Per-channel scale and offset filled by initMatrix and applied in applyMatrix only while
	 * hasMatrix is true.
	 */
	private float[] offset;
	private float[] scale;
	private boolean hasMatrix;
	public boolean usesMatrix() { return false; }
	public abstract void transform(float[] data);
	private IccProfile profile;
	private boolean forward;
	private int intent;
	ColorTransform2() { hasMatrix = false;offset = new float[3];scale = new float[3]; }
	public void initMatrix()
	{
		switch (intent)
		{
			case 0: // perceptual, profiles older than version 4.0
				// The version is compared as unsigned, so only headers below 4.0 get the
				// perceptual adjustment.
				if ((profile.getHeader().version & 0xFFFFFFFFL) < 0x04000000L)
				{
					hasMatrix = true;
					scale[0] = 0.9965153f;
					scale[1] = 0.9965269f;
					scale[2] = 0.9965208f;
					offset[0] = 0.0016800256f;
					offset[1] = 0.0017365766f;
					offset[2] = 0.0014350219f;
					// Reverses y = x*s + o as x = y*(1/s) - o/s; for channel 0, scale becomes
					// about 1.0035 and offset about -0.001686.
					if (!forward)
					{
						scale[0] = 1 / scale[0];
						scale[1] = 1 / scale[1];
						scale[2] = 1 / scale[2];
						offset[0] = -offset[0]*scale[0];
						offset[1] = -offset[1]*scale[1];
						offset[2] = -offset[2]*scale[2];
					}
				}
				break;
			case 3: // absolute colorimetric, scaled by the media white point
				{
					TagType mediaWhite = profile.getTag(0x77747074); // 'wtpt'
					// The instanceof check also rejects null, so a missing or wrong white point
					// tag throws.
					if (mediaWhite != null && mediaWhite instanceof XyzTag)
					{
						// When the media white equals the illuminant, no matrix is set and data
						// passes unchanged.
						if (CieXyz.notEqual(((XyzTag)mediaWhite).getXyz(), profile.getHeader().illuminant))
						{
							hasMatrix = true;
							scale[0] = ((XyzTag)mediaWhite).getXyz().xComponent/profile.getHeader().illuminant.xComponent;
							scale[1] = ((XyzTag)mediaWhite).getXyz().yComponent/profile.getHeader().illuminant.yComponent;
							scale[2] = ((XyzTag)mediaWhite).getXyz().zComponent/profile.getHeader().illuminant.zComponent;
							if (!forward)
							{
								scale[0] = 1 / scale[0];
								scale[1] = 1 / scale[1];
								scale[2] = 1 / scale[2];
							}
							offset[0] = 0;
							offset[1] = 0;
							offset[2] = 0;
						}
					}
					else
					{
						throw new IccV4Profile();
					}
				}
				break;
		}
	}
	private void applyMatrix(float[] data)
	{
		// For a Lab connection space, values are converted to XYZ before scaling and back
		// afterwards; usesMatrix returns false here, so only subclasses overriding it pick the v2
		// conversions.
		if (profile.getHeader().pcs == 0x4C616220) // 'Lab '
		{
			if (usesMatrix())
				LabConverter.v2LabToXyz(data, false);
			else
				LabConverter.labToXyz(data, false);
		}
		data[0] = Clut.clampNonNegative(data[0]*scale[0] + offset[0]);
		data[1] = Clut.clampNonNegative(data[1]*scale[1] + offset[1]);
		data[2] = Clut.clampNonNegative(data[2]*scale[2] + offset[2]);
		if (profile.getHeader().pcs == 0x4C616220) // 'Lab '
		{
			if (usesMatrix())
				LabConverter.xyzToEncodedLab(data, false);
			else
				LabConverter.xyzToLab(data, false);
		}
	}
	protected final void applyForward(float[] data)
	{
		// For any given direction, exactly one of applyForward and applyReverse can act.
		if (hasMatrix && forward)
			applyMatrix(data);
	}
	protected final void applyReverse(float[] data)
	{
		if (hasMatrix && !forward)
			applyMatrix(data);
	}
	public final IccProfile getProfile() { return profile; }
	public final Curve getCurve(int sig)
	{
		TagType res = profile.getTag(sig);
		if (res == null || !(res instanceof Curve))
			throw new IccV4Profile();
		return (Curve)res;
	}
	public final boolean isForward() { return forward; }
	/**
	 * getInputSpace and getOutputSpace return opposite header fields for the same direction.
	 */
	public final long getInputSpace() { return forward ? profile.getHeader().pcs : profile.getHeader().colorSpace; }
	public final Curve getInverseCurve(int sig)
	{
		Curve baseCurve = getCurve(sig);
		Curve inverseCurve = new CurveTag();
		inverseCurve.setTable(new float[2048]);
		for (int i = 0; i < 2048; ++i)
		{
			// Samples the inverse at 2048 evenly spaced points from 0 to 1; i = 1023 gives about
			// 0.49976.
			inverseCurve.getTable()[i] = baseCurve.inverse((float)i/(2048 - 1));
		}
		return inverseCurve;
	}
	public final long getOutputSpace() { return forward ? profile.getHeader().colorSpace : profile.getHeader().pcs; }
	public static ColorTransform2 create(IccProfile P, boolean direction, int I)
	{
		// Layout code passed to Clut.createTransform: 1 by default, 2 for four-channel spaces, 6
		// for gray and 0 for RGB when no table exists.
		int lSpace = 1;
		// absolute colorimetric reads the relative colorimetric table
		int tableIntent;
		if (I == 3)
			tableIntent = 1;
		else
			tableIntent = I;
ColorTransform2 result;
TagType table;
		int u32 ;
		if (direction)
		{
			// The intent is added to the base signature, so intent 1 (and 3) selects A2B1; if that
			// tag is absent, A2B0 is tried.
			u32 = (int)((tableIntent & 0xFFFFFFFFL) + 0x41324230L); // 'A2B0' + intent
			table = P.getTag(u32);
			if (table == null)
				table = P.getTag(0x41324230);
			if (table == null)
			{
				result = null;
			}
			else
			{
				switch (P.getHeader().colorSpace)
				{
					case 0x33434C52: // '3CLR'
					case 0x434D5920: // 'CMY '
					case 0x484C5320: // 'HLS '
					case 0x48535620: // 'HSV '
					case 0x4C616220: // 'Lab '
					case 0x4C757620: // 'Luv '
					case 0x52474220: // 'RGB '
					case 0x58595A20: // 'XYZ '
					case 0x59436272: // 'YCbr'
					case 0x59787920: // 'Yxy '
						break;
					case 0x34434C52: // '4CLR'
					case 0x434D594B: // 'CMYK'
						lSpace = 2;
						break;
					default:
						throw new NotSupportedException(StringUtils2.format("Not supported ColorSpace: {0}", P.getHeader().colorSpace));
				}

				result = Clut.createTransform(lSpace, table);
			}
		}
		else
		{
			// Same selection as above, for B2A tags.
			u32 = (int)((tableIntent & 0xFFFFFFFFL) + 0x42324130L); // 'B2A0' + intent
			table = P.getTag(u32);
			if (table == null)
				table = P.getTag(0x42324130);
			if (table == null)
			{
				result = null;
			}
			else
			{
				int pcs = P.getHeader().pcs;
				// Reverse tables are accepted only with a Lab or XYZ connection space.
				if (pcs != 0x4C616220 && pcs != 0x58595A20) // 'Lab ', 'XYZ '
					throw new NotSupportedException(StringUtils2.format("Wrong ColorSpace: {0}", P.getHeader().pcs));
				result = Clut.createTransform(lSpace, table);
			}
		}

		// Without a lookup table only gray and RGB are handled; any other space throws
		// IccException2.
		if (table == null)
		{
			// without a lookup table only gray and RGB profiles are handled
			switch (P.getHeader().colorSpace)
			{
				case 0x47524159: // 'GRAY'
					result = Clut.createTransform(6, null);
					break;
				case 0x52474220: // 'RGB '
					result = Clut.createTransform(0, null);
					break;
				default:
					throw new IccException2();
			}
		}

		// Raised when createTransform yields no transform.
		if (result == null)
			throw new ProfileException();
		result.profile = P;
		result.forward = direction;
		result.intent = I;
		return result;
	}
}
