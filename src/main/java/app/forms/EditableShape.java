/*
 * Keeps a list of 1-based text segments and two derived values: a bounding rectangle cached until
 * invalidated, and a label joining every segment's text. Listeners on the segment list react to
 * inserts and deletes. Handlers on each segment react to value changes by invalidating the extent
 * and to geometry changes by rebuilding the label. Whenever the extent is reset or recomputed, the
 * shape's listener fires, and a ListenerHolder forwards that call to its registered handlers. Once
 * attachSource runs, stage is 1 and bounds come from the segments' selection paths instead of
 * their positions and sizes.
 */
package app.forms;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.util.base.Coercions;

/**
 由若干文本线段组成的可编辑形状；缓存其边界以及由全部线段文本拼接成的标签。
 */
public class EditableShape extends BaseElement
{
	private app.forms.content.elements.TextSearcher source;
	/**
	 * crs and transform are taken from the source in attachSource and stay null until then.
	 */
	private Page crs;
	private OutlineStyleBinding helper;
	private XForm transform;
	private Utilities mode;
	/** 缓存的边界；为 null 时由 {@link #getExtent()} 重新计算。 */
	private Rect extent;
	private SegmentList nodes;
	/** 所有子线段文本的拼接。 */
	private String label;
	/**
	 * Overwritten on every computeTempExtent call; unlike extent, it is not checked for staleness
	 * before use.
	 */
	private Rect host;
	/** 边界变化时调用的处理程序，由 {@link ListenerHolder} 设置。 */
	app.forms.runtime.core.system.FormatHandler listener;
	/** 为 1 时表示已通过 {@link #attachSource} 关联了源，否则为 0。 */
	int stage;
	/** The operators this outline's paths own in the content (clip, background, underline), redrawn on restyle. */
	final app.forms.content.elements.Element2.Buffers pathBuilder = new app.forms.content.elements.Element2.Buffers();
	/** 登记边界变化处理程序的列表。 */
	final app.forms.core.util.base.ItemList<app.forms.runtime.core.system.FormatHandler> changeSource = 
		new ListenerHolder(this);
	/** 子线段变化时使缓存的边界失效。 */
	private app.forms.runtime.core.system.FormatHandler extentInvalidator = new app.forms.runtime.core.system.FormatHandler() {
		@Override
		public final void onChange(Object sender, app.forms.runtime.core.system.EmptyHolder e) {
			invalidateExtent();
		}
	};

	/** 子线段变化时重建标签。 */
	private app.forms.runtime.core.system.FormatHandler labelUpdater = new app.forms.runtime.core.system.FormatHandler() {
		@Override
		public final void onChange(Object sender, app.forms.runtime.core.system.EmptyHolder e) {
			rebuildLabel();
		}
	};

	app.forms.content.elements.Element2.Options pathSettings = new app.forms.content.elements.Element2.Options();

	/** 线段加入时应用默认设置，并刷新边界与标签。 */
	private SegmentList.SegmentListener nodeAddListener = new SegmentList.SegmentListener() {
		@Override
		public final void onSegmentEvent(Object sender, SegmentList.SegmentEvent e) {
			// Defaults are applied first so the new segment carries its handlers and style before
			// the extent and label are refreshed.
			applyDefaults(e.segment);
			invalidateExtent();
			rebuildLabel();
		}
	};

	/** 线段移除时解除其监听器，并重新计算边界。 */
	private SegmentList.SegmentListener nodeRemoveListener = new SegmentList.SegmentListener() {
		@Override
		public final void onSegmentEvent(Object sender, SegmentList.SegmentEvent e) {
			// Detaching both handlers stops later changes to a removed segment from touching this
			// shape's extent or label.
			e.segment.valueDispatcher.remove(extentInvalidator);
			e.segment.geometryDispatcher.remove(labelUpdater);
			// Recomputed eagerly rather than invalidated, so the extent is already current when
			// the listener is notified.
			computeExtent();
			rebuildLabel();
		}
	};

	/** 创建初始文本为空的形状。 */
	public EditableShape()
	{
		super();
		initialize("");
	}

	/**
	 创建以给定文本作为初始线段的形状。
	 @param pageCode 初始线段的文本
	 */
	public EditableShape(String pageCode)
	{
		super();
		initialize(pageCode);
	}

