/*
 * Converts PathLabel scene nodes to and from "Glyphs" elements. writeContent pushes each property
 * through the ElementWriter returned by the context's getState, and emits optional properties only
 * when they are set. createElement rebuilds a PathLabel from a PropertyReader. It needs Font,
 * Origin, Text, Size and CharSpace, plus either both colors or a Brush or Outline, and returns
 * null without them; the remaining properties are applied only when present.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.nodes.Size;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.GeometryData;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Serializes "Glyphs" elements: font, origin, text, size, character spacing,
 * fill and outline, and the optional rendering attributes.
 */
final class GlyphsOperator extends ElementSerializer
{
	/**
	 * Exports positioned text element to the drawing stream. Writes font,
	 * position, text content, and rendering attributes.
	 */
	@Override
	protected final void writeContent( SceneNode element, RenderContext context )
	{
		PathLabel pathLabel = Conversions.castNullable( element, PathLabel.class );
		context.getState().writeFloat( "OutlineWidth", pathLabel.getScale() );
		context.getState().writeFloat( "CharSpace", pathLabel.getMargin() );
		// Opacity is a byte, so the mask writes it unsigned: a stored byte of -1 is written as
		// 255, and the (byte) cast in createElement turns 255 back into -1.
		context.getState().writeInt( "TextRenderingMode", ( pathLabel.getOpacity() & 0xFF ) );
		// Each optional property below is written only when non-null, so createElement has to
		// treat every one of them as possibly absent.
		if( pathLabel.getImage() != null )
			context.getState().writeMatrix( "RenderTransform", pathLabel.getImage() );

		context.getState().writeFont( "Font", pathLabel.getFont() );
		context.getState().writePoint( "Origin", pathLabel.getOrigin() );
		context.getState().writeItem( "Text", pathLabel.getText() );
		context.getState().writeSize( "Size", pathLabel.getSize() );
		if( pathLabel.getPath() != null )
			context.getState().writeBrushElement( "Brush", pathLabel.getPath() );

		if( pathLabel.getLineStyle() != null )
			context.getState().writePen( "Outline", pathLabel.getLineStyle() );

		if( pathLabel.getShape() != null )
			context.getState().writeContent( "Clip", pathLabel.getShape() );

		if( pathLabel.getLabelStyle() != null )
			context.getState().writeHyperlink( "Hyperlink", pathLabel.getLabelStyle() );

		// Geometry data is serialized into an in-memory ByteArraySource and stored as a binary
		// resource, which createElement reads back with readBytes and GeometryData.read.
		if( pathLabel.getGeometryData() != null )
		{
			ByteArraySource src = new ByteArraySource();
			pathLabel.getGeometryData().write( src );
			context.getState().writeImageResource( "Indices", src.toByteArray() );
		}

		// Only String user data is kept; user data of any other type is left out of the output.
		if( pathLabel.getUserData() != null && Conversions.isInstanceOf( pathLabel.getUserData(), String.class ) )
			context.getState().writeItem( "Tag", (String)pathLabel.getUserData() );
	}

