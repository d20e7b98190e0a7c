/*
 * Keeps an ordered list of child renderers and forwards each dispatch to them in the order they
 * were added, so a nested tree of renderers is walked depth first.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.TimeSpanFormatter;
import java.util.ArrayList;
import java.util.List;

public class AnimationRenderer extends TimeSpanFormatter
{
	private List<AnimationRenderer> children = new ArrayList<AnimationRenderer>();

	public final void addChild(AnimationRenderer child)
	{
		this.children.add(child);
	}

	public boolean hasChildren()
	{
		return this.children.size() > 0;
	}

	// Passes the call on to every child.
	public void dispatch(Object sender, SymbolReference e)
	{
		for (AnimationRenderer child : this.children)
			child.dispatch(sender, e);
	}
}
