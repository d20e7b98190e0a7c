/*
 * Serializes ChartLink nodes as "OutlineItem" elements that carry a Title attribute, an int Level
 * taken from getIndex and an Origin point taken from getChart.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ChartLink;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.common.lang.base.types.Conversions;

final class OutlineItemElementSerializer extends ElementSerializer {
	@Override
	protected final void writeContent(SceneNode element, RenderContext context) {
		ChartLink item = Conversions.castNullable(element, ChartLink.class);
		ElementWriter writer = context.getState();
		writer.attribute("Title", item.getLabel());
		writer.writeInt("Level", item.getIndex());
		writer.writePoint("Origin", item.getChart());
	}

	@Override
	protected final SceneNode createElement(PropertyReader context) {
		ChartLink item = null;
		FloatPoint origin = new FloatPoint();
		String[] titleOR1 = new String[] { null };
		FloatPoint[] originOR1 = new FloatPoint[] { origin };
		int[] levelOR1 = new int[] { 0 };
		// All three values are required and are read in the order Title, Origin, Level. The first
		// missing one stops the chain, flag stays false and null is returned, so an item with a
		// title and origin but no level is dropped.
		boolean flag = context.readString("Title", titleOR1)
				&& context.readPointList("Origin", originOR1) && context.readInt("Level", levelOR1);
		String title = titleOR1[0];
		FloatPoint origin1 = originOR1[0];
		int level = levelOR1[0];
		if (flag) {
			item = new ChartLink(origin1, level, title);
		}

		return item;
	}

	@Override
	protected final String getElementName() {
		return "OutlineItem";
	}

	@Override
	public final boolean matches(SceneNode node) {
		return Conversions.isInstanceOf(node, ChartLink.class);
	}
}
