/*
 * Fans one change notification out to every handler registered in the holder's list, so a shape
 * needs only one listener field.
 */
package app.forms;

/**
 * 将事件转发给 {@link ListenerHolder} 中登记的所有处理程序。
 */
final class ChangeDispatcher extends app.forms.runtime.core.system.FormatHandler
{
	private ListenerHolder owner;

	ChangeDispatcher(ListenerHolder holder)
	{
		super();
		this.owner = holder;
	}

	@Override
	public final void onChange(Object sender, app.forms.runtime.core.system.EmptyHolder e)
	{
		for (Object listener : owner.items)
			((app.forms.runtime.core.system.FormatHandler) listener).onChange(sender, e);
	}
}
