/*
 * Stream writer bound to an image and save options; produce saves that image into the given stream
 * with the stored options and an empty bounds rectangle.
 */
package app.forms.imaging.drawing;

import java.io.OutputStream;

import app.lib.core.imaging.formats.internal.streams.StreamWriter;
import app.forms.runtime.platform.io.AbstractStream;

final class RecordWriter extends StreamWriter
{
    RecordWriter(Image2 owner, OutputStream stream, AbstractImageOptions context)
    {
        super(stream);

        this.owner = owner;
        this.context = context;
    }

    private Image2 owner;

	@Override
	public final void produce(AbstractStream stream)
	{
		owner.saveWithBounds(stream, context, Rect2.empty());
	}

    private AbstractImageOptions context;
}
