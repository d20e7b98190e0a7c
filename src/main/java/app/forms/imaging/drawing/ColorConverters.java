/*
 * Keeps a fixed, ordered list of format matchers and picks one either by identifier or by probing
 * the content of a stream. Both lookups synchronize on one static lock, so only one lookup runs at
 * a time across threads. Probing wraps the input in a PixelStreamWrapper, rewinds it before each
 * matcher and disposes the wrapper on every exit. lookupProfile turns the matched entry into its
 * loader.
 */
package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import app.forms.imaging.core.PixelStreamWrapper;
import java.util.ArrayList;
import java.util.List;

public final class ColorConverters
{
	/**
	 * Filled once by the static block below and only read afterwards; the list order decides which
	 * matcher wins when several accept.
	 */
	private static final List<FormatMatcher> converters = new ArrayList<FormatMatcher>();
	
	static {
		converters.add(new app.forms.imaging.formats.core.loaders.CachedStateAlgorithm());
		converters.add(new app.forms.imaging.formats.core.loaders.StreamProbeDescriptor());
		converters.add(new app.forms.imaging.formats.core.loaders.ParserFactory());
		converters.add(new app.forms.imaging.formats.core.loaders.MethodFlagRule());
		converters.add(new app.forms.imaging.formats.core.loaders.ProbeAlgorithm());
		converters.add(new app.forms.imaging.formats.core.loaders.FlagAlgorithm());
		converters.add(new app.forms.imaging.formats.core.loaders.SignatureRule());
		converters.add(new app.forms.imaging.formats.core.loaders.ProbeRule());
		converters.add(new app.forms.imaging.formats.core.loaders.RawStreamDescriptor());
		converters.add(new app.forms.imaging.formats.core.loaders.PngFormatProbe());
		converters.add(new app.forms.imaging.formats.core.loaders.GifFormatProbe());
		converters.add(new app.forms.imaging.formats.core.loaders.EmfProbeDescriptor());
		converters.add(new app.forms.imaging.formats.core.loaders.BitmapHeaderDescriptor());
		converters.add(new app.forms.imaging.formats.core.loaders.HeaderMatchDescriptor());
		converters.add(new app.forms.imaging.formats.core.loaders.ClassFileRule());
		converters.add(new app.forms.imaging.formats.core.loaders.LargeBufferAlgorithm());
		converters.add(new app.forms.imaging.formats.core.loaders.IdentityAlgorithm());
		converters.add(new app.forms.imaging.formats.core.loaders.ClassInfoRule());
		converters.add(new app.forms.imaging.formats.core.loaders.SyntheticRule());
	}
	
	/**
	 * Returns a format descriptor that matches the specified identifier.
	 * @param identifier An identifier of a file format.
	 * @return A format descriptor matching the specified identifier or null.
	 */
	public static FormatMatcher findById(long identifier)
	{
		synchronized (lock) {
			// Scans from the last entry to the first and overwrites result on each hit, so when
			// several matchers report the same identifier, the one at the lowest index is
			// returned; null when none match.
			int index = converters.size() - 1;
			FormatMatcher result = null;
			while (index >= 0) {
				FormatMatcher converter = converters.get(index);
				if (converter.currentTime() == identifier) {
					result = converter;
				}
				index--;
			}
			return result;
		}
	}
	
	/**
	 * Static monitor that serializes findById and findConverter.
	 */
	private static final Object lock = new Object();
	private static FormatMatcher findConverter(final app.forms.runtime.platform.io.AbstractStream stream,
		PaintState info, boolean createcopy)
	{
		// Takes the class-wide lock first and then the object resolveLock gives for this stream,
		// so two probes of the same stream never overlap.
		synchronized (lock) {
			synchronized (imaging.sdk.core.framework.internal.shared.processing.RefCountedStream.resolveLock(stream,
				new Object())) {
				imaging.sdk.core.framework.internal.shared.processing.RefCountedStream cachedStream;
				// One-element array used as an out parameter that findWrapper fills with the
				// cached wrapper, if there is one.
				final imaging.sdk.core.framework.internal.shared.processing.RefCountedStream[] cachedHolder =
					new imaging.sdk.core.framework.internal.shared.processing.RefCountedStream[]{null};
				boolean hasCached = imaging.sdk.core.framework.internal.shared.processing.RefCountedStream.findWrapper(
						stream, cachedHolder);
				cachedStream = cachedHolder[0];
				// hasCached is tested first so cachedStream is only dereferenced when findWrapper
				// reported a wrapper.
				if (hasCached && cachedStream.getDelegate() instanceof app.forms.runtime.platform.io.AsyncFileStream && !cachedStream.isDisposed()) {
					// A stream that is still wrapped around a live async file delegate is
					// rewound to 0 before probing.
					stream.setPosition(0);
				}
				PixelStreamWrapper wrapper = new PixelStreamWrapper(stream);
				try {
					// Probes from the last matcher to the first and returns the first that
					// accepts, so here the highest-index match wins, unlike findById. Rewinding
					// before every probe gives each matcher the stream from its start, however
					// much the previous matcher read.
					int index = converters.size() - 1;
					while (index >= 0) {
						FormatMatcher converter = converters.get(index);
						synchronized (wrapper.getLock()) {
							wrapper.rewind();
							if (converter.matches(wrapper, info)) {
								return converter;
							}
							index--;
						}
					}
					return null;
				} finally {
					// Runs on every exit, including a matched return or an exception from matches.
					// The cache release happens only when the wrapper does not own the stream and
					// createcopy is true; lookupProfile passes false, so on that path only the
					// rewind and dispose run.
					synchronized (wrapper.getLock()) {
						if (!wrapper.isOwnsStream() && createcopy) {
							imaging.sdk.core.framework.internal.shared.processing.RefCountedStream wrapped =
								null;
							final imaging.sdk.core.framework.internal.shared.processing.RefCountedStream[] wrappedHolder =
								new imaging.sdk.core.framework.internal.shared.processing.RefCountedStream[]{null};
							boolean hasWrapped = imaging.sdk.core.framework.internal.shared.processing.RefCountedStream.findWrapper(
									wrapper, wrappedHolder);
							wrapped = wrappedHolder[0];
							if (hasWrapped) {
								imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager.getInstance().release(wrapped);
							}
						}
					}
					wrapper.rewind();
					wrapper.dispose();
				}
			}
		}
	}
	
	/**
	 * Finds the loader of the format that matches the stream.
	 * <param name="stream">The stream to probe.</param>
	 * <param name="info">State passed on to the format matchers.</param>
	 * <param name="createCopy">Not used; the lookup always runs without it.</param>
	 */
	public static Resolver lookupProfile(
		app.forms.runtime.platform.io.AbstractStream stream, PaintState info, boolean createCopy)
	{
		// A null matcher means no entry accepted the stream; otherwise the matcher's loader is
		// returned as the Resolver.
		FormatMatcher converter = findConverter(stream, info, false);
		if (converter != null) {
			return converter.getLoader();
		}
		return null;
	}
}
