/*
 * Places a list of elements one after another down a page, consuming available height and stopping
 * when the next element no longer fits. A caller builds one instance per page pass with cursor,
 * height and margin values, calls layoutItems once, then reads getItemIndex, getRemainingHeight,
 * isStartedOnPage and the filled line container to decide how to continue. Each element type goes
 * to its own placement routine, which moves the cursor and remaining height through one-element
 * arrays. Items the page cannot hold are pushed back or inserted into the shared items array, so
 * the next pass can resume with them.
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
/**
 Lays out flow elements on a page.
*/
final class FlowLayout
{
	/**
	 * Static and shared by every instance: collects link annotations, grouped by the index taken
	 * from a page reference that has no owner element yet.
	 */
	static app.forms.core.collections.ObjectMap<Integer, java.util.List<LinkAnnotation>> elementsByPage = new app.forms.core.collections.ObjectMap<Integer, java.util.List<LinkAnnotation>>();

	/**
	 * Configures a single text layout for one element and appends it; the wrap flag picks wrap
	 * mode 2 when true and 0 when false.
	 */
	static TextLayout2 buildLine(EditableShape element, Rect bounds, boolean noIndent, int justification, int alignment, boolean wrap)
	{
		TextLayout2 line = new TextLayout2();
		line.setJustification(justification);
		// Unless noIndent is set, the element's column count replaces the justification value
		// passed in.
		if (!noIndent)
		{
			line.setJustification(element.getColumnCount());
		}
		line.setAlignment(alignment);
		line.setFrame(bounds);
		line.setTextStyle(element.getMargins());
		line.setHyphen(app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY);
		line.enableAutoWrap(true);
		line.setWrapMode(wrap ? new EmfHeader(2) : new EmfHeader(0));
		line.appendLine(element);
		return line;
	}
	private lib.shared.core.runtime.port.system.xml.NodeList2 pendingElements = new lib.shared.core.runtime.port.system.xml.NodeList2();
	private int pendingCount;
	private PdfArray items;
	private double totalWidth;
	private double bottomLimit;
	private Rectangle2 margins;
	private Page page;
	private lib.shared.core.runtime.port.system.xml.NodeList2 lineContainer;
	private boolean wrapEnabled;
	private boolean firstPageFlag;
	private double remainingHeight;
	private double cursorY;
	private boolean allowBreak;
	private boolean dryRun;
	private int lineLimit;
	private boolean keepTogether;
	private int pageNumberIndex;
	private double rowStartWidth;
	private double nextPageY;
	private boolean startedOnPage;
	private int itemIndex; // in elements

	public FlowLayout(Page page, PdfArray items, lib.shared.core.runtime.port.system.xml.NodeList2 lineContainer, double totalWidth, double bottomLimit, Rectangle2 margins, double cursorY, double availableHeight, boolean allowBreak, boolean dryRun, boolean wrapEnabled, boolean firstPageFlag, int lineLimit, boolean keepTogether, int pageNumberIndex, double nextPageY)
	{
		this.items = items;
		this.totalWidth = totalWidth;
		this.bottomLimit = bottomLimit;
		// A null margin box is replaced by an empty one, so the margin reads below never see null.
		this.margins = margins == null ? new Rectangle2() : margins;
		this.page = page;
		this.lineContainer = lineContainer;
		this.wrapEnabled = wrapEnabled;
		this.firstPageFlag = firstPageFlag;
		// The fields are seeded from the margins: remaining height loses urx, the cursor moves by
		// llx, and the page break threshold rises by ury.
		this.remainingHeight = availableHeight - this.margins.getUrx();
		this.cursorY = cursorY + this.margins.getLlx();
		this.allowBreak = allowBreak;
		this.dryRun = dryRun;
		this.lineLimit = lineLimit;
		this.keepTogether = keepTogether;
		this.pageNumberIndex = pageNumberIndex;
		this.rowStartWidth = totalWidth;
		// Usable row width is the total width minus llx and lly; for example 500 - (20 + 30) gives
		// 450.
		this.rowStartWidth = totalWidth - (this.margins.getLlx() + this.margins.getLly());
		this.nextPageY = nextPageY + this.margins.getUry();
	}

