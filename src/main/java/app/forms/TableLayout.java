/*
 * Turns a tree of table rows and cells into drawing commands for a page, splitting the table
 * across page breaks. layoutRows is the entry point: it calls computeColumnWidths, adjusts widths
 * and expands spanned cells once (guarded by laidOut), then asks each TableRow to lay itself out
 * at the cursor held in the one-element x and y arrays. When a row does not fit, it clones the
 * repeating rows back to the top and carries state (laidOutRows, pendingIndex, pendingCount,
 * rowsCleared) into the next call. The static helpers draw borders, rounded frames and background
 * shading as ContentElement commands appended to a NodeList2.
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import java.util.Iterator;
import java.util.List;

public final class TableLayout extends BaseElement {
	private TableLayout parentTable;
	private ShapeStyle[] rowArray;
	/**
	 * Number of leading rows treated as repeating rows: layoutRows applies rowStyle to them and,
	 * after a break, inserts deep clones of them at the top of the remaining rows.
	 */
	private int repeatingRowsCount;
	private EditableShape element;
	/**
	 * pendingIndex and pendingCount go into every TableRow.layoutOnPage call through one-element
	 * arrays and are read back, so values set by one row carry over to the next row and to later
	 * calls.
	 */
	private int pendingIndex;
	private int pendingCount;
	/**
	 * Per-column widths, built by computeColumnWidths and adjusted during the first layoutRows
	 * pass; getColumnWidthAt answers any index past the end with the last entry.
	 */
	private double[] columnWidths;
	/**
	 * Space-separated column widths: an entry containing '%' is a share of the usable width, any
	 * other entry goes through parseLength, for example "30% 2inch 50".
	 */
	private String widthSpec;
	/**
	 * Set to the index after the last row that fit, or to the placed-row count after a break; a
	 * zero value with repeating rows present stops the table border and shading from being drawn.
	 */
	private int laidOutRows;
	/**
	 * Width given to every column when widthSpec is null, parsed with parseLength.
	 */
	private String widthValue = "100";
	private Rectangle2 padding;
	/**
	 * Horizontal start of the table; exactly zero means "not set". Layout mode 2 overwrites it to
	 * center the table.
	 */
	private float offset;
	private ShapeStyle insets;
	/**
	 * When nonzero, layoutRows sets the starting y to the page bounds height minus this value.
	 */
	private float resolvedWidth;
	private int indent;
	private boolean autoFit = true;
	/**
	 * Mode 2 scales oversized columns down and centers narrower tables; any other value lets
	 * computeColumnWidths clip fixed widths to the usable width.
	 */
	private int layoutMode = 1;
	/**
	 * Mode 1 sizes columns from content (editable shape labels) and freezes them after the first
	 * pass; mode 2 splits the width evenly among the cells of the widest row.
	 */
	private int widthMode;
	private boolean fixedLayout;
	/**
	 * Mode 0 scales columns to the available width and shrinks and trims rows after a break; mode
	 * 1 re-queues the laid-out rows; mode 2 keeps laying out recursively with the full page
	 * height.
	 */
	private int floatMode;
	private CellBorderSet defaultCellBorder;
	/**
	 * True while a null sentinel row is appended to rows by the mode 1/2 continuation path, so it
	 * is added only once.
	 */
	private boolean rowsCleared;
	private CellBorderSet borders;
	private ShapeStyle rowStyle;
	private Color2 cellStyle;
	/**
	 * Set after the first layoutRows pass so width adjustment and span expansion run once; later
	 * calls on continuation pages reuse the results.
	 */
	private boolean laidOut;
	private boolean autoWidth;
	private ElementList rows = new ElementList();
	private int cachedHeight = Integer.MIN_VALUE;

	static {
		new StringIndex("IsBordersIncluded", "IsBroken", "ColumnAdjustment", "CornerStyle", "BackgroundColor",
				"RepeatingRowsCount", "ColumnWidths", "DefaultColumnWidth", "Broken", "Top", "Left", "Border",
				"DefaultCellBorder", "DefaultCellPadding", "DefaultCellTextState", "Row", "RepeatingRowsStyle");
	}

	/**
	 * Reapplies the field defaults (auto fit on, width "100", layout mode 1, reset height marker)
	 * through the setters.
	 */
	public TableLayout() {
		this.setAutoFit(true);
		this.setWidthValue("100");
		this.setLayoutMode(1);
		this.cachedHeight = Integer.MIN_VALUE;
	}

	/**
	 * Fills columnWidths from widthSpec, or from widthValue repeated for each column of the widest
	 * row, then in layout mode 2 fits the total to width. If widthSpec is null and there are no
	 * rows, columnWidths keeps its earlier value.
	 */
	private void computeColumnWidths(double width, Page page) {
		// In width mode 1 the widths were already set from content on the first layoutRows pass;
		// recomputing would discard them.
		if (this.laidOut && this.widthMode == 1) {
			return;
		}

		String spec = this.widthSpec;
		int index = 0;
		if (spec != null) {
			double shift;
			// Exactly zero offset means none; otherwise the offset is measured from the page's
			// left margin, so the margin is subtracted before shrinking the usable width.
			if (Float.floatToRawIntBits(this.getOffset()) == 0) {
				shift = 0.0D;
			} else {
				shift = this.getOffset();
				if (page != null) {
					shift -= page.getPageSize().getMargin().getLlx();
				}
			}

			double usable = width - shift;
			// Fixed widths are clipped to the usable width only when floatMode is 0 and the table
			// is not in scale mode 2.
			boolean clipToWidth = this.getFloatMode() == 0 && this.getLayoutMode() != 2;
			String[] parts = StringUtils2.splitByChars(StringUtils2.trimWhitespace(spec), ' ');
			double[] widths = new double[parts.length];
			double used = 0.0D;
			for (int i = 0; i < parts.length; i++) {
				double columnWidth;
				// Percent entry: the trailing character is removed and a comma is read as a
				// decimal point, so "12,5%" with usable 400 gives 12.5 / 100 * 400 = 50.
				if (StringUtils2.indexOfOrdinal(parts[i], CharUnicodeInfo.toCharString('%')) != -1) {
					// percentage of the usable width
					parts[i] = StringUtils2.removeRange(parts[i], parts[i].length() - 1, 1);
					columnWidth = DoubleBits.parseDouble(parts[i].replace(',', '.'), null)
							/ 100.0D * usable;
				} else {
					columnWidth = parseLength(parts[i]);
					// Clipping tracks only fixed entries: usable 400 with "150 200 100" gives 150,
					// 200, then 50 for the third (400 - 350) and stops; any later entries stay 0.
					// Percent entries never add to used.
					if (clipToWidth) {
						double total = used + columnWidth;
						if (total > usable) {
							widths[i] = usable - used;
							break;
						}

						used = total;
					}
				}

				widths[i] = columnWidth;
			}

			this.columnWidths = widths;
		} else if (this.getRows().getCount() > 0) {
			Iterator iterator = this.getRows().iterator();
			int maxCells = 0;

			while (iterator.hasNext()) {
				TableRow row = (TableRow) iterator.next();
				if (row != null && row.getCells().getCount() > maxCells) {
					maxCells = row.getCells().getCount();
				}
			}

			this.columnWidths = new double[maxCells];
			double defaultWidth = parseLength(this.getWidthValue());

			for (int i = 0; i < maxCells; i++) {
				this.columnWidths[i] = defaultWidth;
			}
		}

		// Scale mode: a total over width is scaled proportionally, so 300 + 300 into 400 becomes
		// 200 + 200 and the offset is left alone. Otherwise the offset becomes page left margin +
		// table left margin + half the spare width, e.g. width 500 and total 300 adds 100.
		if (this.getLayoutMode() == 2) {
			double total = 0.0D;
			for (int i = 0; i < this.columnWidths.length; i++) {
				total += this.columnWidths[i];
			}

			if (total > width) {
				while (index < this.columnWidths.length) {
					this.columnWidths[index] = this.columnWidths[index] * width / total;
					index++;
				}
				return;
			}

			// center the table horizontally
			this.setOffset((float) ((page != null ? page.getPageSize().getMargin().getLlx() : 0.0D)
					+ this.getMargins().getLlx() + (width - total) / 2.0D));
		}
	}

	/**
	 * Appends a closed rounded-rectangle path between the two corners, with straight edges
	 * shortened by radius at each end and quadratic curves through each corner point, then a paint
	 * command. Nothing is emitted for a null border or a line width of exactly zero.
	 */
	public static void appendCellBorder(GraphicsState border, SizePair topLeft, SizePair bottomRight,
			NodeList2 output, double radius) {
		if (border != null && Double.doubleToRawLongBits(border.getLineWidth()) != 0L) {
			output.add(new ContentElement.SetLineStyle(border.getColor().toAwt().toArgbInt()));
			output.add(new ContentElement.SetLineWidth(border.getLineWidth()));
			output.add(new ContentElement.MoveTo(topLeft.getWidth() + radius, topLeft.getHeight()));
			output.add(new ContentElement.LineTo(bottomRight.getWidth() - radius, topLeft.getHeight()));
			output.add(new ContentElement.QuadraticTo(bottomRight.getWidth(), topLeft.getHeight(),
					bottomRight.getWidth(), topLeft.getHeight() - radius));
			output.add(new ContentElement.LineTo(bottomRight.getWidth(), bottomRight.getHeight() + radius));
			output.add(new ContentElement.QuadraticTo(bottomRight.getWidth(), bottomRight.getHeight(),
					bottomRight.getWidth() - radius, bottomRight.getHeight()));
			output.add(new ContentElement.LineTo(topLeft.getWidth() + radius, bottomRight.getHeight()));
			output.add(new ContentElement.QuadraticTo(topLeft.getWidth(), bottomRight.getHeight(), topLeft.getWidth(),
					bottomRight.getHeight() + radius));
			output.add(new ContentElement.LineTo(topLeft.getWidth(), topLeft.getHeight() - radius));
			output.add(new ContentElement.QuadraticTo(topLeft.getWidth(), topLeft.getHeight(),
					topLeft.getWidth() + radius, topLeft.getHeight()));
			output.add(new ContentElement.PaintPath());
		}
	}

	/**
	 * Appends one side of the shading path: when rounded, a quadratic curve with start as the
	 * control point ending at control; otherwise straight lines through start and control. Both
	 * cases end with a line to end.
	 */
	private static void appendEdge(SizePair start, SizePair control, SizePair end, boolean rounded,
			NodeList2 output) {
		if (rounded) {
			output.add(new ContentElement.QuadraticTo(start.getWidth(), start.getHeight(), control.getWidth(),
					control.getHeight()));
		} else {
			output.add(new ContentElement.LineTo(start.getWidth(), start.getHeight()));
			output.add(new ContentElement.LineTo(control.getWidth(), control.getHeight()));
		}

		output.add(new ContentElement.LineTo(end.getWidth(), end.getHeight()));
	}

	/**
	 * Moves the content of the first count rows into output and empties each row's list so the
	 * same commands are not emitted again on a later flush. Null rows are skipped.
	 */
	private void flushRows(NodeList2 output, int count) {
		for (int i = 0; i < count; i++) {
			if (this.getRows().getItem(i) != null) {
				output.addAll(this.getRows().getItem(i).getContent());
				this.getRows().getItem(i).getContent().clear();
			}
		}
	}

	/**
	 * Converts a length with an optional unit suffix: "cm" and "inch" are found anywhere but the
	 * last 2 or 4 characters are cut, so the suffix must end the string. "2inch" gives 2 * 72 =
	 * 144; plain "50" gives 50.
	 */
	public static double parseLength(String value) {
		if (StringUtils2.indexOfOrdinal(value, "cm") != -1) {
			return Convert.ToDouble(StringUtils2.substringRange(value, 0, value.length() - 2), null)
					* 28.7D;
		}

		if (StringUtils2.indexOfOrdinal(value, "inch") != -1) {
			return Convert.ToDouble(StringUtils2.substringRange(value, 0, value.length() - 4), null)
					* 72.0D;
		}

		return Convert.ToDouble(value, null);
	}

	/**
	 * Estimates the width a nested table needs, used by the outer table's first pass as extra
	 * width for the cell holding it.
	 */
	private double computeTotalWidth() {
		// Called only to size columnWidths; the 1000 width and null page have no effect on the
		// result because every entry is zeroed next.
		this.computeColumnWidths(1000.0D, null);
		double[] widths = new double[ArrayBase.asArray(this.columnWidths).getTotalLength()];

		for (int i = 0; i < ArrayBase.asArray(widths).getTotalLength(); i++) {
			widths[i] = 0.0D;
		}

		for (int rowIndex = 0; rowIndex < this.getRows().getCount(); rowIndex++) {
			TableRow row = this.getRows().getItem(rowIndex);
			if (row != null) {
				// Applies the table's defaults to the row before its cells are measured.
				row.applyDefaults(this);

				for (int cellIndex = 0; cellIndex < row.getCells().getCount(); cellIndex++) {
					TableCell cell = row.getCells().getItem(cellIndex);
					if (cell.getContent() != null) {
						// Each column keeps the largest left-plus-right border span of any cell in
						// it, e.g. spans 2 and 3 in one column give 3.
						double span = getBorderSpanUpper(cell.getContent());
						if (widths[cellIndex] < span) {
							widths[cellIndex] = span;
						}
					}

					TableLayout nested = cell.findLayoutItem();
					if (nested != null) {
						// Nested tables add their own total recursively on top of the border span.
						widths[cellIndex] += nested.computeTotalWidth();
					}
				}
			}
		}

		double total = 0.0D;
		for (int i = 0; i < ArrayBase.asArray(widths).getTotalLength(); i++) {
			total += widths[i];
		}

		return total;
	}

	/**
	 * Null border counts as zero width.
	 */
	private static double getBorderWidth(GraphicsState border) {
		if (border == null) {
			return 0.0D;
		}

		return border.getLineWidth();
	}

	/**
	 * Draws the border of the box between topLeft and bottomRight. Mode 1 with equal sides gives a
	 * rounded frame; equal sides otherwise give one rectangle (two when doubled); unequal sides
	 * give four separate lines plus second lines for doubled sides.
	 */
	static void drawCellBorders(CellBorderSet borderSet, SizePair topLeft, SizePair bottomRight, NodeList2 output,
			int mode) {
		if (borderSet == null) {
			return;
		}

		// Half of each line width, used to shift lines because a stroke spreads equally on both
		// sides of its path.
		double leftHalf = getBorderWidth(borderSet.getLeft()) / 2.0D;
		double rightHalf = getBorderWidth(borderSet.getRight()) / 2.0D;
		double bottomHalf = getBorderWidth(borderSet.getBottom()) / 2.0D;
		double topHalf = getBorderWidth(borderSet.getTop()) / 2.0D;
		// Rounded frame drawn with the bottom border's style and borderSet.getWidth() as the
		// corner radius.
		if (mode == 1 && borderSet.hasEqualBorders()) {
			appendCellBorder(borderSet.getBottom(),
					new SizePair(topLeft.getWidth() - leftHalf, topLeft.getHeight() + bottomHalf),
					new SizePair(bottomRight.getWidth() + rightHalf, bottomRight.getHeight() - topHalf), output,
					borderSet.getWidth());
			return;
		} else if (borderSet.hasEqualBorders()) {
			GraphicsState border = borderSet.getBottom();
			SizePair start = new SizePair(topLeft.getWidth() - leftHalf, bottomHalf + topLeft.getHeight());
			SizePair end = new SizePair(bottomRight.getWidth() + rightHalf, bottomRight.getHeight() - topHalf);
			if (border != null && Double.doubleToRawLongBits(border.getLineWidth()) != 0L) {
				output.add(new ContentElement.SetLineStyle(border.getColor().toAwt().toArgbInt()));
				output.add(new ContentElement.SetLineWidth(border.getLineWidth()));
				output.add(new ContentElement.AppendRect(start.getWidth(), start.getHeight(),
						end.getWidth() - start.getWidth(), end.getHeight() - start.getHeight()));
				output.add(new ContentElement.PaintPath());
				if (border.isDoubled()) {
					// second, outer rectangle for a double border
					float gap = border.getLineWidth() * 2.0F;
					double inset = gap;
					double grow = gap * 2.0F;
					output.add(new ContentElement.AppendRect(start.getWidth() - inset, start.getHeight() + inset,
							end.getWidth() - start.getWidth() + grow, end.getHeight() - start.getHeight() - grow));
					output.add(new ContentElement.PaintPath());
				}
				return;
			}
		} else {
			// Unequal sides: each side is a separate line with its own color and width. The two
			// horizontal lines extend by the full width of the side borders so the corners are
			// covered.
			GraphicsState bottom = borderSet.getBottom();
			double leftOuter = leftHalf * 2.0D;
			SizePair bottomStart = new SizePair(topLeft.getWidth() - leftOuter, topLeft.getHeight() + bottomHalf);
			double rightOuter = 2.0D * rightHalf;
			appendLine(output, bottom, bottomStart,
					new SizePair(bottomRight.getWidth() + rightOuter, topLeft.getHeight() + bottomHalf));
			appendLine(output, borderSet.getRight(), new SizePair(bottomRight.getWidth() + rightHalf, topLeft.getHeight()),
					new SizePair(bottomRight.getWidth() + rightHalf, bottomRight.getHeight()));
			appendLine(output, borderSet.getTop(),
					new SizePair(bottomRight.getWidth() + rightOuter, bottomRight.getHeight() - topHalf),
					new SizePair(topLeft.getWidth() - leftOuter, bottomRight.getHeight() - topHalf));
			appendLine(output, borderSet.getLeft(), new SizePair(topLeft.getWidth() - leftHalf, bottomRight.getHeight()),
					new SizePair(topLeft.getWidth() - leftHalf, topLeft.getHeight()));
			// A doubled side gets a gap of twice its line width, used to offset its second line;
			// single or null sides get 0.
			double leftGap;
			if (borderSet.getLeft() != null && borderSet.getLeft().isDoubled()) {
				leftGap = borderSet.getLeft().getLineWidth() * 2.0F;
			} else {
				leftGap = 0.0D;
			}

			double rightGap;
			if (borderSet.getRight() != null && borderSet.getRight().isDoubled()) {
				rightGap = borderSet.getRight().getLineWidth() * 2.0F;
			} else {
				rightGap = 0.0D;
			}

			double bottomGap;
			if (borderSet.getBottom() != null && borderSet.getBottom().isDoubled()) {
				bottomGap = borderSet.getBottom().getLineWidth() * 2.0F;
			} else {
				bottomGap = 0.0D;
			}

			double topGap;
			if (borderSet.getTop() != null && borderSet.getTop().isDoubled()) {
				topGap = borderSet.getTop().getLineWidth() * 2.0F;
			} else {
				topGap = 0.0D;
			}

			// second lines of double borders
			if (Double.doubleToRawLongBits(bottomGap) != 0L) {
				if (borderSet.getRight() == null || !borderSet.getRight().isDoubled()) {
					appendLine(output, borderSet.getBottom(),
							new SizePair(bottomRight.getWidth() + rightHalf, topLeft.getHeight() + bottomHalf + bottomGap),
							new SizePair(bottomRight.getWidth() + rightHalf, topLeft.getHeight() + bottomHalf));
				}

				appendLine(output, borderSet.getBottom(),
						new SizePair(topLeft.getWidth() - leftOuter - leftGap, topLeft.getHeight() + bottomHalf + bottomGap),
						new SizePair(bottomRight.getWidth() + rightOuter + rightGap,
								topLeft.getHeight() + bottomHalf + bottomGap));
				if (!borderSet.getLeft().isDoubled()) {
					appendLine(output, borderSet.getLeft(),
							new SizePair(topLeft.getWidth() - leftHalf, topLeft.getHeight() + bottomHalf + bottomGap),
							new SizePair(topLeft.getWidth() - leftHalf, topLeft.getHeight() + bottomHalf));
				}
			}

			if (Double.doubleToRawLongBits(rightGap) != 0L) {
				if (!borderSet.getTop().isDoubled()) {
					appendLine(output, borderSet.getTop(),
							new SizePair(bottomRight.getWidth() + rightOuter, bottomRight.getHeight() - topHalf),
							new SizePair(bottomRight.getWidth() + rightOuter + rightGap, bottomRight.getHeight() - topHalf));
				}

				appendLine(output, borderSet.getRight(),
						new SizePair(bottomRight.getWidth() + rightGap + rightHalf, topLeft.getHeight() + bottomGap),
						new SizePair(bottomRight.getWidth() + rightGap + rightHalf, bottomRight.getHeight() - topGap));
				if (!borderSet.getBottom().isDoubled()) {
					appendLine(output, borderSet.getBottom(),
							new SizePair(bottomRight.getWidth() + rightOuter, topLeft.getHeight() + bottomHalf),
							new SizePair(bottomRight.getWidth() + rightGap + rightOuter, topLeft.getHeight() + bottomHalf));
				}
			}

			if (Double.doubleToRawLongBits(topGap) != 0L) {
				if (!borderSet.getLeft().isDoubled()) {
					appendLine(output, borderSet.getLeft(),
							new SizePair(topLeft.getWidth() - leftHalf, bottomRight.getHeight() - topHalf),
							new SizePair(topLeft.getWidth() - leftHalf, bottomRight.getHeight() - topHalf - topGap));
				}

				appendLine(output, borderSet.getTop(),
						new SizePair(bottomRight.getWidth() + rightOuter + rightGap,
								bottomRight.getHeight() - topHalf - topGap),
						new SizePair(topLeft.getWidth() - leftOuter - leftGap, bottomRight.getHeight() - topHalf - topGap));
				if (!borderSet.getRight().isDoubled()) {
					appendLine(output, borderSet.getRight(), new SizePair(bottomRight.getWidth() + rightHalf, bottomRight.getHeight()),
							new SizePair(bottomRight.getWidth() + rightHalf, bottomRight.getHeight() - topGap));
				}
			}

			if (Double.doubleToRawLongBits(leftGap) != 0L) {
				appendLine(output, borderSet.getLeft(),
						new SizePair(topLeft.getWidth() - leftHalf - leftGap, bottomRight.getHeight() - topGap),
						new SizePair(topLeft.getWidth() - leftHalf - leftGap, topLeft.getHeight() + bottomGap));
				if (!borderSet.getTop().isDoubled()) {
					appendLine(output, borderSet.getRight(),
							new SizePair(topLeft.getWidth() - leftOuter, bottomRight.getHeight() - topHalf),
							new SizePair(topLeft.getWidth() - leftOuter - leftGap, bottomRight.getHeight() - topHalf));
				}
			}
		}
	}

	/**
	 * Full thickness of a border, line width times its multiplier; null gives 0.
	 */
	static double getBorderSpan(GraphicsState border) {
		if (border == null) {
			return 0.0D;
		}

		return border.getLineWidth() * border.getLineMultiplier();
	}

	/**
	 * One straight stroked segment in the border's color and width, skipped for a null border or a
	 * line width of exactly zero.
	 */
	private static void appendLine(NodeList2 output, GraphicsState border, SizePair from, SizePair to) {
		if (border != null && Double.doubleToRawLongBits(border.getLineWidth()) != 0L) {
			output.add(new ContentElement.SetLineStyle(border.getColor().toAwt().toArgbInt()));
			output.add(new ContentElement.SetLineWidth(border.getLineWidth()));
			output.add(new ContentElement.MoveTo(from.getWidth(), from.getHeight()));
			output.add(new ContentElement.LineTo(to.getWidth(), to.getHeight()));
			output.add(new ContentElement.PaintPath());
		}
	}

	/**
	 * Fills a rectangle with color. corners == 0 gives a plain rectangle; otherwise the bits 1, 2,
	 * 4 and 8 choose which of the four edges built by appendEdge end in a curve, e.g. 5 (1 | 4)
	 * rounds the first and third. A null color emits nothing.
	 */
	static void drawCellShading(SizePair origin, double width, double height, Color2 color, NodeList2 output,
			int corners, double radius) {
		if (color == null) {
			return;
		}

		if (corners == 0) {
			output.add(new ContentElement.AppendRect(origin.getWidth(), origin.getHeight(), width, height));
		} else {
			// each bit of corners selects a rounded corner
			double right = origin.getWidth() + width;
			double bottom = origin.getHeight() + height;
			output.add(new ContentElement.MoveTo(origin.getWidth(), origin.getHeight() - radius));
			double innerRight = right - radius;
			appendEdge(origin, new SizePair(origin.getWidth() + radius, origin.getHeight()),
					new SizePair(innerRight, origin.getHeight()), (corners & 1) == 1, output);
			double outerBottom = bottom + radius;
			appendEdge(new SizePair(right, origin.getHeight()), new SizePair(right, origin.getHeight() - radius),
					new SizePair(right, outerBottom), (corners & 2) == 2, output);
			appendEdge(new SizePair(right, bottom), new SizePair(innerRight, bottom),
					new SizePair(origin.getWidth() + radius, bottom), (corners & 4) == 4, output);
			appendEdge(new SizePair(origin.getWidth(), bottom), new SizePair(origin.getWidth(), outerBottom),
					new SizePair(origin.getWidth(), origin.getHeight() - radius), (corners & 8) == 8, output);
		}

		// The fill commands carry the color as an ARGB int.
		output.add(new ContentElement.InvokeXObject(color.toAwt().toArgbInt()));
		output.add(new ContentElement.EndFormObject());
	}

	/**
	 * Vertical thickness of a border set: bottom plus top spans, e.g. bottom 1 x 2 and top 0.5 x 2
	 * give 3. Null sides count as 0.
	 */
	static double getBorderSpanLower(CellBorderSet borderSet) {
		double span = 0.0D;
		if (borderSet != null) {
			if (borderSet.getBottom() != null) {
				span = 0.0D + borderSet.getBottom().getLineWidth() * borderSet.getBottom().getLineMultiplier();
			}

			if (borderSet.getTop() != null) {
				span += borderSet.getTop().getLineWidth() * borderSet.getTop().getLineMultiplier();
			}
		}

		return span;
	}

	/**
	 * Horizontal thickness: left plus right spans, computed like getBorderSpanLower.
	 */
	private static double getBorderSpanUpper(CellBorderSet borderSet) {
		double span = 0.0D;
		if (borderSet != null) {
			if (borderSet.getLeft() != null) {
				span = 0.0D + borderSet.getLeft().getLineWidth() * borderSet.getLeft().getLineMultiplier();
			}

			if (borderSet.getRight() != null) {
				span += borderSet.getRight().getLineWidth() * borderSet.getRight().getLineMultiplier();
			}
		}

		return span;
	}

	public final CellBorderSet getDefaultCellBorder() {
		return this.defaultCellBorder;
	}

	public final void setDefaultCellBorder(CellBorderSet defaultCellBorder) {
		this.defaultCellBorder = defaultCellBorder;
	}

	public final String getWidthValue() {
		return this.widthValue;
	}

	public final Color2 getCellStyle() {
		return this.cellStyle;
	}

	public final void setBorders(CellBorderSet borders) {
		this.borders = borders;
	}

	public final void setRowStyle(ShapeStyle rowStyle) {
		this.rowStyle = rowStyle;
	}

	public final void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public final CellBorderSet getBorders() {
		return this.borders;
	}

	public final String getWidthSpec() {
		return this.widthSpec;
	}

	public final Rectangle2 getPadding() {
		return this.padding;
	}

	public final void setWidthMode(int widthMode) {
		this.widthMode = widthMode;
	}

	public final void setFloatMode(int floatMode) {
		this.floatMode = floatMode;
	}

	public final ElementList getRows() {
		return this.rows;
	}

	public final int getLayoutMode() {
		return this.layoutMode;
	}

	public final void setPadding(Rectangle2 padding) {
		this.padding = padding;
	}

	public final void setWidthSpec(String widthSpec) {
		this.widthSpec = widthSpec;
	}

	public final int getRepeatingRowsCount() {
		return this.repeatingRowsCount;
	}

	public final ShapeStyle getRowStyle() {
		return this.rowStyle;
	}

	public final void setResolvedWidth(float resolvedWidth) {
		this.resolvedWidth = resolvedWidth;
	}

	public final void setRepeatingRowsCount(int repeatingRowsCount) {
		this.repeatingRowsCount = repeatingRowsCount;
	}

	public final int getWidthMode() {
		return this.widthMode;
	}

	/**
	 * Indexes past the end reuse the last width, e.g. widths [100, 80] and index 3 give 80;
	 * columnWidths must hold at least one entry.
	 */
	final double getColumnWidthAt(int index) {
		return index > this.columnWidths.length - 1 ? this.columnWidths[this.columnWidths.length - 1]
				: this.columnWidths[index];
	}

	public final int getFloatMode() {
		return this.floatMode;
	}

	public final TableLayout getParentTable() {
		return this.parentTable;
	}

	public final boolean isAutoFit() {
		return this.autoFit;
	}

	public final int getIndent() {
		return this.indent;
	}

	public final void setCellStyle(Color2 cellStyle) {
		this.cellStyle = cellStyle;
	}

	public final float getResolvedWidth() {
		return this.resolvedWidth;
	}

	public final void setOffset(float offset) {
		this.offset = offset;
	}

	public final void setWidthValue(String widthValue) {
		this.widthValue = widthValue;
	}

	/**
	 * Created on first read, so callers and deepClone always get an instance.
	 */
	public final ShapeStyle getInsets() {
		if (this.insets == null) {
			this.insets = new ShapeStyle();
		}

		return this.insets;
	}

	final ShapeStyle[] getRowArray() {
		return this.rowArray;
	}

	/**
	 * Lays out rows from the cursor (x[0], y[0]) into output and returns true when the table is
	 * complete, false when a page break leaves rows over. x and y are updated in place. With
	 * measureOnly the mode 1/2 continuation path returns true without changing rows.
	 */
	final boolean layoutRows(double[] x, double[] y, boolean measureOnly, double width, double height, Page page,
			boolean fixedLayout, NodeList2 output) {
		// Stored so isFixedLayout and the recursive call in mode 2 can read it.
		this.fixedLayout = fixedLayout;
		this.computeColumnWidths(width, page);
		// Explicit offset and resolved width replace the caller's cursor; margins and border
		// widths are then applied on top.
		if (Double.doubleToRawLongBits(this.getOffset()) != 0L) {
			x[0] = this.getOffset();
		}

		if (Double.doubleToRawLongBits(this.getResolvedWidth()) != 0L) {
			y[0] = page.getBounds().getHeight() - this.getResolvedWidth();
		}

		if (this.getMargins() != null) {
			// The cursor moves down by the margins' urx value and right by their llx value.
			y[0] -= this.getMargins().getUrx();
			x[0] += this.getMargins().getLlx();
		}

		double tableWidth = 0.0D;
		double leftBorderWidth;
		if (this.getBorders() != null && this.getBorders().getLeft() != null) {
			leftBorderWidth = this.getBorders().getLeft().getLineWidth();
		} else {
			leftBorderWidth = 0.0D;
		}

		CellBorderSet borderSet = this.getBorders();
		if (borderSet != null && borderSet.getBottom() != null) {
			y[0] -= (double) borderSet.getBottom().getLineWidth();
		}

		x[0] += leftBorderWidth;
		// The corner after margins and border widths; later used as the origin of the table border
		// and shading.
		double startY = y[0];
		double startX = x[0];
		this.laidOutRows = 0;
		// First pass only. Widths are rebuilt from content, then spanned cells are expanded into
		// copies; later calls skip this because rows already hold the copies.
		if (!this.laidOut) {
			int columnCount = this.columnWidths.length;
			double[] extraWidths = new double[columnCount];
			for (int i = 0; i < columnCount; i++) {
				extraWidths[i] = 0.0D;
				// In width mode 1 the columns start at zero so content alone decides them.
				if (this.widthMode == 1) {
					this.columnWidths[i] = 0.0D;
				}
			}

			int maxCells = 0;
			for (int rowIndex = 0; rowIndex < this.getRows().getCount(); rowIndex++) {
				TableRow row = this.getRows().getItem(rowIndex);
				if (row != null) {
					if (row.getCells().getCount() > maxCells) {
						maxCells = row.getCells().getCount();
					}

					row.applyDefaults(this);

					for (int cellIndex = 0; cellIndex < row.getCells().getCount(); cellIndex++) {
						TableCell cell = row.getCells().getItem(cellIndex);
						if (cell.getContent() != null) {
							double span = getBorderSpanUpper(cell.getContent());
							// The bounds check guards this array. The nested-table addition
							// below is bounded the same way.
							if (cellIndex < columnCount && extraWidths[cellIndex] < span) {
								extraWidths[cellIndex] = span;
							}
						}

						TableLayout nested = cell.findLayoutItem();
						if (nested != null && cellIndex < columnCount) {
							extraWidths[cellIndex] += nested.computeTotalWidth();
						}
					}
				}
			}

			// Even split, e.g. width 600 and a widest row of 4 cells give 150 per column.
			if (this.getWidthMode() == 2) {
				double share = width / maxCells;
				for (int i = 0; i < maxCells; i++) {
					this.columnWidths[i] = share;
				}
			}

			// Border and nested-table widths are added unless autoWidth is set.
			if (!this.autoWidth) {
				for (int i = 0; i < columnCount; i++) {
					this.columnWidths[i] += extraWidths[i];
				}
			}

			for (int rowIndex = 0; rowIndex < this.getRows().getCount(); rowIndex++) {
				TableRow row = this.getRows().getItem(rowIndex);
				// Width mode 1: a cell whose first child is an EditableShape widens its column to
				// the measured label plus cell padding plus that column's extra width. Cells
				// spanning rows do not widen a column.
				if (row != null && this.widthMode == 1) {
					// widen columns to fit editable content
					for (int cellIndex = 0; cellIndex < row.getCells().getCount(); cellIndex++) {
						TableCell cell = row.getCells().getItem(cellIndex);
						if (cell.getChildren().getCount() > 0) {
							double cellPadding = cell.getBorders() != null
									? cell.getBorders().getLlx() + cell.getBorders().getLly() : 0.0D;
							double current = this.columnWidths[cellIndex];
							double required;
							if (Coercions.isInstanceOf(cell.getChildren().getItem(0), EditableShape.class)) {
								EditableShape shape = Coercions.castOrNull(cell.getChildren().getItem(0), EditableShape.class);
								required = shape.getHelper().measureMetric(shape.getLabel()) + cellPadding
										+ extraWidths[cellIndex] + 0.01D;
							} else {
								required = 0.0D;
							}

							if (required > current && cell.getRowSpan() == 1) {
								this.columnWidths[cellIndex] = required;
							}
						}
					}

					// Float mode 0 scales every column so the total fits, e.g. total 800 in width
					// 600 multiplies each by 0.75; this check runs after each row.
					if (this.getFloatMode() == 0) {
						double total = 0.0D;
						for (int i = 0; i < this.columnWidths.length; i++) {
							total += this.columnWidths[i];
						}

						if (width < total) {
							double scale = width / total;
							for (int i = 0; i < this.columnWidths.length; i++) {
								this.columnWidths[i] *= scale;
							}
						}
					}
				}
			}

			// expand spanned cells into placeholder copies
			for (int rowIndex = 0; rowIndex < this.getRows().getCount(); rowIndex++) {
				TableRow row = this.getRows().getItem(rowIndex);
				if (row != null) {
					for (int cellIndex = 0; cellIndex < row.getCells().getCount(); cellIndex++) {
						TableCell cell = row.getCells().getItem(cellIndex);
						// Every cell takes its column's width before span expansion.
						cell.setWidth(this.getColumnWidthAt(cellIndex));
						// A spanned cell not yet expanded gets a deep copy, sharing its children,
						// at each other position in the block it covers; each copy is inserted at
						// its column, or appended when the row is shorter.
						if ((cell.getColSpan() != 1 || cell.getRowSpan() != 1) && !cell.isWidthFixed()) {
							for (int spanRow = rowIndex; spanRow < cell.getColSpan() + rowIndex; spanRow++) {
								for (int spanColumn = cellIndex; spanColumn < cell.getRowSpan() + cellIndex; spanColumn++) {
									if (spanRow != rowIndex || spanColumn != cellIndex) {
										TableCell copy = Coercions.castOrNull(cell.deepClone(), TableCell.class);
										copy.setChildren(cell.getChildren());
										// Positions past the last row mark the last row's cell in
										// this column as not filled and give it the span instead
										// of inserting a copy.
										if (spanRow > this.getRows().getCount() - 1) {
											this.getRows().getItem(this.getRows().getCount() - 1).getCells()
													.getItem(cellIndex).setFilled(false);
											this.getRows().getItem(this.getRows().getCount() - 1).getCells()
													.getItem(cellIndex).setColSpan(cell.getColSpan());
										} else {
											TableRow target = this.getRows().getItem(spanRow);
											if (target.getCells().getCount() > spanColumn) {
												target.getCells().insert(spanColumn, copy);
											} else {
												target.getCells().add(copy);
											}

											// Copies are marked width-fixed so they are not
											// expanded again; the break handling below uses that
											// mark to find spanned cells.
											copy.fixWidth(true);
											// Only the copy at the far corner of the block keeps
											// the spans; the others become filled 1 x 1 cells.
											if (spanRow != cell.getColSpan() + rowIndex - 1
													|| spanColumn != cell.getRowSpan() + cellIndex - 1) {
												copy.setRowSpan(1);
												copy.setColSpan(1);
												copy.setFilled(true);
											}
										}
									}
								}
							}

							cell.setFilled(true);
						}
					}
				}
			}

			this.laidOut = true;
		}

		double rowX = x[0];
		double rowY = y[0];
		TableRow headerRow;
		// With an element set, row 0 is cloned with that element as its only first-cell content
		// and laid out on copied cursors, so the real cursor does not move and only its height is
		// measured.
		if (this.element == null) {
			headerRow = null;
		} else {
			headerRow = Coercions.castOrNull(this.getRows().getItem(0).deepClone(), TableRow.class);
			TableCell firstCell = headerRow.getCells().getItem(0);
			firstCell.getChildren().clear();
			firstCell.getChildren().addLast(this.element);
			double[] headerY = {rowY};
			double[] headerX = {rowX};
			int[] pendingIndexRef = {this.pendingIndex};
			int[] pendingCountRef = {this.pendingCount};
			headerRow.layoutOnPage(this, headerY, headerX, measureOnly, pendingIndexRef, pendingCountRef, width, height,
					page, new int[]{0});
			this.pendingIndex = pendingIndexRef[0];
			this.pendingCount = pendingCountRef[0];
		}

		// Height given to each row, increased by the header row's height so the header can be laid
		// out after the loop.
		double rowHeight = height + (headerRow == null ? 0.0D : headerRow.getRowHeight());
		int rowIndex = 0;
		boolean finished;
		while (true) {
			if (rowIndex >= this.getRows().getCount()) {
				finished = true;
				break;
			}

			TableRow row = this.getRows().getItem(rowIndex);
			// Repeating rows take rowStyle and its fill color before layout.
			if (this.getRowStyle() != null && rowIndex < this.getRepeatingRowsCount()) {
				Iterator cellIterator = row.getCells().iterator();

				while (cellIterator.hasNext()) {
					TableCell cell = (TableCell) cellIterator.next();
					cell.propagateLayout(this.getRowStyle());
					cell.setAlignment(Color2.fromAwt(this.rowStyle.getFillColorArgb()));
				}
			}

			int[] pendingIndexRef = {this.pendingIndex};
			int[] pendingCountRef = {this.pendingCount};
			int[] rowIndexRef = {rowIndex};
			// A null row or one marked new-page stops the loop as a break. layoutOnPage may move
			// rowIndexRef, and the loop resumes after the index it returns.
			boolean fits = row != null && !row.isNewPage()
					&& row.layoutOnPage(this, y, x, measureOnly, pendingIndexRef, pendingCountRef, width, rowHeight, page,
							rowIndexRef);

			this.pendingIndex = pendingIndexRef[0];
			this.pendingCount = pendingCountRef[0];
			int currentIndex = rowIndexRef[0];
			if (fits) {
				x[0] = startX;
				// Tracks the largest row extent read through getContentHeight; this value later
				// serves as the table width for its border and shading.
				if (row.getContentHeight() > tableWidth) {
					tableWidth = row.getContentHeight();
				}

				rowIndex = currentIndex + 1;
				this.laidOutRows = rowIndex;
				continue;
			}

			if (!measureOnly && row != null) {
				if (row.isFixedHeight()) {
					NodeList2 rowContent = row.getContent();
					for (int cellIndex = 0; cellIndex < row.getCells().getCount(); cellIndex++) {
						TableCell cell = row.getCells().getItem(cellIndex);
						// A spanned copy cut by the break is continued: the rows above are
						// searched for the first cell that is not filled, its bounds are cloned
						// with the bottom moved to this cell's top, and its content is laid out
						// into this row.
						if (cell.getColSpan() > 1 && cell.isWidthFixed()) {
							// continue a spanned cell that was split by the page break
							int sourceRow;
							for (sourceRow = currentIndex - 1; sourceRow >= 0
									&& this.getRows().getItem(sourceRow).getCells().getItem(cellIndex).isFilled(); sourceRow--) {
							}

							// No unfilled cell above falls back to row 0.
							if (sourceRow == -1) {
								sourceRow = 0;
							}

							Rect bounds = Coercions.castOrNull(
									this.getRows().getItem(sourceRow).getCells().getItem(cellIndex).getBounds().clone(),
									Rect.class);
							TableCell continuation = Coercions.castOrNull(cell.deepClone(), TableCell.class);
							continuation.setBounds(bounds);
							continuation.getBounds().setBottom(cell.getBounds().getTop());
							rowContent.addAll(continuation.layoutContent(this, page, 0.0D, false));
							// When the continuation reports no children left, the cells of this
							// column in the following rows lose their children up to the next
							// spanned cell, and this cell keeps its own.
							if (continuation.getChildren().getCount() <= continuation.getRowEnd()) {
								for (int clearRow = this.getRepeatingRowsCount() + cellIndex; clearRow < this.getRows()
										.getCount(); clearRow++) {
									this.getRows().getItem(clearRow).getCells().getItem(cellIndex).getChildren().clear();
									if (this.getRows().getItem(clearRow).getCells().getItem(cellIndex).getColSpan() > 1) {
										break;
									}
								}
								continue;
							}

							cell.setChildren(continuation.getChildren());
						}
					}
				}

				if (row.getContentHeight() > tableWidth) {
					tableWidth = row.getContentHeight();
				}

				// Clearing the flag lets the row be laid out on the next call instead of breaking
				// again.
				if (row.isNewPage()) {
					row.setNewPage(false);
				}

				// After i clones are inserted, original row i sits at 2 * i. With two repeating
				// rows [R0, R1, ...] becomes [R0', R0, R1, ...], then [R0', R1', R0, R1, ...].
				for (int i = 0; i < this.getRepeatingRowsCount(); i++) {
					this.getRows().insertItem(i,
							Coercions.castOrNull(this.getRows().getItem(2 * i).deepClone(), TableRow.class));
				}

				if ((this.getFloatMode() == 0 || this.getFloatMode() == 2) && this.isAutoFit()) {
					// Rows placed past the repeating ones are flushed to output, and setRange is
					// called on the rows after the repeating ones with the placed count.
					int placedRows = currentIndex - this.getRepeatingRowsCount();
					if (placedRows > 0) {
						this.flushRows(output, currentIndex);
						this.getRows().setRange(this.getRepeatingRowsCount(), placedRows);
					}

					// If nothing was placed and the row is neither fixed-height nor overflowed,
					// content built for the first repeatingRowsCount + 1 rows is dropped.
					if (placedRows <= 0 && !row.isFixedHeight() && !row.isOverflowed()) {
						for (int i = 0; i <= this.getRepeatingRowsCount(); i++) {
							this.getRows().getItem(i).getContent().clear();
						}
					}

					this.laidOutRows = placedRows;
				}
			}

			finished = false;
			break;
		}

		// Output is finished here unless float mode 2 is still continuing. The border and shading
		// are skipped when only repeating rows would be inside them.
		if (finished || this.getFloatMode() != 2) {
			this.flushRows(output, this.getRows().getCount());
			if (this.getBorders() != null && (this.laidOutRows > 0 || this.getRepeatingRowsCount() == 0)) {
				drawCellBorders(this.getBorders(), new SizePair(startX, startY), new SizePair(startX + tableWidth, y[0]),
						output, this.getIndent());
				// The cursor drops below the table's top border.
				y[0] -= getBorderSpan(this.getBorders().getTop());
			}

			if (this.getCellStyle() != null && (this.laidOutRows > 0 || this.getRepeatingRowsCount() == 0)) {
				// background goes before everything already emitted
				NodeList2 shading = new NodeList2();
				drawCellShading(new SizePair(startX, startY), tableWidth, y[0] - startY, this.getCellStyle(), shading, 0,
						0.0D);

				// Inserting from last to first at index 0 keeps the shading commands in order and
				// places them before all earlier output.
				for (int i = shading.size() - 1; i >= 0; i--) {
					output.insertAt(0, shading.get(i));
				}
			}
		}

		// Float mode 1 always, and float mode 2 once complete, re-queue rows for the next layout
		// instead of leaving them in place.
		if (this.getFloatMode() == 1 || finished && this.getFloatMode() == 2) {
			if (this.getFloatMode() == 2) {
				x[0] -= leftBorderWidth;
			}

			if (measureOnly) {
				finished = true;
			} else {
				// When pendingCount exceeds pendingIndex, a null sentinel row is appended once;
				// when the sentinel sits at laidOutRows it is removed and the repeating rows are
				// re-inserted without their first pendingIndex cells.
				if (this.pendingCount > this.pendingIndex) {
					if (!this.rowsCleared) {
						this.getRows().addItem(null);
						this.rowsCleared = true;
					}

					if (this.getRows().getItem(this.laidOutRows) == null) {
						this.getRows().removeAt(this.laidOutRows);
						this.rowsCleared = false;

						for (int i = 0; i < this.getRepeatingRowsCount(); i++) {
							this.getRows().insertItem(i,
									Coercions.castOrNull(this.getRows().getItem(2 * i).deepClone(), TableRow.class));
							TableRow repeated = this.getRows().getItem(i);
							if (repeated.getCells().getCount() > this.pendingIndex) {
								repeated.getCells().removeRange(0, this.pendingIndex);
							}
						}
					}

					// Each laid-out row is cloned back in without its first pendingIndex cells,
					// and the clone is also appended to the end.
					for (int i = this.getRepeatingRowsCount(); i < this.laidOutRows; i++) {
						this.getRows().insertItem(i, Coercions.castOrNull(
								this.getRows().getItem(2 * i - this.getRepeatingRowsCount()).deepClone(), TableRow.class));
						TableRow moved = this.getRows().getItem(i);
						if (moved.getCells().getCount() > this.pendingIndex) {
							moved.getCells().removeRange(0, this.pendingIndex);
							this.getRows().addItem(moved);
						}
					}
				}

				this.getRows().setRange(this.getRepeatingRowsCount(), this.laidOutRows - this.getRepeatingRowsCount());
				// With only repeating rows left the table is done; in float mode 2 with other rows
				// left, layout continues recursively with the full page height as the available
				// height.
				boolean onlyRepeatingLeft = this.getRows().getCount() == this.getRepeatingRowsCount();
				finished = !onlyRepeatingLeft && this.getFloatMode() == 2
						? this.layoutRows(x, y, false, width, page.getPageSize().getHeight(), page,
								this.fixedLayout, output)
						: onlyRepeatingLeft;
			}
		}

		// An unfinished table repeats the header row at the current cursor, with the height left
		// after the header's own height removed.
		if (headerRow != null && !measureOnly && !finished) {
			headerRow.getContent().clear();
			int[] pendingIndexRef = {this.pendingIndex};
			int[] pendingCountRef = {this.pendingCount};
			int[] rowIndexRef = {0};
			headerRow.layoutOnPage(this, y, x, measureOnly, pendingIndexRef, pendingCountRef, width,
					rowHeight - headerRow.getRowHeight(), page, rowIndexRef);
			this.pendingIndex = pendingIndexRef[0];
			this.pendingCount = pendingCountRef[0];
			output.addAll(headerRow.getContent());
		}

		return finished;
	}

	/**
	 * Rows, margins, borders, padding and the default cell border are deep-cloned; cellStyle,
	 * rowStyle and insets are passed through the setters as the same objects. Column widths,
	 * laidOut and the pending counters are not copied, so the copy starts a fresh first pass.
	 */
	@Override
	public final Object deepClone() {
		TableLayout copy = new TableLayout();

		for (int i = 0; i < this.getRows().getCount(); i++) {
			TableRow row = this.getRows().getItem(i);
			copy.getRows().addItem(Coercions.castOrNull(row.deepClone(), TableRow.class));
		}

		// Margins are cloned without a null check, so a table must have margins to be cloned.
		copy.setMargins(Coercions.castOrNull(this.getMargins().deepClone(), Rectangle2.class));
		copy.setIndent(this.getIndent());
		copy.setWidthMode(this.widthMode);
		copy.setCellStyle(this.getCellStyle());
		copy.setRowStyle(this.getRowStyle());
		copy.setRepeatingRowsCount(this.getRepeatingRowsCount());
		copy.setWidthSpec(this.getWidthSpec());
		copy.setFloatMode(this.getFloatMode());
		if (this.getDefaultCellBorder() != null) {
			copy.setDefaultCellBorder(Coercions.castOrNull(this.getDefaultCellBorder().deepClone(), CellBorderSet.class));
		}

		copy.setWidthValue(this.getWidthValue());
		if (this.getBorders() != null) {
			copy.setBorders(Coercions.castOrNull(this.getBorders().deepClone(), CellBorderSet.class));
		}

		if (this.getPadding() != null) {
			copy.setPadding(Coercions.castOrNull(this.getPadding().deepClone(), Rectangle2.class));
		}

		copy.setInsets(this.getInsets());
		copy.setColumnCount(this.getColumnCount());
		copy.setOffset(this.getOffset());
		copy.setResolvedWidth(this.getResolvedWidth());
		copy.setAutoFit(this.isAutoFit());
		copy.setLayoutMode(this.getLayoutMode());
		return copy;
	}

	public final void setInsets(ShapeStyle insets) {
		this.insets = insets;
	}

	final boolean isFixedLayout() {
		return this.fixedLayout;
	}

	public final float getOffset() {
		return this.offset;
	}

	public final void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public final void setIndent(int indent) {
		this.indent = indent;
	}
}
