/*
 * Decodes a transform record into a ModelState node by reading two counts, two doubles and two
 * depth-dependent origin values, then storing them on the node.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.runtime.core.system.ByteStream;
import app.forms.graphics.nodes.ModelState;
import app.forms.graphics.nodes.Node2;
import lib.imaging.vector.core.model.Position;

public class TransformHandler extends RecordHandler
{
	@Override
	public void decode(ByteReader reader, DocumentLoader loader,Node2 node,int limit){

		// Other node types return before any bytes are read.
		var transNode = app.forms.core.util.base.Coercions.castOrNull(node, ModelState.class);
		if (transNode == null)
			return;

		// Before version 1300 the four padding bytes come before the counts; from 1300 on they
		// follow them.
		if (loader.getVersion() < 1300)
			reader.getStream().seek(4, 1);

		int amount = reader.readInt();
		int itemSize = reader.readInt();

		// Values 0 or 1 are replaced by the next int; otherwise that int is skipped, so four bytes
		// are consumed either way.
		if (itemSize <= 1)
			itemSize = reader.readInt();

		else
			reader.getStream().seek(4, 1);

		if (loader.getVersion() >= 1300)
			reader.getStream().seek(4, 1);

		double scaleX = reader.readDouble();
		double scaleY = reader.readDouble();
		double origin1 = reader.readNumber(loader.getDepth());
		double origin2 = reader.readNumber(loader.getDepth());

		transNode.setMode(amount);
		transNode.setCount(itemSize);
		transNode.setY(scaleX);
		transNode.setX(scaleY);
		transNode.setBase(new Position(origin1, origin2));
	}

}
