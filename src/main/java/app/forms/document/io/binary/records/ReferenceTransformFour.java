package app.forms.document.io.binary.records;

import app.imaging.engine.image.raster.base.BaseHolder;
import app.imaging.engine.image.raster.base.ComponentLookup;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.imaging.engine.image.raster.base.RegionCropper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ObjectBlock;

public class ReferenceTransformFour extends RegionCropper.StateHandler {
	public ReferenceTransformFour() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, BaseHolder.LayerState state) {
		ObjectBlock node = new ObjectBlock(nodes[0]);
		node.setValue(
			PointCodec.readPoint(reader)
		);

		nodes[0] = node;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, BaseHolder.Counter counter) {
		PointCodec.writePoint(
			writer,
			ComponentLookup.Conversions.castNullable(node, ObjectBlock.class).getValue()
		);
	}
}