	/**
	 * The instance flags are passed positionally: keepTogether becomes noIndent, lineLimit the
	 * justification, pageNumberIndex the alignment and allowBreak the wrap flag.
	 */
	private TextLayout2 buildLineFor(EditableShape element, Rect bounds)
	{
		return buildLine(element, bounds, this.keepTogether, this.lineLimit, this.pageNumberIndex, this.allowBreak);
	}

	/**
	 * Adds a borderless link annotation over bounds and binds it by holder type: label text
	 * becomes a URI action and named values become launch actions. A page reference with an owner
	 * sets the owner's page action, while one without an owner is parked in elementsByPage under
	 * its index.
	 */
	static void attachWidget(Page page, Rect bounds, NodeHolder holder)
	{
		LinkAnnotation annotation = new LinkAnnotation(page, bounds);
		annotation.setBorder(new AnnotationBorder(annotation));
		annotation.getBorder().setWidth(0);
		page.newContentBuilder().addAnnotation(annotation);

		PdfAction action;
		if (app.forms.core.util.base.Coercions.isInstanceOf(holder, LabelText.class))
		{
			action = new UriAction(app.forms.core.util.base.Coercions.castOrNull(holder, LabelText.class).getText());
			annotation.setAction(action);
		}
		else if (app.forms.core.util.base.Coercions.isInstanceOf(holder, PagedRef.class))
		{
			BaseElement owner = app.forms.core.util.base.Coercions.castOrNull(holder, PagedRef.class).getOwner();
			if (owner == null)
			{
				int index = app.forms.core.util.base.Coercions.castOrNull(holder, PagedRef.class).getIndex();
				if (!FlowLayout.elementsByPage.containsKey(index))
				{
					FlowLayout.elementsByPage.put(index, new java.util.ArrayList<LinkAnnotation>());
				}

				FlowLayout.elementsByPage.get(index).add(annotation);
			}
			else
			{
				owner.setPageAction(annotation);
				// Only an editable shape with a coordinate reference also gets a go-to target at
				// its extent's right/top corner, with zoom 0.
				if (app.forms.core.util.base.Coercions.isInstanceOf(owner, EditableShape.class) && app.forms.core.util.base.Coercions.castOrNull(owner, EditableShape.class).getCrs() != null)
				{
					EditableShape shape = app.forms.core.util.base.Coercions.castOrNull(owner, EditableShape.class);
					owner.getPageAction().setAction(new GoToAction(new XyzColor(shape.getCrs(), shape.getExtent().getRight(), shape.getExtent().getTop(), 0d)));
				}
			}
		}
		else if (app.forms.core.util.base.Coercions.isInstanceOf(holder, NamedValue.class))
		{
			action = new LaunchAction(app.forms.core.util.base.Coercions.castOrNull(holder, NamedValue.class).getText());
			annotation.setAction(action);
		}

		// linking an annotation to a node is not supported
		if (holder.getNode() != null)
		{
			holder.getNode();
			throw null;
		}
	}

	/**
	 * Does nothing in a dry run. Otherwise the count is index minus the number of buffered inline
	 * elements, and when positive the item at index - pendingCount - 1 is added to the front of
	 * items that many times.
	 */
	private void rollbackTo(int index)
	{
		if (this.dryRun)
		{
			return;
		}
		else
		{
			int count = index - this.pendingCount;
			if (count > 0)
			{
				for (count--;count >= 0;count--)
				{
					this.items.addFirst(this.items.getItem(index - this.pendingCount - 1));
				}
			}
		}
	}

	final lib.shared.core.runtime.port.system.xml.NodeList2 getLineContainer()
	{
		return this.lineContainer;
	}

	/**
	 * Index of the item where the last layoutItems call stopped, or the item count if every item
	 * was placed.
	 */
	final int getItemIndex()
	{
		return this.itemIndex;
	}

