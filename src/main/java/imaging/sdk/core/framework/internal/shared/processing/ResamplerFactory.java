/*
 * Maps a resampling code to a new transform on each call: 0 gives AdaptiveScaler, 1 a Lanczos
 * resampler with a Lanczos3 kernel, 2 an ImagePacker, and any other code an ArgumentException.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public class ResamplerFactory
{
	public ImageTransform createResampler(int type)
	{
		switch (type)
		{
			case 0:
				return new AdaptiveScaler();
			case 1:
				return new LanczosResampler(new Lanczos3Kernel());
			case 2:
				return new ImagePacker();
		}
		throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(app.forms.common.runtime.interop.system.core.StringUtils2.format("{0} is not supported resampling type", app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf(IntegerTypeRegistrar.class).getName()));
	}
}
