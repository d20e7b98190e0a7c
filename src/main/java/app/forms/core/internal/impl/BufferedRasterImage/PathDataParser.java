/*
 * Turns a path command string into an array of layout components created under one parent.
 * normalizePathData first puts spaces around command letters and before minus signs. parse then
 * splits on spaces and walks the tokens with a single index: a one-letter token selects the
 * component type, and the numeric tokens after it are its arguments. Three private helpers read
 * one x/y pair, eight numbers, or an open-ended run of pairs, and each returns the index it
 * stopped at. Every coordinate is multiplied by its axis scale and added to a base point taken
 * from the offset; uppercase codes enable the component and keep that base, while lowercase codes
 * have the origin copied into it first. Missing or non-numeric arguments of fixed-size commands
 * raise ArgumentException, and a code or token that yields nothing raises ManagedException.
 */
package app.forms.core.internal.impl.BufferedRasterImage;

import app.forms.layout.component.ArraySlotLeaf;
import app.forms.layout.component.ComponentBase;
import app.forms.layout.component.DefaultLeaf;
import app.forms.layout.component.DefaultNode;
import app.forms.layout.component.PlainView;
import app.forms.layout.component.SimpleLeaf;
import app.forms.layout.component.SingleSlot;
import app.forms.layout.component.SizedValue;
import app.forms.layout.component.SlotArrayHolder;
import app.forms.layout.component.SnapshotState;
import app.forms.layout.component.ToggleFlags;
import app.forms.layout.component.ToggleState;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.graphics.core.engine.vector.shape.expression.ExpressionEvaluator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.collections.ResizableList;

public final class PathDataParser {
	/**
	 * A code's position in this index selects the switch case in parse, so each lower/upper pair
	 * maps to two adjacent cases, e.g. "m" is 2 and "M" is 3. H and h are listed upper first, but
	 * both reach the horizontal-line case. A, Q and T are absent here, so they match no case.
	 */
	private static final StringIndex commandLookup = new StringIndex("l", "L", "m", "M", "u", "U",
			"c", "C", "b", "B", "v", "V", "H", "h", "w", "W", "z", "Z", "n", "N", "f", "F", "s", "S", "y", "Y", "x",
			"X");