	/**
	 重置状态，并建立一个使用默认字体设置的初始线段。
	 @param pageCode 初始线段的文本
	 */
	private void initialize(String pageCode)
	{
		// stage starts at 0, so the extent is built from segment positions until a source is
		// attached.
		stage = 0;
		// The style binding must exist before any segment is added, because applyDefaults reads
		// its defaults.
		helper = new OutlineStyleBinding(this);
		// An empty list is installed first so the insert listener is in place when the initial
		// segment is added.
		setNodes(new SegmentList());
		// 创建一个针对pageCode的默认线段
		TextOverlay overlay = new TextOverlay();
		label = "";
		overlay.setText(pageCode);
		getNodes().addSegment(overlay);
		// Font and stroke width are set after addSegment, so they override any defaults applied on
		// insertion; the font is chosen from the initial text.
		overlay.getMap().setDrawable(FontHelper.getFont(pageCode));
		overlay.getMap().setStrokeWidth(FontHelper.defaultFontSize);
	}

	/**
	 * 重新计算边界：关联了源时由各线段的路径求得，否则取各线段位置与尺寸的外包框。
	 * @see #getExtent
	 */
	private void computeExtent()
	{
		extent = new Rect(0, 0, 0, 0);
		if (getNodes().size() > 0)
		{
			if (stage == 1)
			{
				// Single-element arrays act as out parameters: collectPaths writes the first
				// selection start and last selection end into them.
				int[] i = {0};
				int[] j = {0};
				app.forms.content.elements.Element2[] part = collectPaths(i, j);
				double[] bounds = app.forms.content.elements.Element2.measureBounds(part, i[0], j[0], false);
				extent = new Rect(bounds[0], bounds[1], bounds[2], bounds[3]);
			}
			else
			{
				SegmentList list = getNodes();
				getNodes().segmentAt(getNodes().size()).getText().length();
				Rect box = new Rect(0, 0, 0, 0);
				if (list.size() > 0)
				{
					// Segments are 1-based, so the walk runs from size down to 1.
					int i = list.size();
					// Extremes start at opposite limits so the first segment replaces all four;
					// e.g. segments at (0,0) 10 wide 12 high and (5,20) 4 wide 12 high give left
					// 0, top 0, right 10, bottom 32.
					double maxY = -Double.MAX_VALUE;
					double minX = Double.MAX_VALUE;
					double minY = Double.MAX_VALUE;
					double maxX = -Double.MAX_VALUE;
					while (i > 0)
					{
						list.segmentAt(i).getText().length();
						// Each box has its top-left at the segment's position, textWidth as width
						// and the absolute stroke width as height.
						double aWidth = list.segmentAt(i).textWidth();
						list.size();
						double aHeight = list.segmentAt(i).getMap().getAbsoluteStrokeWidth();
						double aLeft = list.segmentAt(i).getPosition().getX();
						double aTop = list.segmentAt(i).getPosition().getY();
						double aRight = aLeft + aWidth;
						double aBottom = aTop + aHeight;
						if (aLeft < minX)
							minX = aLeft;
						if (aTop < minY)
							minY = aTop;
						if (aRight > maxX)
							maxX = aRight;
						if (aBottom > maxY)
							maxY = aBottom;
						i--; // for the next box
					}
					box.setLeft(minX);
					// Taking min and max keeps top no greater than bottom.
					box.setTop(Math.min(minY, maxY));
					box.setRight(maxX);
					box.setBottom(Math.max(minY, maxY));
				}
				extent = box;
			}
		}
		// 通知边界已更改
		listener.onChange(this, app.forms.runtime.core.system.EmptyHolder.INSTANCE);
	}

	/**
	 将所有线段的文本拼接为标签。
	 @see #getLabel
	 */
	private void rebuildLabel()
	{
		StringBuilder b = new StringBuilder();
		// Joins in list order with no separator, e.g. segments "ab" and "c" give "abc".
		for (TextOverlay s : (Iterable<TextOverlay>) getNodes())
			b.append(s.getText());
		label = b.toString();
	}

	/**
	 使缓存的边界失效，并通知 {@link #listener}。
	 */
	private void invalidateExtent()
	{
		// Null marks the cache stale, so the next getExtent call recomputes it.
		extent = null;
		// 通知边界已更改
		listener.onChange(this, app.forms.runtime.core.system.EmptyHolder.INSTANCE);
	}

