/*
 * Models a choice field whose options are drawn as a list of text lines. writeValues marks the
 * field as a choice field, fills in its border and background entries, adds the options and then
 * calls updateWidgets. beforeRender replaces the normal ("N") appearance content with the
 * operators from getOperators. getOperators draws a highlight bar behind each selected row, then
 * one text line per option, aligned by getAlignment.
 */
package app.forms;

import app.core.engine.drawing.colors.Color2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import java.util.List;

public final class RasterFactory extends MemberInfo
	{
	RasterFactory ( PdfStringObject p, PdfDestination d )
		{
		super ( p, d );
		}

	private static double measureText ( final String text, final ToggleModel font, final double fontSize )
		{
		// Any exception from the font peer leaves the width at 0. Centered text is then placed at
		// half the box width, and right-aligned text at the right edge minus the border width.
		double result = 0d;
		try
			{
			result = font.getPeer ().getDouble ( text, fontSize );
			}
		catch ( Exception ignore )
			{
			// A failed measurement counts as zero width.
			}
		return result;
		}

	@Override
	protected final List getOperators ( final Annotation2.StateValue state, final Annotation2 annot )
		{
		final List operators = super.getOperators ( state, annot );

		// Local space.
		final Rect bounds = annot.getTransformedRect ();

		// Font size and line height from the DA, with defaults.
		final double fontSize;
		final double lineHeight;
		// With a DA the row height is the font size plus 2, so size 10 gives rows 12 apart.
		// Without a DA the defaults are size 12 and row height 14.
		if ( getDefaultAppearance () != null )
			{
			fontSize = getDefaultAppearance ().getWeight ();
			lineHeight = fontSize + 2d;
			}
			else
			{
			lineHeight = 14d;
			fontSize = 12d;
			}

		operators.add ( new ContentElement.SaveState () );
		operators.add ( new ContentElement.SetFont ( "Helv", fontSize ) );
		operators.add ( new ContentElement.InvokeXObject ( Color2.BLACK ) ); // set TC

		// Border width.
		final double borderWidth = getBorder () != null ? getBorder ().getWidth () : 0d;

		// Highlight selected option.
		if ( getParameterTypes () != null )
			{
			for ( final int sel : getParameterTypes () )
				{
				if ( sel != -1 )
					{
					// sel counts rows from the top. With height 100 and line height 14, sel 1 puts
					// the bar's bottom at 100 - 14 - 2 = 84, and sel 2 puts it at 70.
					final double y = bounds.getHeight () - sel * lineHeight - 2;
					operators.add ( new ContentElement.InvokeXObject ( 0.6d, 0.75d, 0.8d ) ); // set rg
					operators.add ( new ContentElement.DrawRect ( 0, y, bounds.getWidth (),
					lineHeight ) );
					operators.add ( new ContentElement.EndFormObject () );
					}
				}
			}

		// The first option's baseline is one row below the top edge, and each option moves it down
		// by one row.
		double y = bounds.getHeight () - lineHeight;
		operators.add ( new ContentElement.InvokeXObject ( Color2.BLACK ) ); // set rg

		// Draw each option.
		for ( final Object  option : getDescriptorInfo () )
			{
			final NodeRef  sel = ( NodeRef ) option;
			operators.add ( new ContentElement.BeginText ()  ); // start text

			Color2  optionColor = Color2.BLACK;
			if ( getColor () != null )
				{
				optionColor = getColor ().toColorModel ();
				}

			PageResources  resources;
			// The N appearance's own resources are used only when they already hold a "Helv" font.
			// Otherwise the shared ScriptBase instance is reset and its resources are used.
			if ( getAppearanceSet().get("N")  != null
			     && getAppearanceSet().get("N").getResources ().getFont () != null
			     && getAppearanceSet().get("N").getResources ().getFont ().containsFont ( "Helv" )
			)
				{
				resources = getAppearanceSet().get("N").getResources ();
				}
				else
				{
				ScriptBase.getInstance ().reset ();
				resources = ScriptBase.getInstance ().getResources ();
				}
			final ToggleModel font = resources.getFont ().getFont ( "Helv" );

			// Calculate text justification.

			final double w = measureText ( sel.getName (), font, fontSize );
			double x;

			// With width 100, text width 40 and border width 1: case 0 gives x = 3, case 1 gives x
			// = 30 and case 2 gives x = 59. Any other alignment value gives x = 0.
			switch ( getAlignment () )
				{
				case 0:
					x = 1 + 2 * borderWidth;
				break;

				case 1:
					x = ( bounds.getWidth () - w ) / 2;
				break;

				case 2:
					x = bounds.getWidth () - borderWidth - w;
				break;

				default:
					x = 0;
				break;
				}

			// Draw text.

			operators.add ( new ContentElement.InvokeXObject ( optionColor ) );
			operators.add ( new ContentElement.SetFont ( "Helv", fontSize ) ); // set Tf:
			operators.add ( new ContentElement.MoveText ( x, y ) ); /* set x - y positions */
			operators.add ( new ContentElement.ShowText ( sel.getName () ) ); // set Tj
			y -= lineHeight;

			operators.add ( new ContentElement.EndText () ); // end text
			}
		// Restores the graphics state saved at the start, so font and color changes do not leak
		// out of this appearance.
		operators.add ( new ContentElement.RestoreState () );
		return operators;
		}

	@Override
	final void writeValues ( final Page p )
		{
		super.writeValues ( p );

		getDictionary ().setItem ( "FT", new Name ( "Ch" ) );
		// FT, F, Opt, BS and MK are written after the base entries, and the options are added to
		// the dictionary before updateWidgets runs.
		getDictionary ().setItem ( "F", new EmfPlusPathCodec ( 4.0 ) );
		getDictionary ().setItem ( "Opt", new ArrayWrapper( p.pdPage ) );
		final BeginPathRecord bs = new BeginPathRecord( p.pdPage );
		bs.putItem ( "S", new Name ( "S" ) ); // solid border
		bs.putItem ( "W", new EmfPlusPathCodec ( 0.0 ) ); // width is 0
		getDictionary ().setItem ( "BS", bs );

		final BeginPathRecord mk = new BeginPathRecord( p.pdPage );
		final ArrayWrapper bg = new ArrayWrapper( p.pdPage );
		mk.putItem ( "BG", bg );
		bg.append ( new EmfPlusPathCodec ( 1.0 ) );
		getDictionary ().setItem ( "MK", mk );

		getDescriptorInfo ().addOption ( getDictionary () ); // add options
		updateWidgets ();
		}

	@Override
	final void beforeRender ( final Annotation2 annot )
		{
		super.beforeRender ( annot );

		final XForm  normalAppearance = annot.getAppearance().get("N");
		// The old content is cleared first so that repeated rendering does not stack drawings on
		// top of each other.
		normalAppearance.getContent ().clear ();

		FontRegistry.beginRenderScope ();
		try
			{
			normalAppearance.getContent ().addAll
				( getOperators ( new Annotation2.StateValue ( "N" ), annot )
				);
			}
		finally
			{
			// Called in finally, so the render scope opened by beginRenderScope is closed even if
			// getOperators throws.
			FontRegistry.endRenderScope ();
			}
		}
	}
