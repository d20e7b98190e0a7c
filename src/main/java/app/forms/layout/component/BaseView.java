/*
 * Component whose protected constructor passes a null parent to ComponentBase.
 */
package app.forms.layout.component;

public class BaseView extends ComponentBase {
	protected BaseView() { super(null); }

}
