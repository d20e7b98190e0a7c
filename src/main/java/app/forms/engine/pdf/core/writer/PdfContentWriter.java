/*
 * Writes PDF content-stream operators while keeping a cached copy of the graphics state in step
 * with what the stream has set. Each setter compares its argument with the cached value and writes
 * its operator only when the value changes, so repeated calls add nothing to the stream. saveState
 * and restoreState mirror PDF "q"/"Q" by pushing and popping copies of the cached state, and the
 * cached transform lets callers map points and rectangles into the current coordinate space.
 * resetState must run before any other method, because the constructor leaves the state unset.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.system.drawing.impl.util.NumberTextFormat;

final class PdfContentWriter {
	/**
	 * Cached graphics state that every setter compares against; it is null until resetState runs.
	 */
	private ImageSettings state;
	/**
	 * Holds the copies pushed by saveState, one for each "q" not yet closed by "Q".
	 */
	private final ArrayStack stateFactory = new ArrayStack();
	/**
	 * Document context that setColor uses to create the ExtGState objects it refers to.
	 */
	private final PdfDocumentContext resources;

	PdfContentWriter(PdfDocumentContext context) {
		this.resources = context;
	}

	/**
	 * Writes the given matrix onto the content stream and concatenates it with
	 * the current transformation
	 */
	final void applyMatrix(AffineMatrix matrix, PdfStreamObject out) {

		// Writing "cm" first and then multiplying the cached transform keeps transformPoint and
		// transformBounds in step with the stream.
		out.writeColorOperator(matrix, "cm");

		state.getTransform().multiply(matrix, 0);
	}

	private static void writeExtGState(PdfExtGState gState, PdfStreamObject out) {
		// Emits "/Name gs", which applies the resource's alpha values to the stream's graphics
		// state.
		out.writeKeyValueLine("/{0} gs", gState.getResourceName());
	}

	/**
	 * Sets the "GSState to defaults"
	 */
	final void resetState() {
		this.state = new ImageSettings();
	}

	/**
	 * Returns <see>FloatRectangle</> object that is result of conversion of the
	 * specified rectangle. The conversion is based on the transformation matrix in
	 * the current graphics state
	 */
	final FloatRectangle transformBounds(FloatRectangle rect) {
		FloatPoint[] points = (FloatPoint[]) ArrayBase
				.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 2));
		// Only two opposite corners are mapped. Under a transform that flips x, (0,0)-(10,20)
		// becomes (0,0) and (-10,20), giving x -10 and width 10.
		points[0] = new FloatPoint(rect.getMinX(), rect.getMinY());
		points[1] = new FloatPoint(rect.getMaxX(), rect.getMaxY());
		state.getTransform().transformAll(points);
		return new FloatRectangle(MathUtils.minFloat(points[0].getX(), points[1].getX()),
				MathUtils.minFloat(points[0].getY(), points[1].getY()),
				MathUtils.absFloat(points[0].getX() - points[1].getX()),
				MathUtils.absFloat(points[0].getY() - points[1].getY()));
	}

	final void setColor(Color2 color, boolean stroked, PdfStreamObject out) {
		ImageSettings state = this.state;
		if (stroked) {
			// Writing "RG" also selects DeviceRGB, so a call is skipped only when both the space
			// and the cached color already match. A different space set by setColorSpace forces a
			// rewrite.
			if (state.getOutputColorSpace() != ColorSpace2.getDeviceRgb() || !Color2.matches(color, this.state.getSmaskColor())) {
				this.state.setOutputColorSpace(ColorSpace2.getDeviceRgb());
			} else {
				return;
			}

			this.state.setSmaskColor(color);
		} else {
			if (state.getInputColorSpace() != ColorSpace2.getDeviceRgb() || !Color2.matches(color, this.state.getMaskColor())) {
				this.state.setInputColorSpace(ColorSpace2.getDeviceRgb());
			} else {
				return;
			}
			this.state.setMaskColor(color);
		}
		PdfExtGState gState;
		// Both alphas are written into each new ExtGState, so the side not being set keeps its
		// earlier value. For example, alpha 128 gives 128/255, about 0.502, for this side only.
		if (color.getAlpha() < 255) {
			gState = resources.getDocumentInfo().newExtGState();
			float num = ((float) color.getAlpha()) / 255.0F;
			if (stroked) {
				this.state.setScale(num);
			} else {
				this.state.setThickness(num);
			}
			gState.setFillAlpha(this.state.getThickness());
			gState.setStrokeAlpha(this.state.getScale());
			writeExtGState(gState, out);
		} else {
			// An opaque color still needs an ExtGState if an earlier call lowered either alpha,
			// because this side must go back to 1.
			if (this.state.getScale() < 1.0F || this.state.getThickness() < 1.0F) {
				gState = resources.getDocumentInfo().newExtGState();
				float num2 = 1.0F;
				if (stroked) {
					this.state.setScale(num2);
				} else {
					this.state.setThickness(num2);
				}
				gState.setFillAlpha(this.state.getThickness());
				gState.setStrokeAlpha(this.state.getScale());
				writeExtGState(gState, out);
			}
		}
		out.writeOperator("{0} {1}", PdfSyntaxWriter.formatColor(color), stroked ? "RG" : "rg");
	}

	/**
	 * Returns <see>FloatPoint</> object, that is result of transformation of the
	 * specified point. The transformation is based on a matrix in the current
	 * graphics state
	 */
	final FloatPoint transformPoint(FloatPoint point) {
		FloatPoint[] points = (FloatPoint[]) ArrayBase
				.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 1));
		point.copyTo(points[0]);
		state.getTransform().transformAll(points);
		return points[0];
	}

	final void restoreState(PdfStreamObject out) {
		out.writeText("Q");
		// The popped copy replaces the current state, so cached values match what PDF restores
		// after "Q". Each call must pair with an earlier saveState.
		state = (ImageSettings) stateFactory.pop();
	}

	final void setRenderMode(int mode, PdfStreamObject out) {
		if (mode == state.getWidth()) {
			return;
		}
		state.setWidth(mode);
		out.writeKeyValueLine("{0} Tr", NumberTextFormat.intToString(mode));
	}

	final void setTextLeading(float value, PdfStreamObject out) {
		if (value == state.getAlpha()) {
			return;
		}
		state.setAlpha(value);
		out.writeKeyValueLine("{0} TL", PdfSyntaxWriter.formatFloat(value));
	}


	final void setFont(AbstractFont font, float size, PdfStreamObject out) {
		// Fonts are compared by reference, so an equal but different font object still writes
		// "Tf".
		if (font == state.getEncoding() && size == state.getOffsetX()) {
			return;
		}
		state.setEncoding(font);
		state.setOffsetX(size);
		out.writeOperator("/{0} {1} Tf", font.getResourceName(), PdfSyntaxWriter.formatFloat(size));
	}

	final void setLineWidth(float width, PdfStreamObject out) {
		// Float values are compared exactly, so any difference, however small, writes the operator
		// again.
		if (width == state.getBrightness()) {
			return;
		}
		state.setBrightness(width);
		out.writeKeyValueLine("{0} w", PdfSyntaxWriter.formatFloat(width));
	}


	final void setCharSpacing(float value, PdfStreamObject out) {
		if (value == state.getGamma()) {
			return;
		}
		state.setGamma(value);
		out.writeKeyValueLine("{0} Tc", PdfSyntaxWriter.formatFloat(value));
	}

	final void saveState(PdfStreamObject out) {
		out.writeText("q");
		// A copy is pushed, so later setter calls change only the current state and not the saved
		// one.
		stateFactory.push(state.copy());
	}

	final void setMiterLimit(float limit, PdfStreamObject out) {
		if (limit == state.getContrast()) {
			return;
		}
		state.setContrast(limit);
		out.writeKeyValueLine("{0} M", PdfSyntaxWriter.formatFloat(limit));
	}

	final void setLineCap(int value, PdfStreamObject out) {
		if (value == state.getHeight()) {
			return;
		}
		state.setHeight(value);
		out.writeKeyValueLine("{0} J", NumberTextFormat.intToString(value));
	}

	final ImageSettings getState() {
		return this.state;
	}

	final void setLineJoin(int value, PdfStreamObject out) {
		if (value == state.getDpi()) {
			return;
		}
		state.setDpi(value);
		out.writeKeyValueLine("{0} j", NumberTextFormat.intToString(value));
	}

	/**
	 * Switching the space here makes the next setColor on that side rewrite its color, because
	 * setColor skips only when the space is DeviceRGB.
	 */
	final void setColorSpace(ColorSpace2 cs, boolean stroked, PdfStreamObject out) {
		ImageSettings current = state;
		if (stroked) {
			if (cs == current.getOutputColorSpace()) {
				return;
			}
			state.setOutputColorSpace(cs);
		} else {
			if (cs == current.getInputColorSpace()) {
				return;
			}
			state.setInputColorSpace(cs);
		}
		out.writeOperator("/{0} {1}", cs.getName(), stroked ? "CS" : "cs");
	}

	/**
	 * Applies the matrix; when the translation needs several steps, it is written
	 * as that many equal translations followed by the matrix without translation
	 */
	final void drawTiledRect(AffineMatrix matrix, PdfStreamObject out) {
		int step = 0;
		int steps = 0;
		if (matrix != null) {
			// Without a matrix the step count stays 0, so the else branch runs.
			steps = PdfSyntaxWriter.scaleToIndex(matrix.getTranslateX(), matrix.getTranslateY());
		}
		if (steps > 1) {
			AffineMatrix matrix2 = new AffineMatrix();
			// With 3 steps and translation (300, 60), three "cm" operators of (100, 20) are
			// written, followed by the linear part with zero translation.
			matrix2.setTranslate(matrix.getTranslateX() / steps, matrix.getTranslateY() / steps);
			for (; step < steps; step++) {
				applyMatrix(matrix2, out);
			}
			// The product of the steps and this linear part equals the original matrix, because
			// PDF applies the last "cm" to points first.
			applyMatrix(
					new AffineMatrix(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(), matrix.getScaleY(), 0.0F,
							0.0F),
					out);
		} else {
			applyMatrix(matrix, out);
		}
	}
}
