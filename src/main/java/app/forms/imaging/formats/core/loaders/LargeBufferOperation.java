/*
 * Resolver that turns a stream into a PlaneImage. It wraps the stream for a color plane, lets
 * PlaneImage.readPlanes fill the plane, directory context and channel buffer, then renders them as
 * one tile onto a new surface. Every step runs while holding the stream's lock, so no other user
 * of the wrapper can move its position midway.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.graphics.codec.SampleReader.ChannelBuffer;
import app.forms.imaging.graphics.codec.SampleReader.ColorPlane;
import imaging.sdk.engine.core.internal.common.streams.StreamImageStream;
import app.forms.imaging.internal.common.tiles.ImageTile;
import app.forms.core.paint.BaseNode;
import imaging.core.internal.raw.directory.DirectoryContext;
import app.forms.imaging.surfaces.PlaneImage;

public class LargeBufferOperation
		implements Resolver
{
	@Override
	public Image2 resolve(PixelStreamWrapper stream, PaintState state)
	{
		synchronized (stream.getLock())
		{
			// Rewind before wrapping so the image stream starts at the first byte.
			stream.seek(0L, 0);

			StreamImageStream imageStream = new StreamImageStream(stream.getWrappedStream());

			ColorPlane plane = new ColorPlane();
			plane.getContext().setStream(imageStream);

			DirectoryContext context = new DirectoryContext();
			ChannelBuffer buffer = new ChannelBuffer();

			// Rewind again before readPlanes, which reads through the wrapper itself, so it also
			// starts at byte zero.
			stream.seek(0L, 0);

			// One-element arrays act as out parameters: readPlanes may replace each element, so
			// the locals are reloaded from them afterwards.
			ColorPlane[] planes = { plane };
			DirectoryContext[] contexts = { context };
			ChannelBuffer[] buffers = { buffer };

			PlaneImage.readPlanes(stream, planes, contexts, buffers);

			plane = planes[0];
			context = contexts[0];
			buffer = buffers[0];

			plane.getContext().setIndex(1);

			PlaneImage surface = new PlaneImage();
			// The state's value becomes the surface tag only when both the state and its value are
			// non-null.
			if ((state != null) && (state.getValue() != null)) {
				surface.setTag(state.getValue());
			}
			ImageTile tile = new ImageTile(surface);
			tile.setOutputSurface(Conversions.castNullable(state, BaseNode.class));

			surface.renderTile(plane, context, buffer, tile);

			return surface;
		}
	}
}