	@Override
	protected final SceneNode createElement( PropertyReader reader )
	{
		FontMetrics2 font;
		app.forms.core.internal.port.system.geometry.FloatPoint origin = new app.forms.core.internal.port.system.geometry.FloatPoint();
		String txt;
		app.forms.core.internal.port.system.geometry.FloatSize sizef = new app.forms.core.internal.port.system.geometry.FloatSize();
		float sp;

		{
			boolean result;
			// Single-element arrays serve as out parameters for the reader; origin and size are
			// seeded with the local objects and copied back into them afterwards.
			final FontMetrics2[] _result = new FontMetrics2[] { null };
			final app.forms.core.internal.port.system.geometry.FloatPoint[] origin2 = new app.forms.core.internal.port.system.geometry.FloatPoint[] { origin };
			final String[] txt2 = new String[] { null };
			final app.forms.core.internal.port.system.geometry.FloatSize[] sizef2 = new app.forms.core.internal.port.system.geometry.FloatSize[] { sizef };
			final float[] sp2 = new float[] { 0 };
			// The && chain stops at the first failed read, so later properties in it are not read
			// at all, and a failure on any of these five makes the method return null.
			result = reader.readFont( "Font", _result ) && reader.readPointList( "Origin", origin2 )
					&& reader.readName( "Text", txt2 ) && reader.readSize( "Size", sizef2 ) && reader.readFloat( "CharSpace", sp2 );
			font = _result[0];
			origin2[0].copyTo( origin );
			txt = txt2[0];
			sizef2[0].copyTo( sizef );
			sp = sp2[0];
			if( !result )
				return null;
		}

		boolean result;
		final Color2[] c2 = new Color2[] { null };
		final Color2[] c = new Color2[] { null };
		// The color constructor is used only when both colors read successfully; if either fails,
		// the Brush and Outline properties are tried instead.
		result = reader.readColor( "Color", c2 ) && reader.readColor( "OutlineColor", c );
		Color2 c2a = c2[0];
		Color2 ca = c[0];

		PathLabel element;

		if( result )
			element = new PathLabel( font, c2a, ca, origin, txt, sizef, sp );
		else
		{
			Brush path = null;

			{
				final Brush[] b = new Brush[] { null };
				reader.readBrush( "Brush", b );
				path = b[0];
			}

			Pen pen = null;

			{
				final Pen[] p = new Pen[] { null };
				reader.readStrokeStyle( "Outline", p );
				pen = p[0];
			}

			// Either a brush or a pen is enough to build the label; with neither the read fails
			// and null is returned.
			if( path == null && pen == null )
				return null;
			else
				element = new PathLabel( font, path, pen, origin, txt, sizef, sp );
		}

		{
			final int[] v = new int[] { 0 };
			// The int is narrowed to a byte, so only its low 8 bits survive, e.g. 300 becomes 44.
			result = reader.readInt( "TextRenderingMode", v );
			int x = v[0];
			if( result )
				element.setOpacity( (byte)x );
		}

		{
			AffineMatrix transform = null;

			{
				final AffineMatrix[] _transform = new AffineMatrix[] { null };
				result = reader.readMatrix( "RenderTransform", _transform );
				transform = _transform[0];
				// The matrix stored under RenderTransform on the write side from getImage is
				// applied here through setListener.
				if( result )
					element.setListener( transform );
			}
		}

		{
			GlyphGroup frame = null;

			{
				final GlyphGroup[] group = new GlyphGroup[] { null };
				result = reader.readReference( "Clip", group );
				frame = group[0];
				if( result )
					element.setHost( frame );
			}
		}

		{
			CacheKey metadata = null;

			{
				final CacheKey[] m = new CacheKey[] { null };
				result = reader.readBorder( "Hyperlink", m );
				metadata = m[0];
				if( result )
					element.setLabelStyle( metadata );
			}
		}

		{
			byte[] blob = null;

			{
				final byte[][] ps = new byte[][] { null };
				result = reader.readBytes( "Indices", ps );
				blob = ps[0];
				if( result )
				{
					GeometryData sh = new GeometryData();
					sh.read( new ByteArraySource( blob ) );
					// An empty geometry blob is not attached, so the shape is left unset by this
					// step.
					if( !sh.isEmpty() )
						element.setShape( sh );
				}
			}
		}

		{
			String obj2 = null;
			final String[] _obj2 = new String[] { null };
			result = reader.readName( "Tag", _obj2 );
			obj2 = _obj2[0];
			if( result )
				element.setUserData( obj2 );
		}

		// Optional properties that are missing or fail to read leave the element as constructed
		// rather than failing the whole read.
		return element;
	}

	@Override
	protected final String getElementName()
	{
		return "Glyphs";
	}

	@Override
	public final boolean matches( SceneNode e )
	{
		// Matching is by type only; no property of the label is checked.
		return ( Conversions.isInstanceOf( e, PathLabel.class ) );
	}
}