	public final boolean layoutItems()
	{
		// The batch is opened before any placement and closed in the finally block, so it ends on
		// every return path and on exceptions.
		app.docs.engine.model.schema.BatchManager batch = app.docs.engine.model.schema.BatchManager.getInstance(this.page.pdPage.getContext());
		batch.beginBatch();

		try
		{
			this.itemIndex = 0;
			// The count is read again on each pass because images, charts and overflow lines can
			// insert items while the loop runs.
			while(this.itemIndex < this.items.getCount())
			{
				BaseElement element = this.items.getItem(this.itemIndex);

				if (element instanceof ImageStamp)
				{
					ImageStamp stamp = app.forms.core.util.base.Coercions.castOrNull(element, ImageStamp.class);
					// One-element arrays act as out parameters; their values are copied back into
					// the fields after the call.
					double[] cursor = new double[]{this.cursorY};
					double[] remaining = new double[]{this.remainingHeight};
					PdfArray[] overflow = new PdfArray[]{null};
					boolean failed = !stamp.placeImage(cursor, remaining, this.wrapEnabled, this.margins, this.rowStartWidth, this.bottomLimit, this.page, this.lineContainer, overflow);

					this.cursorY = cursor[0];
					this.remainingHeight = remaining[0];

					PdfArray overflowItems = overflow[0];

					// A failed image stops the pass with false, rolling items back only when
					// wrapping is enabled.
					if (failed)
					{
						if (this.wrapEnabled)
						{
							rollbackTo(this.itemIndex);
						}
						return false;
					}
					else if (overflowItems != null)
					{
						// Overflow images go directly after the current item in their original
						// order, at positions itemIndex + 1 + j, so they are placed next.
						for (int j = 0;j < overflowItems.getCount();j++)
						{
							ImageStamp overflowImage = app.forms.core.util.base.Coercions.castOrNull(overflowItems.getItem(j), ImageStamp.class);
							this.items.insert(this.itemIndex + j + 1, overflowImage);
						}
					}
				}
				else
				{
					if (element instanceof EmfPlusFillCodec)
					{
						EmfPlusFillCodec fill = app.forms.core.util.base.Coercions.castOrNull(element, EmfPlusFillCodec.class);
						double[] cursor = new double[]{this.cursorY};
						double[] remaining = new double[]{this.remainingHeight};
						fill.layout(cursor, remaining, this.totalWidth, this.margins, this.page, this.nextPageY, this.lineContainer);

						this.cursorY = cursor[0];
						this.remainingHeight = remaining[0];
					}
					else
					{
						if (element instanceof EditableShape)
						{
							OperatorList operators = new OperatorList(this.page.pdPage, null);
							EditableShape shape = app.forms.core.util.base.Coercions.castOrNull(element, EditableShape.class);

							// On this path the shape is copied before its label is changed. In the
							// copy, $P becomes the page count, $p the current page number and $D
							// today's date in dd/MM/yyyy.
							if (this.firstPageFlag)
							{
								shape = app.forms.core.util.base.Coercions.castOrNull(app.forms.core.util.base.Coercions.castOrNull(element, EditableShape.class).copy(), EditableShape.class);
								shape.setLabel(app.forms.common.runtime.interop.system.core.StringUtils2.replace(app.forms.common.runtime.interop.system.core.StringUtils2.replace(app.forms.common.runtime.interop.system.core.StringUtils2.replace(shape.getLabel(), "$P", app.forms.runtime.core.system.IntFormatter.formatDefault(this.page.getParent().size())), "$p", app.forms.runtime.core.system.IntFormatter.formatDefault(this.page.getPageNumber())), "$D", app.forms.runtime.core.system.DateTime.now().format("dd/MM/yyyy")));
							}

							TextFragmentBuilder fragmentBuilder = new TextFragmentBuilder(this.page, operators);
							// The frame runs from the cursor across the row width less both side
							// margins, and from the remaining height down to the page break
							// threshold.
							Rect bounds = new Rect(this.cursorY, this.remainingHeight, this.cursorY + this.totalWidth - this.margins.getLly() - this.margins.getLlx(),this.nextPageY);

							TextLayout2 line;
							if (element instanceof LineLayout)
							{
								LineLayout lineLayout = app.forms.core.util.base.Coercions.castOrNull(element, LineLayout.class);
								line = buildLineFor(lineLayout, bounds);
								lineLayout.layoutLine(this.cursorY, this.remainingHeight, bounds, this.margins, this.totalWidth, this.rowStartWidth, this.page, line);
							}
							else
							{
								line = buildLineFor(shape, bounds);
							}

							if (!this.dryRun)
							{
								fragmentBuilder.addText(line);
							}

							// A line does not fit when it has zero height or would drop below
							// nextPageY; for example, with 100 remaining, a height of 30 and a
							// threshold of 80, 70 < 80 fails.
							if (line.getLayoutBounds().getHeight() == 0d || this.remainingHeight - line.getLayoutBounds().getHeight() < this.nextPageY)
							{
								if (this.itemIndex == 0)
								{
									this.startedOnPage = true;
								}

								// A zero-height line as the very first item under wrapping returns
								// true, which leaves that item for the caller to handle.
								if (this.wrapEnabled && line.getLayoutBounds().getHeight() == 0d && this.itemIndex == 0) //not yet started processing items
								{
									return true;
								}

								if (!this.dryRun)
								{
									rollbackTo(this.itemIndex);
								}
								return false;
							}

							// Inline shapes are buffered with a count instead of being emitted.
							// The next block-level shape flushes the buffer ahead of its own
							// operators, keeping output order, and rollbackTo subtracts the count.
							if (shape.isInLine())
							{
								for (Object op : operators.getOperators()) this.pendingElements.add(op);
								this.pendingCount++;
							}
							else
							{
								if (this.pendingElements.size() > 0)
								{
									for (Object op : this.pendingElements) this.lineContainer.add(op);
									this.pendingElements.clear();
									this.pendingCount = 0;
								}
								for (Object op : operators.getOperators()) this.lineContainer.add(op);
							}
							shape.renderTo(this.page, line.getLayoutBounds());

							if (!(line.getOverflowLines().size() > 0))
							{
								if (shape.getMode() != null)
								{
									shape.getMode();
									throw null;
								}
							}

							else
							{
								// When text overflows, everything from the next item on is rolled
								// back. The overflow lines are then inserted at the front of
								// items, and remaining height is set to the threshold to mark the
								// page as full.
								if (!this.dryRun)
								{
									rollbackTo(this.itemIndex + 1);

									int overflowIndex = 0;
									for (EditableShape overflowLine : line.getOverflowLines())
									{
										this.items.insert(overflowIndex++, overflowLine);
									}
								}

								this.remainingHeight = this.nextPageY;

								return false;
							}

							// Consumes the line height plus the element's urx margin; for example,
							// 400 - (30 + 5) leaves 365.
							this.remainingHeight = this.remainingHeight - (line.getLayoutBounds().getHeight() + element.getMargins().getUrx());
						}
						else
						{
							if (element instanceof TableLayout)
							{
								TableLayout table = app.forms.core.util.base.Coercions.castOrNull(element, TableLayout.class);
								// The cursor is saved so that, after a successful table, it is
								// restored and the table's own cursor change does not carry on to
								// the next item.
								double x = this.cursorY;
								double[] cursor = new double[]{x};
								double[] remaining = new double[]{this.remainingHeight};
								boolean failed = !table.layoutRows(cursor, remaining, this.dryRun, this.rowStartWidth, this.nextPageY, this.page, this.firstPageFlag, this.lineContainer);

								this.cursorY = cursor[0];
								this.remainingHeight = remaining[0];

								if (failed)
								{
									rollbackTo(this.itemIndex);
									// On failure an auto-fit table returns false and any other
									// table returns true.
									return !table.isAutoFit();
								}

								this.cursorY = x;
							}
							else
							{
								if (element instanceof ConversionSettings)
								{
									ConversionSettings field = app.forms.core.util.base.Coercions.castOrNull(element, ConversionSettings.class);
									// Invalid fields are replaced with a copy before placement, so
									// the stored item keeps its state.
									if (!field.isValid())
									{
										field = field.copy();
									}

									double x = this.cursorY;
									// The field occupies its width from the cursor and its height
									// downward from the remaining height.
									Rect bounds = new Rect(x, this.remainingHeight, x + field.getWidth(), this.remainingHeight - field.getHeight());


									// Non-checkbox fields without a name get "Field_" followed by
									// a newly generated id.
									if (!(field instanceof CheckBoxAppearance) && field.getFieldName() == null)
									{
										field.setName(app.forms.common.runtime.interop.system.core.StringUtils2.concatObjects("Field_", app.forms.common.runtime.interop.system.core.AppContext.newId()));
									}

									field.init(this.page, bounds);
									field.updateWidgets();

									if (field instanceof CheckBoxAppearance)
									{
										CheckBoxAppearance checkBox = app.forms.core.util.base.Coercions.castOrNull(field, CheckBoxAppearance.class);
										ConversionSettings cachedField = checkBox.cachedState;
										// A checkbox registers its cached state field only outside
										// a dry run, and only when no field with that name is
										// registered yet.
										if (!this.dryRun && this.page.state.getNamedTarget().getField(cachedField.getFieldName()) == null)
										{
											this.page.state.getNamedTarget().addWidget(cachedField, this.page.getPageNumber());
										}

										field.updateWidgets();

										if (checkBox.getAppearance2() != null)
										{
											EditableShape appearance = checkBox.getAppearance2();
											OperatorList operators = new OperatorList(this.page.pdPage, null);
											TextFragmentBuilder fragmentBuilder = new TextFragmentBuilder(this.page, operators);

											// The checkbox label is laid out 5 units to the right
											// of the box, across the rest of the row, at the box's
											// height, with alignment 2.
											TextLayout2 line = buildLineFor(appearance, new Rect(this.cursorY + checkBox.getWidth() + 5d,this.remainingHeight,this.cursorY + this.totalWidth,this.remainingHeight - checkBox.getHeight()));
											line.setJustification(this.lineLimit);
											line.setAlignment(2);
											if (!this.dryRun)
											{
												fragmentBuilder.addText(line);
											}

											for (Object op : operators.getOperators()) this.lineContainer.add(op);
										}
									}
									else
									{
										if (!this.dryRun)
										{
											this.page.state.getNamedTarget().addWidget(field, this.page.getPageNumber());
										}
									}

									this.remainingHeight = this.remainingHeight - field.getHeight();
								}
								else
								{
									if (element instanceof pdf.chart.ChartGraph)
									{
										pdf.chart.ChartGraph chart = app.forms.core.util.base.Coercions.castOrNull(element, pdf.chart.ChartGraph.class);
										// A chart's layout item is inserted right after the chart,
										// so it is placed on the next iteration.
										if (chart.getLayout() != null)
										{
											this.items.insert(this.itemIndex + 1, chart.getLayout());
										}

										double[] cursor = new double[]{this.cursorY};
										double[] remaining = new double[]{this.remainingHeight};
										boolean failed = !pdf.chart.PdfSignatureUtils.applyDoubleArrays(chart, cursor, remaining, false, this.lineContainer, this.page);


										this.cursorY = cursor[0];
										this.remainingHeight = remaining[0];

										if (failed)
										{
											return false;
										}
									}
								}
							}
						}
					}
				}

				// After any element that was placed, its ury margin is subtracted before moving to
				// the next item.
				this.remainingHeight = this.remainingHeight - element.getMargins().getUry();
				this.itemIndex++;
			}

			// Reached only when every item was placed; the container's own bottom margin is taken
			// off before returning true.
			this.remainingHeight = this.remainingHeight - this.margins.getUry();
		}
		finally
		{
			batch.endBatch();
		}
		return true;
	}

	/**
	 * True when the first item failed to fit, meaning nothing from this pass was placed on the
	 * page.
	 */
	final boolean isStartedOnPage()
	{
		return this.startedOnPage;
	}

	/**
	 * Height still free after the pass; an overflowing text line sets it to the threshold.
	 */
	final double getRemainingHeight()
	{
		return this.remainingHeight;
	}
}
