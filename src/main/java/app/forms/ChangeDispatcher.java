package app.forms;

/**
 * 将事件转发给 {@link ListenerHolder} 中登记的所有处理程序。
 */
final class ChangeDispatcher extends app.forms.core.util.CharsetErrors.FormatHandler
{
	private ListenerHolder owner;

	ChangeDispatcher(ListenerHolder holder)
	{
		super();
		this.owner = holder;
	}

	@Override
	public final void handle(Object sender, app.forms.core.util.CharsetErrors.EmptyHolder e)
	{
		// Every registered handler receives the same sender and event in list order; an exception
		// in one stops the rest.
		for (Object listener : owner.handlers)
			((app.forms.core.util.CharsetErrors.FormatHandler) listener).handle(sender, e);
	}
}
