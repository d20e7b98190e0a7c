/*
 * Decodes a shape header into a ConfigEntry and registers it in the page table's frame map under
 * the id it reads first. The layout changes with the loader version: newer records insert tagged
 * blocks and use different padding. A style header is converted to ARGB through the loader's color
 * profiles, and a list of short handles is collected.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.util.data.common.lists.IntList;
import app.forms.graphics.vector.core.props.ColorConverter;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.runtime.core.system.ByteStream;
import app.forms.graphics.nodes.ConfigEntry;
import app.forms.graphics.nodes.Node2;
import lib.imaging.vector.core.model.Header;

public class ShapeHeaderHandler extends RecordHandler
{

	@Override
	public void decode(ByteReader reader, DocumentLoader loader,Node2 node, int limit){

		var shape = app.forms.core.util.base.Coercions.castOrNull(node, ConfigEntry.class);
		if (shape == null)
			return;

		int id = reader.readInt();
		if (loader.getVersion() >= 1300)
		{
			int flag = 0;
			int posSeek = 0;

			// skip (tag, size) blocks until the one tagged 1
			while (flag != 1)
			{
				reader.getStream().seek(posSeek, 1);
				flag = reader.readInt();
				posSeek = reader.readInt();

			}
		}
		short shapeFlags = reader.readShort();
		reader.readShort();
		reader.readShort();
		if (loader.getVersion() < 1300 && loader.getVersion() >= 600)
			reader.getStream().seek(2, 1);

		double weight = reader.readNumber(loader.getDepth());

		reader.readShort();

		if (loader.getVersion() >= 600)
			reader.getStream().seek(2, 1);

		reader.readNumber(loader.getDepth());

		if (loader.getVersion() >= 1300)
			reader.getStream().seek(46, 1);

		else if (loader.getVersion() >= 600)
			reader.getStream().seek(52, 1);

		Header header = reader.readHeader(loader.getVersion());
		reader.getStream().seek((loader.getVersion() < 600) ? 10 : 16, 1);

		var handleCount = reader.readShort();
		// Limits the count to one 2-byte short per remaining pair of bytes.
		if (handleCount > reader.remaining() / 2)
			handleCount = (short)(int)(reader.remaining() / 2);

		long pos = reader.getStream().getPosition();

		IntList handles = new IntList();
		for (int i = 0; i < handleCount; i++)
			handles.add(reader.readShort());

		int offset = (loader.getVersion() >= 600) ? 20 : 20;
		// Seeks from the start of the handle list, so the following two ints sit at a fixed offset
		// whatever the handle count.
		reader.getStream().seek(pos + offset, 0);

		reader.readInt();
		reader.readInt();


		shape.setValue(id);
		shape.setFlag(shapeFlags);
		shape.setWeight(weight);
		shape.setStyle(header);
		// Computes the ARGB after setStyle, so it is written onto the header object the shape now
		// holds.
		shape.getStyle().setArgb(ColorConverter.toArgb(header, loader.getColorProfiles()));
		shape.setHandle(handles);

		loader.getPageTable().getFrames().put(id, shape);

	}
}
