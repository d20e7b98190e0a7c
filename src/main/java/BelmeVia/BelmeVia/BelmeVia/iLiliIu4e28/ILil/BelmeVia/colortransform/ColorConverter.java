/*
 * Builds and runs a per-pixel color conversion driven by an ICC profile, in one of two directions:
 * with inverse set it maps from the profile's device color space to its connection space (PCS),
 * otherwise from PCS to device. create picks a concrete subclass through TransformFactory from the
 * profile's lookup-table tags or, failing those, from the color space alone, then fills in the
 * shared state. prepare must run next to set the per-channel scale and offset for the rendering
 * intent. Subclasses call applyPreCurve and applyPostCurve around their own transform so that
 * scale and offset land on the PCS side in either direction.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.imaging.core.internal.exceptions.SizedValue;
import app.forms.imaging.core.internal.exceptions.BaseValue;
import app.forms.lib.graphics.impl.core.icc.Tag;
import app.forms.lib.graphics.impl.core.icc.TransferCurve;
import app.forms.lib.graphics.impl.core.icc.CurveTagReaderV1;
import app.forms.lib.graphics.impl.core.icc.TableCurveTag;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.imaging.internal.icc.IccHeader;
import app.forms.engine.imaging.internal.icc.IccProfileReader;
import app.forms.engine.imaging.internal.icc.XyzColor;
import app.lib.core.media.color.icc.transform.IccUtils;
import app.forms.core.internal.drawing.icc.transform.PcsConversions;
import app.forms.core.graphics.drawing.transform.FloatTransform;
import app.forms.core.graphics.drawing.transform.BlackPointCompensator;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class ColorConverter {
	/**
	 * Per-channel gain and offset used by applyCurves; both stay zero and unused until prepare
	 * sets ready.
	 */
	private final float[] scale;
	private final float[] offset;
	private float[] buffer;
	private IccProfileReader profile;
	private boolean inverse;
	private int renderingIntent;
	private boolean ready;
	private FloatTransform postProcessor;
	private float[] whitePoint;

	/**
	 * The kind of converter depends on which tags exist: the table tag for the intent, then the
	 * base table tag, then a fallback chosen by color space alone; a profile that yields no
	 * converter throws.
	 */
	public static ColorConverter create(final IccProfileReader profile, final boolean inverse,
	                                    final int renderingIntent,
	                                    final boolean enableBpc, final boolean enableAdaptation) {
		// Absolute colorimetric reads the relative colorimetric tables
		final int intent = renderingIntent == 3 ? 1 : renderingIntent;
		// This extra tag goes to every factory call below, but it is only looked up when
		// adaptation is enabled; otherwise null is passed.
		final Tag mat = enableAdaptation ? profile.findTag(1919510320) : null;
		Tag clutTag;
		ColorConverter converter;
		if (inverse) {
			// 'A2B0' + intent, falling back to 'A2B0'
			clutTag = profile.findTag((int) ((0xFFFFFFFFL & intent) + 1093812784L));
			if (clutTag == null) {
				clutTag = profile.findTag(1093812784);
			}
			if (clutTag == null) {
				converter = null;
			} else {
				final int channels;
				switch ((int) profile.getHeader().colorSpace) {
					case 860048466:
					case 1129142560:
					case 1212961568:
					case 1213421088:
					case 1281450528:
					case 1282766368:
					case 1380401696:
					case 1482250784:
					case 1497588338:
					case 1501067552:
						channels = 1;
						break;
					case 876825682:
					case 1129142603:
						channels = 2;
						break;
					default:
						throw new NotSupportedException(StringUtils2.format("Not supported ColorSpace: {0}", profile.getHeader().colorSpace));
				}
				converter = TransformFactory.create(channels, clutTag, mat);
			}
		} else {
			// 'B2A0' + intent, falling back to 'B2A0'
			clutTag = profile.findTag((int) ((0xFFFFFFFFL & intent) + 1110589744L));
			if (clutTag == null) {
				clutTag = profile.findTag(1110589744);
			}
			if (clutTag == null) {
				converter = null;
			} else {
				switch ((int) profile.getHeader().pcs) {
					case 1281450528:
					case 1482250784:
						converter = TransformFactory.create(1, clutTag, mat);
						break;
					default:
						throw new NotSupportedException(StringUtils2.format("Wrong ColorSpace: {0}", profile.getHeader().pcs));
				}
			}
		}
		// With no table tag at all, only two color spaces get a table-less converter; any other
		// color space throws ChunkException.
		if (clutTag == null) {
			switch ((int) profile.getHeader().colorSpace) {
				case 1380401696:
					converter = TransformFactory.create(0, null, mat);
					break;
				case 1196573017:
					converter = TransformFactory.create(6, null, mat);
					break;
				default:
					throw new ChunkException();
			}
		}
		// Reached only when the factory itself returned null.
		if (converter == null) {
			throw new BaseValue();
		}
		converter.profile = profile;
		converter.inverse = inverse;
		converter.renderingIntent = renderingIntent;
		// Fixed white point handed to the Lab conversions in applyCurves.
		converter.whitePoint = new float[]{0.9642f, 1.0f, 0.8249f};
		// The compensator is only stored here; prepare runs it once against scale and offset.
		if (enableBpc) {
			converter.postProcessor = new BlackPointCompensator(profile, converter);
		}
		return converter;
	}

	// Applies scale and offset in XYZ, converting from and back to Lab when the PCS is 'Lab '
	private void applyCurves(final float[] value) {
		final IccHeader header = profile.getHeader();
		if (header.pcs == 1281450528L) {
			// isLinear picks between the two Lab conversion pairs; the base class returns false,
			// so the reference pair is used unless a subclass overrides it.
			if (isLinear()) {
				PcsConversions.decodeLab(value, true, getWhitePoint());
			} else {
				PcsConversions.labToXyzRef(value, true, getWhitePoint());
			}
		}
		// Each channel becomes value*scale+offset, clamped at zero; with the pre-4.0 perceptual
		// values in the inverse direction, an input of 1.0 gives 0.9965153+0.00168 ≈ 0.99820.
		value[0] = IccUtils.clampNonNegative(value[0] * scale[0] + offset[0]);
		value[1] = IccUtils.clampNonNegative(value[1] * scale[1] + offset[1]);
		value[2] = IccUtils.clampNonNegative(value[2] * scale[2] + offset[2]);
		if (header.pcs == 1281450528L) {
			if (isLinear()) {
				PcsConversions.encodeLab(value, true, getWhitePoint());
			} else {
				PcsConversions.xyzToLabWithRef(value, true, getWhitePoint());
			}
		}
	}

	/**
	 * Fills scale and offset for intents 0 and 3 and sets ready when they apply; other intents
	 * leave ready false, so applyCurves is skipped unless black point compensation runs.
	 */
	public void prepare() {
		switch (renderingIntent) {
			case 0:
				// Profiles below version 4.0, other than abstract ones, get a fixed perceptual scaling
				if ((profile.getHeader().version & 0xFFFF_FFFFL) < 67108864L && IccUtils.isXyzOrLabSpace(profile.getHeader().pcs)
				    && profile.getHeader().deviceClass != 1633842036L) {
					ready = true;
					scale[0] = 0.9965153f;
					scale[1] = 0.9965269f;
					scale[2] = 0.9965208f;
					offset[0] = 0.0016800256f;
					offset[1] = 0.0017365766f;
					offset[2] = 0.0014350219f;
					// The fixed values are for the device-to-PCS direction; for PCS-to-device they
					// are inverted, since y = x*s + o gives x = y*(1/s) - o/s, e.g. 1/0.9965153 ≈
					// 1.0035 and offset ≈ -0.001686.
					if (!inverse) {
						scale[0] = 1f / scale[0];
						scale[1] = 1f / scale[1];
						scale[2] = 1f / scale[2];
						offset[0] = -offset[0] * scale[0];
						offset[1] = -offset[1] * scale[1];
						offset[2] = -offset[2] * scale[2];
					}
				}
				break;
			case 3:
				// Media white point tag ('wtpt')
				final Tag media = profile.findTag(2004119668);
				if (media == null || !Conversions.isInstanceOf(media, CurveTagReaderV1.class)) {
					throw new SizedValue();
				}
				final CurveTagReaderV1 color = (CurveTagReaderV1) media;
				// Scaling is only set up when the media white differs from the header illuminant;
				// each channel's gain is their ratio, inverted for PCS-to-device, with zero
				// offset.
				if (XyzColor.notEqual(color.getCache(), profile.getHeader().illuminant) && IccUtils.isXyzOrLabSpace(profile.getHeader().pcs)) {
					ready = true;
					scale[0] = color.getCache().xValue / profile.getHeader().illuminant.xValue;
					scale[1] = color.getCache().yValue / profile.getHeader().illuminant.yValue;
					scale[2] = color.getCache().zValue / profile.getHeader().illuminant.zValue;
					if (!inverse) {
						scale[0] = 1f / scale[0];
						scale[1] = 1f / scale[1];
						scale[2] = 1f / scale[2];
					}
					offset[0] = 0;
					offset[1] = 0;
					offset[2] = 0;
				}
				break;
			default:
				break;
		}
		// Clearing the compensator after one use keeps it from running again on a later prepare
		// call.
		if (postProcessor != null) {
			postProcessor.apply(scale, offset);
			postProcessor = null;
			ready = true;
		}
	}

	/**
	 * Throws SizedValue when the tag is missing or is not a curve.
	 */
	public TransferCurve getCurve(final int tagSignature) {
		final Tag tag = profile.findTag(tagSignature);
		if (tag == null || !Conversions.isInstanceOf(tag, TransferCurve.class)) {
			throw new SizedValue();
		}
		return (TransferCurve) tag;
	}

	public int getRenderingIntent() {
		return renderingIntent;
	}

	public abstract void transform(float[] pixel);

	public boolean isLinear() {
		return false;
	}

	public ColorConverter() {
		scale = new float[3];
		offset = new float[3];
		buffer = new float[3];
		ready = false;
		whitePoint = null;
	}

	public IccProfileReader getProfile() {
		return profile;
	}

	/**
	 * Acts only in the device-to-PCS direction, after the subclass transform; applyPreCurve is its
	 * mirror for PCS-to-device, so exactly one of the two acts for a given converter.
	 */
	protected final void applyPostCurve(final float[] value) {
		if (ready && inverse) {
			applyCurves(value);
		}
	}

	public float[] getWhitePoint() {
		return whitePoint;
	}

	/**
	 * Source and target swap with direction: device space to PCS when inverse, PCS to device
	 * otherwise.
	 */
	public long getSourceSpace() {
		return inverse ? profile.getHeader().colorSpace : profile.getHeader().pcs;
	}

	protected final void applyPreCurve(final float[] value) {
		if (ready && !inverse) {
			applyCurves(value);
		}
	}

	public long getTargetSpace() {
		return inverse ? profile.getHeader().pcs : profile.getHeader().colorSpace;
	}

	// Samples the inverse of a tone curve into a 2048-entry table
	public TransferCurve buildLut(final int tagSignature) {
		final TransferCurve curve = getCurve(tagSignature);
		curve.reset();
		// Entry i holds the curve's inverse at i/2047, so entry 0 samples 0, entry 2047 samples
		// 1.0 and entry 1024 samples about 0.50024.
		final int n = 2048;
		final float scale = n - 1;
		final TransferCurve lut = new TableCurveTag();
		final float[] table = new float[n];
		lut.setTable(table);
		for (int i = 0; i < n; i++) {
			table[i] = curve.inverse(i / scale);
		}
		return lut;
	}

	public boolean isInverse() {
		return inverse;
	}
}
