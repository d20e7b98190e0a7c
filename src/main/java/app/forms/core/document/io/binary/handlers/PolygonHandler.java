/*
 * Reads a polygon into an IntArrayNode as two parallel arrays: every point's coordinates first,
 * then one integer handle per point, so points[i] and handles[i] describe the same vertex.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.graphics.nodes.IntArrayNode;
import app.forms.graphics.nodes.Node2;
import lib.imaging.vector.core.model.Position;

public class PolygonHandler extends RecordHandler
{
	@Override
	public void decode(ByteReader reader, DocumentLoader loader,Node2 node, int limit){

		var geometry = app.forms.core.util.base.Coercions.castOrNull(node, IntArrayNode.class);
		if (geometry == null)
			return;

		short count = reader.readShort();
		// Bytes per point: two coordinates plus a 4-byte handle, i.e. 2*2+4 = 8 at depth 16 and
		// 2*4+4 = 12 otherwise.
		var amount2 = (short)(((loader.getDepth() == 16) ? 2 : 4) * 2 + 4);
		// Clamps the count to what the remaining bytes can hold, e.g. 100 bytes at depth 16 allow
		// 12 points.
		if (count > reader.remaining() / amount2)
			count = (short)(int)(reader.remaining() / amount2);
		if (count < 0)
			count = 0;

		// Skips 4 bytes between the count and the point data.
		reader.getStream().seek(4, 1);

		Position[] points = new Position[count];
		int[] handles = new int[count];

		for (int i = 0; i < count; i++)
			points[i] = new Position(reader.readNumber(loader.getDepth()),reader.readNumber(loader.getDepth()));

		for (int i = 0; i < count; i++)
			handles[i] = reader.readInt();

		geometry.setValues(handles);
		geometry.setChildren(points);
	}
}
