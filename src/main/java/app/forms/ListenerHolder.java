/*
 * Handler list whose construction points the shape's single listener field at a dispatcher over
 * this list.
 */
package app.forms;

final class ListenerHolder extends app.forms.core.util.base.ItemList<app.forms.runtime.core.system.FormatHandler>
{
	/**
	 所属的形状；构造时把它的 listener 设为转发到本列表的分发器。
	 */
	private EditableShape shape;

	ListenerHolder(EditableShape shape)
	{
		super();
		this.shape = shape;
		shape.listener = new ChangeDispatcher(this);
	}
}
