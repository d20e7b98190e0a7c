package app.forms.system.graphics.core.drawing2d;

public final class LineJoinStyle extends app.forms.imaging.core.BitFlags
{
	static
	{
		// The table registered here is the hatch style table, not a join style table.
		register(new app.forms.core.drawing.graphics.paint.hatch.ElementContext(LineJoinStyle.class, Integer.class));
	}
}
