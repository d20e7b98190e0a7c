/*
 * Reads four numbers and a visibility flag into a Bounds node, in the order width, height, Y, X,
 * then the flag. Any other node type returns before anything is read, which leaves the stream
 * where it was.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.runtime.core.system.ByteStream;
import app.forms.graphics.nodes.Bounds;
import app.forms.graphics.nodes.Node2;

public class ColorStyleHandler extends RecordHandler {

	@Override
	public void decode(ByteReader reader, DocumentLoader loader,Node2 node, int limit){

		var rect = app.forms.core.util.base.Coercions.castOrNull(node, Bounds.class);
		if (rect == null)
			return;

		double firstWidth = reader.readNumber(loader.getDepth());
		double nextHeight = reader.readNumber(loader.getDepth());

		double firstY = reader.readNumber(loader.getDepth());
		double nextX = reader.readNumber(loader.getDepth());

		// Any nonzero value counts as visible.
		boolean isVisible = reader.readSizedInt(loader.getDepth()) != 0;

		rect.setWidth(firstWidth);
		rect.setHeight(nextHeight);
		rect.setY(firstY);
		rect.setX(nextX);
		rect.setVisible(isVisible);


	}

}
