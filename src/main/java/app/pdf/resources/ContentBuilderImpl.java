/*
 * Queues drawing operators for one page and writes them, Flate-encoded, into the page's content
 * stream. If the page has no contents, the constructor first attaches an empty stream, then keeps
 * the page's contents and resources. One object serves as the path, color, operator and content
 * view, so each setter queues an operator and returns this. render comes after the setters: it
 * brackets the list with LineJoin and LineDash, serializes each item, replaces the stream data and
 * empties the list.
 */
package app.pdf.resources;

import io.randomaccess.ByteWriter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import doc.pdf.engine.model.nodes.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.stream.StreamObject;
import pdf.catalog.Page2;
import app.core.lib.document.model.records.nodes.elements.NamedContentList;
import app.color.space.CalibratedColorSpace;
import app.color.space.ColorSpaceIndexed;
import app.color.space.ColorSpaceVariant;
import app.color.space.DefaultColorSpace;
import app.color.space.GrayColor;
import app.color.space.GrayColorAlt;
import app.color.space.NamedColorSpaceOne;
import app.color.space.NamedColorSpaceTwo;
import app.pdf.resources.operators.painting.ClosePath;
import geom.shape.RectangleShape;
import graphicsState.LineDash;
import graphicsState.LineJoin;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.FilterChain;
import app.pdf.engine.model.color.FunctionBase;
import pdf.engine.core.impl.color.CryptFilterSpec;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.InvalidOperationException;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

import java.util.Iterator;

public final class ContentBuilderImpl implements ColorBuilder, ContentBuilder, Sized, Rectangle2, Chainable {
	private static PdfObjectSource defaultFactory = new ComposableFont();
	/**
	 * Operators in drawing order; render serializes them, then clears the list.
	 */
	private NodeList2 operations;
	/**
	 * Never set false in this class; if it were false, checkColored would make every color setter
	 * throw.
	 */
	private boolean colored = true;
	private ResourcesView resources;
	private PdfObject objectList;
	private boolean drawn;
	private int currentIndex = -1;

	/**
	 * When the page has no contents, builds an empty stream, registers it under the next object
	 * number with generation 0, and adds it to the page.
	 */
	public ContentBuilderImpl(Page2 source) {
		operations = new NodeList2();
		if (source.getPageAttributes().getContents() == null) {
			var metadata = PdfObjectFactory.createDictionary(source);
			var filterObj = PdfObjectFactory
					.createStreamWithData(FilterChain.createByType(2), metadata, new byte[0]);
			var streamContainer=PdfObjectFactory.createStreamObject(source,filterObj);
			var objectNumber= source.getXref().getNextObjectNumber();
			var obj = PdfObjectFactory.createObjectReference(source,objectNumber,0, streamContainer);
			source.getPageAttributes().addContent(obj);
		}
		// Read after any addContent above, so a page that started with no contents still yields a
		// content object here.
		this.setObjectList(source.getPageAttributes().getContents());
		this.setResources(source.getPageAttributes().getResources());
	}

	/**
	 * Runs first in all four color setters, so a rejected call queues nothing.
	 */
	private void checkColored() {
		if (!colored) {
			throw new InvalidOperationException("Can't set color or color space since builder is uncolored");
		}

	}

	@Override
	public Rectangle2 setBounds(double x, double y, double width, double height) {
		// Only queues the rectangle; nothing reaches the page until render.
		operations.addValue(new RectangleShape(x, y, width, height));
		return this;
	}

	@Override
	public PdfObject getObjectList() {
		return objectList;
	}

	@Override
	public int size11() {
		return getOperations().size();
	}

	// Serializes the queued operators, encodes them and stores them in the page content stream.
	@Override
	public ContentBuilder render() {

		// Brackets only a non-empty list that is not already bracketed; e.g. [rect, close] becomes
		// [LineJoin, rect, close, LineDash], and an empty list gets no pair.
		if (operations.size()>0&&(!(operations.getAt(0) instanceof LineJoin)||!(operations.getAt(operations.size()-1) instanceof LineDash))) {
			operations.insertAt(0, new LineJoin());
			operations.addValue(new LineDash());
		}
		ByteBuffer2 buffer = new ByteBuffer2();
		ByteWriter writer = PdfObjectFactory.createFontFileFromWrapper(buffer);
		try {
			writer.seek(0, 2);
			Iterator iterator = operations.iterator();
			while (iterator.hasNext()) {
				((NamedContentList) iterator.next()).writeTo(writer);
			}
		} finally {
			// Runs even if an operator's writeTo throws.
			writer.dispose();
		}
		var f = FilterChain.createByType(2);
		buffer.seek(0, 0);
		var encodedData = new app.forms.core.filters2.FlateFilter().encode(buffer.toByteArray());
		// Contents may be an array of references or a single stream; for an array, only the last
		// referenced stream is overwritten. If contents is neither, nothing is stored, yet the
		// list is still cleared.
		if (getObjectList().isArray()) {
			var refList = getObjectList().asArray();
			var lastNode=refList.getNodeAt(refList.getCount() - 1);
			var streamNode=lastNode.getReference().resolve();
			ContextProvider streamObject = (ContextProvider) streamNode;
			// Keeps the stream's existing dictionary and replaces only the filter and data.
			streamObject.getSourceType().setData(f, streamObject.getSourceType().getDictionary(),new ByteBuffer2(encodedData));
		} else if(getObjectList().isStream()){
		StreamObject streamObject=	getObjectList().asStream().getSourceType();
			streamObject.setData(f, streamObject.getDictionary(), new ByteBuffer2(encodedData));
			streamObject.dispose();
		}
		// After clearing, another render with nothing queued writes encoded empty data over the
		// stream.
		operations.clear();
		drawn=false;
		return this;
	}

