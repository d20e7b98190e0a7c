package app.forms.document.text.fonts.opentype;

public abstract class Action {

	public Action() {

		super();

	} //-- END Action(Action)

} //-- END Action
