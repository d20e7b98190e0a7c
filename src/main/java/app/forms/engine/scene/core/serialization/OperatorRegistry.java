package app.forms.engine.scene.core.serialization;

import app.forms.core.collections.IndexedList;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.core.collections.ResizableList;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.lib.clr.system.globalization.CharsetUtil;

import java.util.Iterator;

/**
 * Registry of the element serializers. A serializer can be looked up either
 * by its element name or by the scene node it supports.
 */
public class OperatorRegistry
{
	private static final EmptyHolder DEFAULT_INSTANCE = new EmptyHolder();
	private IndexedList<ElementSerializer> operators;
	public final CharsetUtil locale = new CharsetUtil( "en-US" );
	private ResourceStore converter;

	protected OperatorRegistry()
	{
		// The resource store is given this registry at construction, so it is created before any
		// serializer lookup happens.
		this.converter = new ResourceStore( this );
	}

	/**
	 * Returns the registered serializers, creating the list on first use.
	 */
	private IndexedList<ElementSerializer> buildOperators()
	{
		// The list is built once per registry and then reused. The check is not synchronized, so
		// two threads calling at the same time may each build a list.
		if( this.operators == null )
		{
			// The registry is ordered: both lookups return the first serializer that accepts, so a
			// serializer whose test overlaps a later one must be added before it.
			ResizableList<ElementSerializer> list = new ResizableList<ElementSerializer>();
			list.addItem( new PageConverter() );
			list.addItem( new CanvasElementSerializer() );
			list.addItem( new PathConverter() );
			list.addItem( new PathFigureSerializer() );
			list.addItem( new PolyLineOperator() );
			list.addItem( new BezierElementSerializer() );
			list.addItem( new GroupShape() );
			list.addItem( new BookmarkConverter() );
			list.addItem( new OutlineItemElementSerializer() );
			list.addItem( new TextFieldShape() );
			list.addItem( new CheckBoxElementSerializer() );
			list.addItem( new ComboBoxSerializer() );
			list.addItem( new RadioButtonConverter() );
			list.addItem( new ButtonConverter() );
			list.addItem( new GlyphsOperator() );
			list.addItem( new ImageShape() );
			this.operators = list;
		}

		return this.operators;
	}

	/**
	 * Finds a converter capable of handling the specified tag name.
	 *
	 * @param tag the element name to handle
	 * @return converter supporting the tag, or null if none found
	 */
	public ElementSerializer findByName( String tag )
	{
		// A linear scan over the registered serializers. Returns null, not an exception, when no
		// name matches; callers must handle the null.
		Iterator iterator = this.buildOperators().iterator();
		while( iterator.hasNext() )
		{
			ElementSerializer o = (ElementSerializer)iterator.next();
			if( o.matchesName( tag ) )
				return o;
		}

		return null;
	}

	/**
	 * Locates an appropriate converter for the provided scene element.
	 * Tests each registered operator to find one that supports the element.
	 *
	 * @param element the scene element to process
	 * @return suitable converter, or null if none available
	 */
	public ElementSerializer findByToken( SceneNode element )
	{
		// Matching is by type test on the node, so a node type accepted by two serializers always
		// goes to the one registered first.
		Iterator iterator = this.buildOperators().iterator();
		while( iterator.hasNext() )
		{
			ElementSerializer o = (ElementSerializer)iterator.next();
			if( o.matches( element ) )
				return o;
		}

		return null;
	}

	public ResourceStore getConverter()
	{
		return this.converter;
	}
}