	public final void setObjectList(PdfObject value) {
		objectList = value;
	}

	@Override
	public Rectangle2 closePath()  {
		operations.addValue(new ClosePath());
		return this;
	}

	@Override
	public ColorBuilder setStrokeGray(CryptFilterSpec spec) {
		checkColored();
		// Accepts only sizes 1, 2, 4 and each power of two from 16 to 2048; e.g. 8 or 3 throws
		// ArgumentOutOfRangeException2.
		var length=spec.getBufferSize();
		switch (length) {
		case 1:
		case 2:
		case 4:
		case 16:
		case 32:
		case 64:
		case 128:
		case 256:
		case 512:
		case 1024:
		case 2048:
			// The size only gates acceptance; the operator is built from the spec's name object
			// alone.
			operations.addValue(new NamedColorSpaceTwo(spec.getNameObject()));
			break;
		default:
			throw new ArgumentOutOfRangeException2();
		}

		return this;

	}

	@Override
	public ColorBuilder setFillColor(FunctionBase function) {
		checkColored();
		// Input count picks the operator: 1 gives GrayColorAlt; 2, 4, 16, 32, 64 and 256 give
		// ColorSpaceVariant; 128, 512, 1024 and 2048 give CalibratedColorSpace.
		var length=function.getInputCount();
		switch (length) {
		case 1:
			operations.addValue(new GrayColorAlt(function.toPdfFunction()));
			break;
		case 2:
		case 4:
		case 16:
		case 32:
		case 64:
		case 256:
			operations.addValue(new ColorSpaceVariant(function.toPdfFunction()));
			break;
		case 128:
		case 512:
		case 1024:
		case 2048:
			operations.addValue(new CalibratedColorSpace(function.toPdfFunction()));
			break;

		default:
			throw new ArgumentOutOfRangeException2();

		}
		return this;

	}

	@Override
	public ColorBuilder setFillGray(CryptFilterSpec spec) {
		checkColored();
		// Accepts the same sizes as setStrokeGray but queues the fill-side NamedColorSpaceOne.
		switch (spec.getBufferSize()) {
		case 1:
		case 2:
		case 4:
		case 16:
		case 32:
		case 64:
		case 128:
		case 256:
		case 512:
		case 1024:
		case 2048:
			operations.addValue(new NamedColorSpaceOne(spec.getNameObject()));
			break;
		default:
			throw new ArgumentOutOfRangeException2();

		}
		return this;
	}

	public final void setResources(ResourcesView value) {
		resources = value;
	}

	/**
	 * Returns the list itself, so changes made through it affect the next render.
	 */
	public final NodeList2 getOperations() {
		return operations;
	}

	/**
	 * Each view getter returns this object, so every view shares one operator list.
	 */
	@Override
	public Chainable asOperator() {
		return this;
	}

	@Override
	public ColorBuilder getColor() {
		return this;
	}

	@Override
	public Rectangle2 getPath() {
		return this;
	}

	@Override
	public ResourcesView getResources() {
		return resources;
	}

	@Override
	public ContentBuilder asContentBuilder() {
		return this;
	}

	@Override
	public ColorBuilder setStrokeColor(FunctionBase function)  {
		checkColored();
		var length=function.getInputCount();
		// Same split as setFillColor but with the stroke operators: 1 gives GrayColor, 128 through
		// 2048 give ColorSpaceIndexed, the rest give DefaultColorSpace.
		switch (length) {
		case 1:
			operations.addValue(new GrayColor(function.toPdfFunction()));
			break;
		case 2:
		case 4:
		case 16:
		case 32:
		case 64:
		case 256:
			operations.addValue(new DefaultColorSpace(function.toPdfFunction()));
			break;
		case 128:
		case 512:
		case 1024:
		case 2048:
			operations.addValue(new ColorSpaceIndexed(function.toPdfFunction()));
			break;

		default:
			// Any other count, e.g. 8, throws before anything is queued.
			throw new ArgumentOutOfRangeException2();

		}
		return this;
	}

}
