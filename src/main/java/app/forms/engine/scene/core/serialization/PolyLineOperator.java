/*
 * Converts DrawContext polylines to and from "PolyLine" elements made of a LineColor and an
 * ordered run of Point properties. writeContent emits one Point per vertex in iteration order, and
 * createElement collects the Point elements back into an array in that same order before building
 * the DrawContext.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.lib.common.graphics.core.drawing.Color2;

import app.forms.core.collections.Cursor;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.document.core.engine.format.markup.serialization.ThreadScope;
import app.document.core.engine.format.markup.serialization.XmlElement;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.ResizableList;

/**
 * Serializes polyline elements to presentation descriptions including stroke
 * properties and vertex coordinates.
 */
final class PolyLineOperator extends ElementSerializer
{
	/**
	 * Exports a polyline element to the drawing stream, writing line color and
	 * vertex points.
	 */
	@Override
	protected final void writeContent( SceneNode element, RenderContext context )
	{
		DrawContext polyline = Conversions.castNullable( element, DrawContext.class );
		context.getState().writeColor( "LineColor", polyline.getLineColor() );
		// Write points defining the polyline path
		ResizableList.Enumerator<app.forms.core.internal.port.system.geometry.FloatPoint> p = polyline.getPoints().iterator();
		try
		{
			while( p.hasNext() )
			{
				app.forms.core.internal.port.system.geometry.FloatPoint pt = p.next();
				context.getState().writePoint( "Point", pt );
			}
		}
		finally
		{
			// The iterator is released in finally so it is disposed even if a write throws, but
			// only when it implements Disposable2.
			if( Conversions.isTypedIterator( p, Disposable2.class ) )
				p.dispose();
		}
	}

	@Override
	protected final SceneNode createElement( PropertyReader reader )
	{
		ResizableList<app.forms.core.internal.port.system.geometry.FloatPoint> list = new ResizableList<app.forms.core.internal.port.system.geometry.FloatPoint>();
		Color2 lineColor;
		boolean result;

		final Color2[] out = new Color2[] { null };
		result = reader.readColor( "LineColor", out );
		lineColor = out[0];
		// Line color is required; without it no element is built, whatever points follow.
		if( !result )
			return null;

		Cursor<XmlElement> iter = reader.findProperty( "Point" ).iterator();
		try
		{
			while( iter.hasNext() )
			{
				XmlElement pointElem = iter.next();
				// readPoint takes no property name, so each Point element gets its own scope,
				// which is disposed in finally even when reading throws.
				ThreadScope scope = new ThreadScope( pointElem );
				try
				{
					boolean success;
					app.forms.core.internal.port.system.geometry.FloatPoint val = new app.forms.core.internal.port.system.geometry.FloatPoint();
					final app.forms.core.internal.port.system.geometry.FloatPoint[] out1 = new app.forms.core.internal.port.system.geometry.FloatPoint[] { val };
					success = reader.readPoint( out1 );
					out1[0].copyTo( val );
					// A point that fails to read is skipped rather than failing the element, so
					// the result can have fewer vertices than there are Point elements.
					if( success )
						list.addItem( val );
				}
				finally
				{
					scope.dispose();
				}
			}
		}
		finally
		{
			if( Conversions.isTypedIterator( iter, Disposable2.class ) )
				iter.dispose();
		}

		// With no Point elements the polyline is built from an empty array; the zero-length array
		// only supplies the element type to toArray.
		return new DrawContext( list.toArray( new app.forms.core.internal.port.system.geometry.FloatPoint[0] ), lineColor );
	}

	@Override
	protected final String getElementName()
	{
		return "PolyLine";
	}

	@Override
	public final boolean matches( SceneNode e )
	{
		return ( Conversions.isInstanceOf( e, DrawContext.class ) );
	}
}
