/*
 * A four-component colour space that converts to and from RGB through two pixel-transform chains
 * built from a pair of profile streams, and reaches CIE XYZ by way of sRGB. The constructor loads
 * both chains before any conversion can run; toRGB and fromRGB then just call transform on the
 * matching chain.
 */
package app.forms.graphics.image.core.color;

import app.forms.runtime.system.core.drawing.ProfileLoader;
import app.forms.core.engine.common.shapes.ShapeHolder;
import app.library.internal.imaging.color.core.icc.ComposableFont;
import app.library.internal.imaging.color.core.icc.PixelTransform;
import app.library.internal.imaging.color.core.icc.ProfileFormatException;
import app.forms.runtime.platform.io.AbstractStream;

import java.awt.color.ColorSpace;

public class ConvertingColorSpace extends ColorSpace {
	private PixelTransform rgbToYccChain;
	private PixelTransform yccToRgbChain;
	// Builds both conversion chains; a profile that fails to parse is replaced by the loader's default.
	public ConvertingColorSpace(ShapeHolder resourceProfile,
			ShapeHolder builtinProfile) {
		// Four components, which fromRGB uses through getNumComponents to size its output.
		super(9, 4);
		AbstractStream resourceIs = resourceProfile.shape();
		AbstractStream builtinIs = builtinProfile.shape();
		// The RGB-to-YCC chain reads the resource profile first and the built-in one second, while
		// the reverse chain reads them in the opposite order. Only ProfileFormatException switches
		// to the loader's fallback stream, so any other exception from readProfile propagates out
		// of the constructor.
		this.rgbToYccChain = new ComposableFont();
		try {
			this.rgbToYccChain.readProfile(resourceIs);
		} catch (ProfileFormatException e) {
			this.rgbToYccChain
					.readProfile(ProfileLoader.loadResourceProfile().shape());
		}
		try {
			this.rgbToYccChain.readProfile(builtinIs);
		} catch (ProfileFormatException e) {
			this.rgbToYccChain
					.readProfile(ProfileLoader.loadBuiltinProfile().shape());
		}
		this.yccToRgbChain = new ComposableFont();
		try {
			this.yccToRgbChain.readProfile(builtinIs);
		} catch (ProfileFormatException e) {
			this.yccToRgbChain
					.readProfile(ProfileLoader.loadBuiltinProfile().shape());
		}
		try {
			this.yccToRgbChain.readProfile(resourceIs);
		} catch (ProfileFormatException e) {
			this.yccToRgbChain
					.readProfile(ProfileLoader.loadResourceProfile().shape());
		}
	}

	/** Through the YCC-to-RGB chain; gives three components. */
	@Override
	public float[] toRGB(float[] colorvalue) {
		// The output is always three floats. colorvalue is handed to the chain unchanged, so it
		// must hold the components that chain expects.
		float[] rgb = new float[3];
		this.yccToRgbChain.transform(colorvalue, rgb);
		return rgb;
	}

	/** Through the RGB-to-YCC chain; gives this space's four components. */
	@Override
	public float[] fromRGB(float[] rgbvalue) {
		float[] ycc = new float[getNumComponents()];
		this.rgbToYccChain.transform(rgbvalue, ycc);
		return ycc;
	}

	/** Goes through RGB, read as sRGB. */
	@Override
	public float[] toCIEXYZ(float[] colorvalue) {
		// Both XYZ directions chain the profile transform with the JDK's sRGB space, so each value
		// goes through two conversions.
		return ColorSpace.getInstance(ColorSpace.CS_sRGB).toCIEXYZ(toRGB(colorvalue));
	}

	@Override
	public float[] fromCIEXYZ(float[] colorvalue) {
		return fromRGB(ColorSpace.getInstance(ColorSpace.CS_sRGB).fromCIEXYZ(colorvalue));
	}
}
