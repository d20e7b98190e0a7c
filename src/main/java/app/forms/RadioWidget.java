/*
 * Models a radio-button field on a form and writes it as a PDF button field. writeValues first
 * lets the base class write its entries, then sets the button entries and calls updateWidgets.
 * updateWidgets fills missing Ff/FT from the first kid and refreshes each kid as a
 * CheckBoxAppearance. getReturnSlots turns the current value into a 1-based index, using the "on"
 * states that collectStates gathers once from the AP/N appearance dictionary and caches.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class RadioWidget extends MemberInfo
	{
	RadioWidget ( final PdfStringObject p, final PdfDestination d )
		{
		super ( p, d );
		}

	/* cache of states */
	private java.util.List<String>  states = null;

	private int  reserved = 0;

	/**
	 * Builds the list on the first call and returns the same list afterwards, so later changes to
	 * AP are not seen. If AP or N is absent, the empty list is cached as it is. For N keys {"Off",
	 * "Yes", "No"} the result is the unmodifiable list ["Yes", "No"], in the order getKeys yields
	 * them.
	 */
	private java.util.List<String>  collectStates ()
		{
		if ( this.states == null )
			{
			this.states = new java.util.ArrayList<String> ();
			// We have a "AP" dictionary entry
			if ( getDictionary ().containsKey ( "AP" ) )
				{
				final PdfDictionary AP = getDictionary ().getItem ( "AP" ).asDictionary ();

				// That contains an "N" (normal appearance) sub-dictionary.
				if ( AP != null && AP.containsKey ( "N" ) )
					{
					PdfDictionary N = AP.getItem ( "N" ).asDictionary ();
					if ( N != null )
						{
						// Retain all the "on" states
						for ( final Object fName : N.getKeys () )
							{
							if ( ! "Off".equals ( fName ) )
								{
								this.states.add ( (String) fName );
								}
							}
						this.states = java.util.Collections.unmodifiableList ( this.states );
						}
					}
				}
			}
		return this.states;
		}

	@Override
	protected final void writeValues ( final Page p )
		{
		// The base entries are written first so the settings below replace any Type, Subtype or FT
		// the base class put in.
		super.writeValues ( p );

		getDictionary ().remove ( "Type" );
		getDictionary ().remove ( "Subtype" );
		getDictionary ().setItem ( "FT", new Name ( "Btn" ) );
		getDictionary ().setItem ( "Ff", new EmfPlusPathCodec( 49152.0 ) );

		// Opt starts as an empty array, and MK gets a one-element BG array holding 1.0.
		getDictionary ().setItem ( "Opt", new ArrayWrapper( p.pdPage ) );
		final BeginPathRecord bs = new BeginPathRecord ( p.pdPage );

		bs.putItem ( "S", new Name ( "S" ) ); // solid border
		bs.putItem ( "W", new EmfPlusPathCodec ( 0.0 ) ); // width is 0
		getDictionary ().putItem ( "BS", bs );

		final BeginPathRecord mk = new BeginPathRecord ( p.pdPage );
		final ArrayWrapper bg = new ArrayWrapper ( p.pdPage );
		mk.putItem ( "BG", bg );
		mk.putItem ( "TP", new EmfPlusPathCodec ( 0.0 ) );
		bg.append ( new EmfPlusPathCodec ( 1.0 ) );
		getDictionary ().putItem ( "MK", mk );
		// FT and Ff were just set, so in this path updateWidgets only refreshes the kids and
		// copies nothing from the first kid.
		updateWidgets ();
		}

	@Override
	public final void updateWidgets ()
		{
		if ( size () > 0 )
			{
			// take missing entries from the first kid
			if ( ! getDictionary ().containsKey ( "Ff" ) )
				{
				// Kids are numbered from 1, so getKid(1) is the first kid.
				getDictionary ().putItem ( "Ff", getKid ( 1 ).getDictionary ().getItem ( "Ff" ) );
				}
			if ( ! getDictionary ().containsKey ( "FT" ) )
				{
				getDictionary ().putItem ( "FT", getKid ( 1 ).getDictionary ().getItem ( "FT" ));
				}
			}

		for ( int i = 1 ; i <= size () ; i ++ )
			{
			getDescriptorInfo ().optionAt ( i );
			CheckBoxAppearance box = Coercions.castOrNull ( getKid ( i ), CheckBoxAppearance.class );
			box.findOnStateName ();
			box.updateWidgets ();
			}
		}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ChoiceOptions getDescriptorInfo ()
		{
		// Each call wraps the current dictionary in a new ChoiceOptions, so callers that call this
		// repeatedly get a fresh view each time.
		return new ChoiceOptions ( new FieldTreeNode ( getDictionary (), this ) );
		}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getValue ()
		{
		return super.getValue ();
		}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getReturnSlots ()
		{
		// With Kids, the answer is the 1-based position of the first valid option, or -1 when none
		// is valid. Without Kids, "Off" gives -1. Any other value gives its position in
		// collectStates plus one, so "No" in ["Yes", "No"] gives 2, and a value not in the list
		// gives 0.
		if ( getDictionary ().containsKey ( "Kids" ) )
			{
			for ( int i = 1 ; i <= getDescriptorInfo ().size () ; i ++ )
				{
				if ( getDescriptorInfo ().optionAt ( i ).isValid () )
					{
					return i;
					}
				}
			}
			else
			{
			// just find its state only.
			final String buttonValue = getValue ();

			// Off?
			if ( "Off".equals ( buttonValue ) )
				return -1;

			// Its index (NB: counting starts at 1!)
			return collectStates ().indexOf ( buttonValue ) + 1;
			}
		return -1;
		}
	}
