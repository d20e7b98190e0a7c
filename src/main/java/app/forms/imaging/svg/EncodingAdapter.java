package app.forms.imaging.svg;

import app.forms.graphics.engine.core.svg.Decoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.runtime.model.base.view.TreeViewState;

/** Codec that resets the depth of a data source and converts bytes with {@link Encoding}; also adapts any {@link SvgCodec} to the {@link Decoder} interface.*/
public abstract class EncodingAdapter implements SvgCodec
{


	/** Adapts a {@link SvgCodec} to the {@link Decoder} interface.
  @param codec The codec to wrap.
  @return The adapted decoder.
  */
	public static Decoder decode(SvgCodec codec)
	{
		// Each call wraps the given codec in a new adapter; no instance is cached or shared.
		return new EncodingAdapter.DelegatingAdapter(codec);
	}

	@Override
	public void configure(SvgDataSource context)
	{
		// Every configure call resets depth to zero, whatever depth the caller passed in.
		context.setDepth(0);
	}

	@Override
	public String convert(byte[] data, String state)
	{
		// The state argument is ignored; bytes are always read as UTF-8.
		return Encoding.getUtf8Encoding().getString(data);
	}

	/** Decoder that forwards its calls to a wrapped {@link SvgCodec}.*/
	static final class DelegatingAdapter implements Decoder
	{
		private SvgCodec delegate;

		/** Creates the adapter.
	  @param codec The codec to wrap.
	  */
		DelegatingAdapter(SvgCodec codec)
		{
			this.delegate = codec;
		}

		@Override
		public final String decode(byte[] data, int encoding, String charsetName, boolean[] bitOffset)
		{
			return delegate.readText(data, encoding, charsetName, bitOffset);
		}

		@Override
		public final String decodeText(byte[] data, String encoding)
		{
			return delegate.convert(data, encoding);
		}

		@Override
		public final void attach(TreeViewState arg)
		{
			// A fresh data source is built per call, so changes the codec makes reach the caller
			// only through the copy-back below.
			final SvgDataSource context = new SvgDataSource();
			context.setStream(arg.getOwner());
			context.setCompressed(arg.isEnabled());
			context.setSystemId(arg.getLabel());
			context.setDepth(arg.getLevel());
			arg.getTitle();
			arg.getRoot();

			// The codec sees the state's owner, flags, label and level, and may change any of them
			// before they are written back.
			delegate.configure(context);

			arg.setOwner(context.getStream());
			// The flag is copied back like the other settings the codec may change.
			arg.setEnabled(context.isCompressed());
			arg.setLabel(context.getSystemId());
			arg.setLevel(context.getDepth());
		}
	}
}
