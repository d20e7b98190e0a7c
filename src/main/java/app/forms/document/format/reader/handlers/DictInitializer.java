/*
 * Decodes a page's layout record from the context's reader stream into a PageNode, resolving table
 * indices against the context buffer's font table and shapes list. onBegin reads the base form of
 * the record, and onRepeat reads only record 1, which has a three-byte gap after the first field
 * and a larger size divisor. Both store their results in the node's LayoutInfo, created on first
 * use by obtainLayout. onComplete stamps the node with the index given at construction and
 * publishes it as the config's source.
 */
package app.forms.document.format.reader.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.core.media.model.DataRecord;
import imaging.internal.core.formats.model.LayoutInfo;
import imaging.internal.core.formats.model.ModelValue;
import imaging.internal.core.formats.model.PageNode;

public class DictInitializer implements DecodeCallback<PageNode>
{
	/**
	 * Written to the node in onComplete, so every node decoded by this instance gets the same
	 * index.
	 */
	private final int index;
	
	public DictInitializer(int index) {
		this.index = index;
	}

	/**
	 * Creates and attaches a LayoutInfo only when the node has none, so later calls update the
	 * same object rather than replacing it.
	 */
	private static LayoutInfo obtainLayout(PageNode node) {
		LayoutInfo info = node.getStyle();
		if (info == null) {
			info = new LayoutInfo();
			node.setStyle(info);
		}
		return info;
	}
	
	@Override
	public final void onRepeat(TypeContext context, PageNode resource, byte record, int recordSize) {
		int flags;
		float leftPadding;
		float rightPadding;
		float topPadding;

		boolean autoResize;
		
		float width, height;

		// Other record types are ignored and their bytes are left unread.
		if (record == 1) {
			int dpi = context.getFactory().readUInt16();
			context.getHandle().seek(3, 1);
			width = context.getFactory().readInt32();
			height = context.getFactory().readInt32();
			// Each padding is stored in hundredths, so a raw 250 becomes 2.5.
			leftPadding = (context.getFactory().readUInt16() & 0xFFFF) / 100.0F;
			rightPadding = (context.getFactory().readUInt16() & 0xFFFF) / 100.0F;
			topPadding = (context.getFactory().readUInt16() & 0xFFFF) / 100.0F;
			flags = context.getFactory().readUInt16();
			// Skips one byte that is read but never used.
			context.getHandle().seek(1, 1);
			flags = (flags & 0xFFFF);
			// Bit 2 selects the divisor applied to width and height.
			autoResize = (flags & 4) > 0;
			// With bit 2 clear a raw width of 2540000 becomes 10.0; with it set, a raw 500 becomes
			// 5.0.
			width = width / (autoResize ? 100.0F : 254000.0F);
			height = height / (autoResize ? 100.0F : 254000.0F);
			int aspectRatio = context.getFactory().readUInt16();
			int viewProportion = context.getFactory().readUInt16();
			// Reads and discards a third field so the stream stays aligned for the following data.
			context.getFactory().readUInt16();
			resource.setHeader(context.getBuffer().getFontTable().get(aspectRatio & 0xFFFF));
			resource.setFooter(context.getBuffer().getFontTable().get(viewProportion & 0xFFFF));

			LayoutInfo info = obtainLayout(resource);
			info.setBorder(context.getBuffer().getShapes().get(dpi & 0xFFFF));
			info.setLeft(leftPadding);
			info.setTop(rightPadding);
			info.setBottom(topPadding);
			info.setZoom(width);
			info.setRight(height);
			info.setVisible(autoResize);
			// Bit 0 becomes tag 1 or 0, and bit 1 becomes the enabled flag.
			info.setTag((flags & 1) > 0 ? 1 : 0);
			info.setEnabled((flags & 2) > 0);
		}
	}

	@Override
	public final void onBegin(TypeContext context, PageNode resource) {
		int flags;
		float leftPadding;
		float rightPadding;
		float topPadding;

		boolean autoResize;

		float width, height;

		int dpi = context.getFactory().readUInt16();
		width = context.getFactory().readInt32();
		height = context.getFactory().readInt32();
		leftPadding = (context.getFactory().readUInt16() & 0xFFFF) / 100.0F;
		rightPadding = (context.getFactory().readUInt16() & 0xFFFF) / 100.0F;
		topPadding = (context.getFactory().readUInt16() & 0xFFFF) / 100.0F;
		flags = context.getFactory().readUInt16();
		context.getHandle().seek(1, 1);
		flags = (flags & 0xFFFF);
		// Bit 2 selects the divisor applied to width and height.
		autoResize = (flags & 4) > 0;
		// Uses a divisor of 1000 instead of onRepeat's 254000 when bit 2 is clear, so a raw 5000
		// gives 5.0 here.
		width = width / (autoResize ? 100.0F : 1000.0F);
		height = height / (autoResize ? 100.0F : 1000.0F);
		int aspectRatio = context.getFactory().readUInt16();
		int viewProportion = context.getFactory().readUInt16();
		context.getFactory().readUInt16();
		resource.setHeader(context.getBuffer().getFontTable().get(aspectRatio & 0xFFFF));
		resource.setFooter(context.getBuffer().getFontTable().get(viewProportion & 0xFFFF));

		LayoutInfo info = obtainLayout(resource);
		info.setBorder(context.getBuffer().getShapes().get(dpi & 0xFFFF));
		info.setLeft(leftPadding);
		info.setTop(rightPadding);
		info.setBottom(topPadding);
		info.setZoom(width);
		info.setRight(height);
		info.setVisible(autoResize);
		info.setTag((flags & 1) > 0 ? 1 : 0);
		info.setEnabled((flags & 2) > 0);
	}

	@Override
	public final void onComplete(TypeContext context, PageNode resource, int recordSize) {
		resource.setIndex(index);
		context.getConfig().setSource(resource);
	}
}