	/**
	 * Reads one x/y pair at index, scales it and adds lastPoint, then stores the result as the
	 * target and returns index+2. For example, tokens "3" "4" with scale 2 and lastPoint (10,10)
	 * give the target (16,18).
	 */
	private static int parseSinglePoint(String[] data, int index,
			ToggleState shape, float scaleX, float scaleY, FloatPoint lastPoint) {

		// A disabled shape (lowercase code) has the origin copied into lastPoint, so its pair is
		// not shifted by the offset.
		if (!shape.isEnabled()) {
			FloatPoint origin = FloatPoint.newOrigin();
			origin.copyInto(lastPoint);
		}

		// Requires both tokens of the pair to exist.
		if (index + 1 >= data.length) {
			throw new ArgumentException("The AngleEllipse have eight arguments");
		}
		int newIndex = index;

		// The one-element arrays are out-parameters: parseNumber reports success through its
		// return value and passes the number back through the array.
		float[] x = { 0.0f };
		boolean failed = !ExpressionEvaluator.parseNumber(data[newIndex++], x);
		float x1 = x[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse x argument expected numeric");
		}

		float[] y = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], y);
		float y1 = y[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse y argument expected numeric");
		}

		float targetX = x1 * scaleX + lastPoint.getX();
		float targetY = y1 * scaleY + lastPoint.getY();
		shape.setTarget(new FloatPoint(targetX, targetY));
		return newIndex;
	}

	/**
	 * Reads eight numbers as four x/y points, each scaled and shifted by lastPoint, and stores
	 * them in order as anchor, cursor, focus and pivot. It returns index+8. The length check runs
	 * before any parsing, so a short run fails without storing anything.
	 */
	private static int parseCubicCurve(String[] data, int index,
			SnapshotState shape, float scaleX, float scaleY, FloatPoint lastPoint) {

		if (!shape.isEnabled()) {
			FloatPoint origin = FloatPoint.newOrigin();
			origin.copyInto(lastPoint);
		}

		// Eight values are read, and the check requires all eight tokens to exist.
		if (index + 7 >= data.length) {
			throw new ArgumentException("The AngleEllipse have eight arguments");
		}
		int newIndex = index;

		float[] x1Arr = { 0.0f };
		boolean failed = !ExpressionEvaluator.parseNumber(data[newIndex++], x1Arr);
		float x1 = x1Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse x1 argument expected numeric");
		}

		float[] y1Arr = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], y1Arr);
		float y1 = y1Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse y1 argument expected numeric");
		}

		float[] x2Arr = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], x2Arr);
		float x2 = x2Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse x2 argument expected numeric");
		}

		float[] y2Arr = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], y2Arr);
		float y2 = y2Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse y2 argument expected numeric");
		}

		float[] x3Arr = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], x3Arr);
		float x3 = x3Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse x3 argument expected numeric");
		}

		float[] y3Arr = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], y3Arr);
		float y3 = y3Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse y3 argument expected numeric");
		}

		float[] x4Arr = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], x4Arr);
		float x4 = x4Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse x4 argument expected numeric");
		}

		float[] y4Arr = { 0.0f };
		failed = !ExpressionEvaluator.parseNumber(data[newIndex++], y4Arr);
		float y4 = y4Arr[0];
		if (failed) {
			throw new ArgumentException("The AngleEllipse y4 argument expected numeric");
		}
		// Every point uses the same formula; for example x3=1, scaleX=5 and lastPoint.x=2 give
		// focusX=7.
		float anchorX = x1 * scaleX + lastPoint.getX();
		float anchorY = y1 * scaleY + lastPoint.getY();
		float cursorX = x2 * scaleX + lastPoint.getX();
		float cursorY = y2 * scaleY + lastPoint.getY();
		float focusX = x3 * scaleX + lastPoint.getX();
		float focusY = y3 * scaleY + lastPoint.getY();
		float pivotX = x4 * scaleX + lastPoint.getX();
		float pivotY = y4 * scaleY + lastPoint.getY();
		shape.setAnchor(new FloatPoint(anchorX, anchorY));
		shape.setCursor(new FloatPoint(cursorX, cursorY));
		shape.setFocus(new FloatPoint(focusX, focusY));
		shape.setPivot(new FloatPoint(pivotX, pivotY));
		return newIndex;
	}

	/**
	 * Reads as many numeric x/y pairs as follow and stores them as the holder's items. Unlike the
	 * fixed-size readers, it never throws on a missing or non-numeric token; it stops. A run can
	 * therefore be empty, e.g. "C L 1 2" gives a holder with no items.
	 */
	private static int parsePolyPoints(String[] data, int index,
			SlotArrayHolder list, float scaleX, float scaleY, FloatPoint lastPoint) {

		if (!list.isEnabled()) {
			FloatPoint origin = FloatPoint.newOrigin();
			origin.copyInto(lastPoint);
		}

		ResizableList points = new ResizableList();
		int newIndex = index;
		int nextIndex = index;

		// Reads x/y pairs until a token is not numeric or the data runs out
		while (true) {
			// At the end of the data the index is set to the data length, so the caller's
			// loop condition still sees the end.
			if (newIndex >= data.length) {
				newIndex = data.length;
				break;
			}
			float[] xArr = { 0.0f };
			// A non-numeric x ends the run with newIndex still on that token, which leaves it for
			// parse to read as the next command.
			boolean failed = !ExpressionEvaluator.parseNumber(data[newIndex], xArr);
			float x = xArr[0];
			if (failed) {
				break;
			}
			nextIndex = newIndex + 1;
			// When x is the last token there is no y. No point is added, the += 2 still consumes
			// the x, and the check at the top clamps the result to data.length. For example, with
			// length 4 and index 1, the pair at 1 and 2 is stored, token 3 is dropped, and 4 is
			// returned.
			if (data.length > nextIndex) {
				float[] yArr = { 0.0f };
				failed = !ExpressionEvaluator.parseNumber(data[nextIndex], yArr);
				float y = yArr[0];
				if (failed) {
					// A non-numeric y leaves its token for the caller, while the x before it is
					// consumed without producing a point.
					newIndex = nextIndex;
					break;
				}
				// Worked example: x=2, y=3, scale (1.5, 2) and lastPoint (10,0) store (13,6).
				FloatPoint point = new FloatPoint(x * scaleX, y * scaleY);
				points.addItem(new FloatPoint(point.getX() + lastPoint.getX(),
						point.getY() + lastPoint.getY()).duplicate());
			}
			newIndex += 2;
		}

		list.setItems((FloatPoint[]) points.toArray(new FloatPoint[0]));
		return newIndex;
	}

	/**
	 * Returns one component per parsed command, in token order. The double scales are narrowed to
	 * float for each command. The offset is the base point for uppercase codes, and extendedSyntax
	 * changes how v/V and s/S are read.
	 */
	public static ComponentBase[] parse(String pathData, TreeNode parent, double scaleX, double scaleY,
			FloatPoint offset, boolean extendedSyntax) {
		ResizableList shapes = new ResizableList();
		// Normalising first splits letters that are glued to numbers, so "M10 20L5 5" becomes the
		// tokens M,10,20,L,5,5.
		String[] data = StringUtils2.splitByChar(normalizePathData(pathData), ' ');
		String shapeCode = StringUtils2.EMPTY;
		offset.duplicate();
		int index = 0;
		// The index is advanced only by the command letter and by the argument parsing
		while (index < data.length) {
			int start = index;
			// Only a one-character token can change the command, and trimming lets " L" count too.
			// Any other token keeps the previous shapeCode, so "L 1 2 3 4" yields two line
			// components.
			String key = StringUtils2.trimWhitespace(data[index]);
			if (key.length() == 1) {
				// This set also admits A, Q and T, which then fall to the default case and raise
				// "Unknown character".
				if (StringUtils2.contains("ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz", key)) {
					++index;
					shapeCode = key;
				}
			}

			ComponentBase shape = null;
			switch (commandLookup.indexOf(shapeCode)) {

			// l, L
			case 0:
			case 1:
				ToggleFlags lineTo = new ToggleFlags(parent);
				shape = lineTo;
				// Uppercase L keeps the offset as the base. Lowercase l has the origin copied into
				// the base, so "l 5 5" with scale 1 yields (5,5) whatever the offset is.
				shape.setEnabled("L".equals(shapeCode));
				float fxL = (float) scaleX;
				float fyL = (float) scaleY;
				FloatPoint localL = offset.duplicate();
				if (!shape.isEnabled()) {
					FloatPoint.newOrigin().copyInto(localL);
				}

				// Tokens must exist at both index and index+1; for example, with length 3 and
				// index 2 it throws before parsing anything.
				if (index + 1 >= data.length) {
					throw new ArgumentException("The LineTo have two arguments");
				}

				float[] xLinearArr = { 0.0f };
				boolean failed = !ExpressionEvaluator.parseNumber(data[index++], xLinearArr);
				float xLinear = xLinearArr[0];
				if (failed) {
					throw new ArgumentException("The LineTo x argument expected numeric");
				}

				float[] yLinearArr = { 0.0f };
				failed = !ExpressionEvaluator.parseNumber(data[index++], yLinearArr);
				float yLinear = yLinearArr[0];
				if (failed) {
					throw new ArgumentException("The LineTo y argument expected numeric");
				}

				float lineX = xLinear * fxL + localL.getX();
				float lineY = yLinear * fyL + localL.getY();
				lineTo.setAnchor(new FloatPoint(lineX, lineY));
				break;

			// m, M
			case 2:
			case 3:
				SingleSlot moveTo = new SingleSlot(parent);
				shape = moveTo;
				shape.setEnabled("M".equals(shapeCode));
				float fxM = (float) scaleX;
				float fyM = (float) scaleY;
				FloatPoint localM = offset.duplicate();
				if (!shape.isEnabled()) {
					FloatPoint.newOrigin().copyInto(localM);
				}

				if (index + 1 >= data.length) {
					throw new ArgumentException("The MoveTo have two arguments");
				}

				float[] xMoveArr = { 0.0f };
				failed = !ExpressionEvaluator.parseNumber(data[index++], xMoveArr);
				float xMove = xMoveArr[0];
				if (failed) {
					throw new ArgumentException("The MoveTo x argument expected numeric");
				}

				float[] yMoveArr = { 0.0f };
				failed = !ExpressionEvaluator.parseNumber(data[index++], yMoveArr);
				float yMove = yMoveArr[0];
				if (failed) {
					throw new ArgumentException("The MoveTo y argument expected numeric");
				}

				float moveX = xMove * fxM + localM.getX();
				float moveY = yMove * fyM + localM.getY();
				// The move point is stored with setSlot, not as an anchor.
				moveTo.setSlot(new FloatPoint(moveX, moveY));
				break;

			// u, U
			case 4:
			case 5:
				SizedValue angleEllipse = new SizedValue(parent);
				shape = angleEllipse;
				shape.setEnabled("U".equals(shapeCode));
				float fxU = (float) scaleX;
				float fyU = (float) scaleY;
				FloatPoint localU = offset.duplicate();
				if (!shape.isEnabled()) {
					FloatPoint.newOrigin().copyInto(localU);
				}

				// Six values are read, and the check requires all six tokens to exist.
				if (index + 5 >= data.length) {
					throw new ArgumentException("The AngleEllipse have six arguments");
				}

				float[] xEllipArr = { 0.0f };
				boolean failedU = !ExpressionEvaluator.parseNumber(data[index++], xEllipArr);
				float xEllip = xEllipArr[0];
				if (failedU) {
					throw new ArgumentException("The AngleEllipse x argument expected numeric");
				}

				float[] yEllipArr = { 0.0f };
				failedU = !ExpressionEvaluator.parseNumber(data[index++], yEllipArr);
				float yEllip = yEllipArr[0];
				if (failedU) {
					throw new ArgumentException("The AngleEllipse y argument expected numeric");
				}

				float[] widthArr = { 0.0f };
				failedU = !ExpressionEvaluator.parseNumber(data[index++], widthArr);
				float width = widthArr[0];
				if (failedU) {
					throw new ArgumentException("The AngleEllipse width argument expected numeric");
				}

				float[] heightArr = { 0.0f };
				failedU = !ExpressionEvaluator.parseNumber(data[index++], heightArr);
				float height = heightArr[0];
				if (failedU) {
					throw new ArgumentException("The AngleEllipse height argument expected numeric");
				}

				float[] startAngleArr = { 0.0f };
				failedU = !ExpressionEvaluator.parseNumber(data[index++], startAngleArr);
				float startAngle = startAngleArr[0];
				if (failedU) {
					throw new ArgumentException("The AngleEllipse startAngle argument expected numeric");
				}

				float[] sweepAngleArr = { 0.0f };
				failedU = !ExpressionEvaluator.parseNumber(data[index++], sweepAngleArr);
				float sweepAngle = sweepAngleArr[0];
				if (failedU) {
					throw new ArgumentException("The AngleEllipse endAngle argument expected numeric");
				}

				// x/y is the centre and width/height act as radii: the bounds start one scaled
				// radius left of and above the scaled centre and span twice the radius. For
				// example, x=10, width=4, scaleX=2 and offset x 0 give radiusX 8, boundsX 12 and a
				// rectangle width of 16.
				float radiusX = width * fxU;
				float radiusY = height * fyU;
				float boundsX = localU.getX() + (xEllip * fxU - radiusX);
				float boundsY = localU.getY() + (yEllip * fyU - radiusY);
				angleEllipse.setStyle(new FloatRectangle(boundsX, boundsY, radiusX * 2.0f, radiusY * 2.0f));
				// The start angle goes to setHeight and the sweep to setWidth, both unscaled, and
				// the count is always 3.
				angleEllipse.setHeight(startAngle);
				angleEllipse.setWidth(sweepAngle);
				angleEllipse.setCount(3);
				break;

			// c, C
			case 6:
			case 7:
				SlotArrayHolder polyPts = new SlotArrayHolder(parent);
				shape = polyPts;
				shape.setEnabled("C".equals(shapeCode));
				// The helper's returned index replaces index, so everything the run consumed is
				// skipped.
				index = parsePolyPoints(data, index, polyPts, (float) scaleX, (float) scaleY, offset.duplicate());
				break;

			// b, B
			case 8:
			case 9:
				SnapshotState curveB = new SnapshotState(parent);
				shape = curveB;
				shape.setEnabled("B".equals(shapeCode));
				index = parseCubicCurve(data, index, curveB, (float) scaleX, (float) scaleY, offset.duplicate());
				break;

			// v, V
			case 10:
			case 11:
				// With extendedSyntax, v/V is a one-argument vertical line. Otherwise it is read
				// like B as an eight-number curve and then marked with markDirty(true), the same
				// as W.
				if (extendedSyntax) {
					ToggleFlags lineV = new ToggleFlags(parent);
					lineV.setEnabled("V".equals(shapeCode));
					lineV.setActive(true);
					float fyV = (float) scaleY;
					FloatPoint localV = offset.duplicate();
					if (!lineV.isEnabled()) {
						FloatPoint.newOrigin().copyInto(localV);
					}

					// Only the single y token is needed here.
					if (index >= data.length) {
						throw new ArgumentException("The LineTo have two arguments");
					}

					float[] yVArr = { 0.0f };
					boolean failedV = !ExpressionEvaluator.parseNumber(data[index++], yVArr);
					float yV = yVArr[0];
					if (failedV) {
						throw new ArgumentException("The LineTo y argument expected numeric");
					}

					float verticalY = yV * fyV + localV.getY();
					// Only y is computed; the anchor's x is always 0, whatever the offset or
					// scale.
					lineV.setAnchor(new FloatPoint(0.0f, verticalY));
					shape = lineV;
				} else {
					SnapshotState curveV = new SnapshotState(parent);
					shape = curveV;
					shape.setEnabled("V".equals(shapeCode));
					index = parseCubicCurve(data, index, curveV, (float) scaleX, (float) scaleY, offset.duplicate());
					curveV.markDirty(true);
				}
				break;

			// H, h (horizontal line)
			case 12:
			case 13:
				ToggleFlags lineH = new ToggleFlags(parent);
				lineH.setEnabled("H".equals(shapeCode));
				// Mirrors the vertical case, but calls show(true) where that case calls
				// setActive(true), and the anchor's y is always 0.
				lineH.show(true);
				float fxH = (float) scaleX;
				FloatPoint localH = offset.duplicate();
				if (!lineH.isEnabled()) {
					FloatPoint.newOrigin().copyInto(localH);
				}

				if (index >= data.length) {
					throw new ArgumentException("The LineTo have two arguments");
				}

				float[] xHArr = { 0.0f };
				boolean failedH = !ExpressionEvaluator.parseNumber(data[index++], xHArr);
				float xH = xHArr[0];
				if (failedH) {
					throw new ArgumentException("The LineTo x argument expected numeric");
				}

				float horizontalX = xH * fxH + localH.getX();
				lineH.setAnchor(new FloatPoint(horizontalX, 0.0f));
				shape = lineH;
				break;

			// w, W
			case 14:
			case 15:
				SnapshotState curveW = new SnapshotState(parent);
				shape = curveW;
				shape.setEnabled("W".equals(shapeCode));
				index = parseCubicCurve(data, index, curveW, (float) scaleX, (float) scaleY, offset.duplicate());
				curveW.markDirty(true);
				break;

			// z, Z
			case 16:
			case 17:
				// z/Z, n/N, f/F and non-extended s/S read no arguments and never call setEnabled.
				// Their command letter is the only token they consume.
				shape = new PlainView(parent);
				break;

			// n, N
			case 18:
			case 19:
				shape = new DefaultNode(parent);
				break;

			// f, F
			case 20:
			case 21:
				shape = new DefaultLeaf(parent);
				break;

			// s, S
			case 22:
			case 23:
				// With extendedSyntax, s/S reads a run of points like c/C, but into an
				// ArraySlotLeaf.
				if (!extendedSyntax) {
					shape = new SimpleLeaf(parent);
					break;
				}
				ArraySlotLeaf closeStrokeS = new ArraySlotLeaf(parent);
				shape = closeStrokeS;
				shape.setEnabled("S".equals(shapeCode));
				index = parsePolyPoints(data, index, closeStrokeS, (float) scaleX, (float) scaleY, offset.duplicate());
				break;

			// y, Y
			case 24:
			case 25:
				ToggleState shapeY = new ToggleState(parent);
				shape = shapeY;
				shape.setEnabled("Y".equals(shapeCode));
				// The Y and X cases differ only in the setLineSegment flag (false for Y, true for
				// X).
				shapeY.setLineSegment(false);
				index = parseSinglePoint(data, index, shapeY, (float) scaleX, (float) scaleY, offset.duplicate());
				break;

			// x, X
			case 26:
			case 27:
				ToggleState shapeX = new ToggleState(parent);
				shape = shapeX;
				shape.setEnabled("X".equals(shapeCode));
				shapeX.setLineSegment(true);
				index = parseSinglePoint(data, index, shapeX, (float) scaleX, (float) scaleY, offset.duplicate());
				break;

			default:
				shape = null;
				break;
			}

			// Reached when the current code matches no case, including A, Q and T.
			if (shape == null) {
				String message = StringUtils2.format("Unknown character - {0}", shapeCode);
				throw new ManagedException(message);
			}

			// Stops an endless loop. A token that is neither a command letter nor consumed as an
			// argument leaves index unchanged; for example "Z 5" reports "Unknown character - 5".
			if (index == start) {
				String message = StringUtils2.format("Unknown character - {0}", key);
				throw new ManagedException(message);
			}

			shapes.addItem(shape);
		}

		return (ComponentBase[]) shapes.toArray(new ComponentBase[0]);
	}

	/**
	 * Inserts a space after each command letter that is not already followed by one, and a space
	 * before each letter or minus sign that is not already preceded by one. Minus signs get no
	 * space after them, so "-5" stays one token; for example "M10-5" becomes "M 10 -5". Characters
	 * outside the alphabet, such as commas, are left as they are.
	 */
	public static String normalizePathData(String pathData) {
		String alphabet = "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-";

		// There is one pass per alphabet character, and each pass scans the string as already
		// changed by the earlier passes.
		for (int ci = 0; ci < alphabet.length(); ++ci) {
			int index = StringUtils2.indexOfCharFrom(pathData, alphabet.charAt(ci), 0);

			while (index >= 0) {
				int before = index - 1;

				int after = index + 1;
				if (pathData.length() > after) {
					if (pathData.charAt(after) != 32) {
						// 32 is a space and 45 is '-'.
						if (pathData.charAt(index) != 45) {
							pathData = StringUtils2.insertAt(pathData, after, " ");
						}
					}
				} else {
					// At the end of the string there is nothing to pad, and after points at the
					// character itself so the next search starts just past it.
					after = index;
				}

				// Only characters at position 2 or later get a leading space; "5L" keeps the L at
				// position 1 unpadded.
				if (before > 0) {
					if (pathData.charAt(before) != 32) {
						// Inserting at index moves the found character one place right; the search
						// from after+1 then starts at the character following it.
						pathData = StringUtils2.insertAt(pathData, index, " ");
					}
				}

				index = StringUtils2.indexOfCharFrom(pathData, alphabet.charAt(ci), after + 1);
			}
		}

		return pathData;
	}
}
