/*
 * Serializes a ShapeElement as a "Canvas" element whose three properties are all optional. Writing
 * emits RenderTransform, Clip and Hyperlink only when the matching getter is non-null. Reading
 * applies each one only when the reader reports it present, so an absent property keeps whatever a
 * new ShapeElement starts with.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.common.lang.base.types.Conversions;

final class CanvasElementSerializer extends ElementSerializer {
	@Override
	protected final void writeContent(SceneNode element, RenderContext context) {
		ShapeElement canvas = Conversions.castNullable(element, ShapeElement.class);

		if (canvas.getImage() != null) {
			context.getState().writeMatrix("RenderTransform", canvas.getImage());
		}

		if (canvas.getShape() != null) {
			context.getState().writeContent("Clip", canvas.getShape());
		}
		if (canvas.getStyle() != null) {
			context.getState().writeHyperlink("Hyperlink", canvas.getStyle());
		}
	}

	@Override
	protected final SceneNode createElement(PropertyReader context) {
		// This method never returns null, so readElement always goes on to read Id and attributes
		// for a canvas.
		ShapeElement composite = new ShapeElement();
		AffineMatrix[] renderTransformOR1 = new AffineMatrix[] { null };
		boolean renderTransformResult1 = context.readMatrix("RenderTransform", renderTransformOR1);
		AffineMatrix renderTransform1 = renderTransformOR1[0];
		if (renderTransformResult1) {
			// The matrix that was written from getImage is restored through setSink.
			composite.setSink(renderTransform1);
		}

		GlyphGroup[] clipOR1 = new GlyphGroup[] { null };
		boolean clipResult1 = context.readReference("Clip", clipOR1);
		GlyphGroup clip1 = clipOR1[0];
		if (clipResult1) {
			// The clip that was written with writeContent is read back as a GlyphGroup reference.
			composite.setSourceStream(clip1);
		}

		CacheKey[] hyperlinkOR1 = new CacheKey[] { null };
		boolean hyperlinkResult1 = context.readBorder("Hyperlink", hyperlinkOR1);
		CacheKey hyperlink1 = hyperlinkOR1[0];
		if (hyperlinkResult1) {
			composite.setStyle(hyperlink1);
		}

		return composite;
	}

	@Override
	protected final String getElementName() {
		return "Canvas";
	}

	@Override
	public final boolean matches(SceneNode node) {
		return Conversions.isInstanceOf(node, ShapeElement.class);
	}
}