	/**
	 * 为给定的文本线段挂接监听器并补齐默认属性：
	 * <UL>
	 *  <LI> 将 {@link #extentInvalidator} 挂接到线段的值变化上；
	 *  <LI> 将 {@link #labelUpdater} 挂接到线段的几何变化上；
	 *  <LI> 未设置的可绘制对象、笔划宽度、笔划颜色和高度取自 {@link #helper}；
	 *  <LI> 关联了源且线段状态为 0 时，为线段附加源提供的句柄。
	 * </UL>
	 */
	private void applyDefaults(TextOverlay node)
	{
		node.valueDispatcher.add(extentInvalidator);
		node.geometryDispatcher.add(labelUpdater);
		// Only unset properties are filled, so values already on a segment survive.
		if (!node.getMap().hasDrawable())
			node.getMap().setDrawable(helper.getDrawable());
		if (!node.getMap().hasStrokeWidth())
			node.getMap().setStrokeWidth(helper.getAbsoluteStrokeWidth());
		if (!node.getMap().hasStrokeColor())
			node.getMap().setStrokeColor(helper.getStrokeColor());
		if (!node.getMap().hasElevation())
			node.getMap().setElevation(helper.getElevation());
		// A run is created from the source's current selection only after attachSource, and only
		// for segments whose state is 0.
		if (stage == 1 && node.state == 0)
			node.attachHandle(source.getSelection().createRun());
	}

	/**
	 关联源，记录其页面与变换，并使边界失效。
	 */
	final void attachSource(app.forms.content.elements.TextSearcher src)
	{
		// stage is set before invalidateExtent, so the next extent is computed from selection
		// paths.
		stage = 1;
		source = src;
		crs = src.getContext();
		transform = src.getLayout();
		invalidateExtent();
		// The style binding is marked attached, and any style recorded earlier is applied now.
		OutlineStyleBinding env = getHelper();
		env.attachState = 1;
		if (env.hasPendingStyle())
			env.applyStyle(env.pendingStyle);
	}

	@Override
	public int getColumnCount()
	{
		return super.getColumnCount();
	}

	/**
	 返回子线段列表。
	 */
	public SegmentList getNodes()
	{
		return nodes;
	}

	/**
	 替换子线段列表，并把监听器从旧列表移到新列表。
	 */
	public void setNodes(SegmentList nodes)
	{
		// The old list is detached first so its later inserts and deletes no longer reach this
		// shape.
		if (this.nodes != null)
		{
			this.nodes.insertHandlers.remove(nodeAddListener);
			this.nodes.deleteHandlers.remove(nodeRemoveListener);
		}
		this.nodes = nodes;
		// Segments already in the new list receive the same defaults and handlers as ones inserted
		// later.
		for (TextOverlay s : (Iterable<TextOverlay>) nodes)
			applyDefaults(s);
		if (this.nodes != null)
		{
			this.nodes.insertHandlers.add(nodeAddListener);
			this.nodes.deleteHandlers.add(nodeRemoveListener);
		}
		invalidateExtent();
	}

	/**
	 返回部件的文字标签。
	 */
	public String getLabel()
	{
		return label;
	}

	public Utilities getMode()
	{
		return mode;
	}

	@Override
	public void setZIndex(int level)
	{
		super.setZIndex(level);
		// The level stored by the base class is passed on to the style binding; setLevelInternal
		// skips this step.
		helper.setLevelDirect(super.getZIndex());
	}

	/**
	 返回边界；缓存失效时先重新计算。
	 */
	public Rect getExtent()
	{
		if (extent == null)
			computeExtent();
		return extent;
	}

	public OutlineStyleBinding getHelper()
	{
		return helper;
	}

	/**
	 * 提交首末线段的编辑，然后删除第一个之外的所有线段。
	 */
	final void trimNodes()
	{
		// Segment 1, and the last segment when it is a different one, commit their edits before
		// the extra segments are removed.
		getNodes().segmentAt(1).commitEdit();
		if (getNodes().size() > 1)
			getNodes().segmentAt(getNodes().size()).commitEdit();
		// i only counts iterations: each pass deletes the current last segment, so 4 segments lead
		// to deleting 4, 3, then 2, leaving segment 1.
		for (int i = getNodes().size(); i >= 2; i--)
			getNodes().delete(getNodes().size());
	}

