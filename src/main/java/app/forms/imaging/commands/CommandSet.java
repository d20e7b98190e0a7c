package app.forms.imaging.commands;

import app.forms.imaging.tiff.TiffField;

public class CommandSet extends CommandTable
{
	/** 
	 Adds commands to group 1.
	 
	 @param value A list of TIFF image fields.
	*/
	public final void addPrimary(TiffField[] value)
	{
		addAll(1, value);
	}

	/** 
	 Gets the commands in group 0.
	 
	 @return An array of TIFF image fields representing commands associated with the primary tag group.
	*/
	public final TiffField[] getPrimary()
	{
		return getCommands(0);
	}

	/** 
	 Adds commands to group 2.
	 
	 @param value A list of TIFF image fields.
	*/
	public final void addSecondary(TiffField[] value)
	{
		addAll(2, value);
	}

	/** 
	 Gets the commands in group 1.
	 
	 @return An array of TIFF image fields representing commands associated with the secondary tag group.
	*/
	public final TiffField[] getSecondary()
	{
		return getCommands(1);
	}

	/** 
	 Adds commands to group 0.
	 
	 @param value A list of TIFF image fields.
	*/
	public final void addDefault(TiffField[] value)
	{
		addAll(0, value);
	}

	/** 
	 Gets the commands in group 2.
	 
	 @return An array of TIFF image fields representing commands associated with the default tag group.
	*/
	public final TiffField[] getDefault()
	{
		return getCommands(2);
	}

	/** 
	 Creates a new instance of CommandSet.
	*/
	public CommandSet()
	{
	}
}
