package app.forms.system.graphics.core.drawing2d;

public final class LineJoinStyle extends app.forms.imaging.core.BitFlags
{
	static
	{
		// The table registered here is HatchStyleTable, not a join style table.
		register(new HatchStyleTable(LineJoinStyle.class, Integer.class));
	}
}