	/**
	 * 返回包含标签、各线段文本与字体设置、边距及辅助设置的副本。
	 */
	final Object copy()
	{
		EditableShape copy = new EditableShape();
		copy.label = label;
		// 清除新实例的默认线段
		for (int i = 1; i <= copy.getNodes().size(); i++)
			copy.getNodes().delete(1);
		for (TextOverlay node : (Iterable<TextOverlay>) getNodes())
		{
			TextOverlay n = new TextOverlay();
			n.setText(node.getText());
			n.getMap().copyFrom(node.getMap());
			copy.getNodes().addSegment(n);
		}
		copy.setMargins(Coercions.castOrNull(getMargins().deepClone(), Rectangle2.class));
		copy.getHelper().copyFrom(getHelper());
		return copy;
	}

	public Page getCrs()
	{
		return crs;
	}

	/**
	 关联了源且有线段时，由线段路径计算边界；否则为全零边界。
	 @return 部件的边界
	 @see #getExtent
	 */
	final Rect computeTempExtent()
	{
		// Stored in host and returned; unlike computeExtent, this does not notify the listener.
		host = new Rect(0, 0, 0, 0);
		if (stage == 1 && getNodes().size() > 0)
		{
			int[] i = {0};
			int[] j = {0};
			app.forms.content.elements.Element2[] part = collectPaths(i, j);
			// Uses the same inputs as computeExtent's source branch, but measures them with
			// measureLines instead of measureBounds.
			double[] bounds = app.forms.content.elements.Element2.measureLines(part, i[0], j[0], false);
			host = new Rect(bounds[0], bounds[1], bounds[2], bounds[3]);
		}
		return host;
	}

	/**
	 直接设置列数，不同步到 {@link #helper}。
	 */
	final void setIndexInternal(int index)
	{
		super.setColumnCount(index);
	}

	/**
	 * 返回仅包含边距和辅助设置的副本。
	 */
	@Override
	public Object deepClone()
	{
		EditableShape copy = new EditableShape();
		copy.setMargins(Coercions.castOrNull(getMargins().deepClone(), Rectangle2.class));
		copy.getHelper().copyFrom(getHelper());
		return copy;
	}

	/**
	 设置标签；若有线段，则缩减为一个线段并把标签写入其中。
	 */
	public void setLabel(String label)
	{
		this.label = label;
		if (getNodes().size() > 0)
		{
			trimNodes();
			// After trimming, the whole label lives in segment 1; with no segments, only the field
			// changes.
			getNodes().segmentAt(1).setText(this.label);
		}
	}

	/**
	 * 直接设置层级，不同步到 {@link #helper}。
	 */
	final void setLevelInternal(int level)
	{
		super.setZIndex(level);
	}

	/**
	 * 收集状态为 1 的线段的路径。
	 @param columnBase 输出：第一个此类线段的起始列；没有时为 0。
	 @param colTop 输出：最后一个此类线段的结束列；没有时为 0。
	 @return 收集到的路径
	 */
	final app.forms.content.elements.Element2[] collectPaths(int[] columnBase, int[] colTop)
	{
		lib.shared.core.runtime.port.system.xml.NodeList2 sl = new lib.shared.core.runtime.port.system.xml.NodeList2();
		// MIN_VALUE marks "not yet found": the first state-1 segment sets columnBase and each
		// later one moves colTop, e.g. spans 3–7 and 10–15 give 3 and 15.
		columnBase[0] = Integer.MIN_VALUE;
		colTop[0] = Integer.MIN_VALUE;
		for (int i = 1; i <= getNodes().size(); i++)
			if (getNodes().getSegment(i).state == 1)
			{
				if (columnBase[0] == Integer.MIN_VALUE)
					columnBase[0] = getNodes().getSegment(i).getSelectionStart();
				colTop[0] = getNodes().getSegment(i).getSelectionEnd();
				sl.add(getNodes().getSegment(i).getHandle());
			}
		// 没有找到时置为零
		if (columnBase[0] == Integer.MIN_VALUE)
			columnBase[0] = 0;
		if (colTop[0] == Integer.MIN_VALUE)
			colTop[0] = 0;
		// Handles are copied into the array in list order, one per state-1 segment.
		app.forms.content.elements.Element2[] part = new app.forms.content.elements.Element2[sl.size()];
		int j = 0;
		for (Object element : sl)
			part[j++] = (app.forms.content.elements.Element2) element;
		return part;
	}

	@Override
	public void setColumnCount(int count)
	{
		super.setColumnCount(count);
		// The stored column count is passed on to the helper's depth; setIndexInternal bypasses
		// this.
		helper.setDepthDirect(super.getColumnCount());
	}
}
