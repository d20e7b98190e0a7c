/*
 * Handles a metafile record by passing the reader's remaining data, the reader and the render
 * context to the image's addRecord, then returns true to report the record handled.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.imaging.drawing.core.image.AbstractImageBase;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

	final class RegionHandler extends RenderContext.Handler2
	{
		@Override
		public final boolean handle(MetafileImage image, SegmentReader reader2,
			RenderContext context, AbstractImageBase input)
		{
			image.addRecord(reader2.getRemaining(), reader2, context);
			return true;
		}

    RegionHandler(ImageWarper warper2){
    }
	}
