package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

/**
 * A tree node that carries a single text value, which stays null until it is set.
 */
public class TextItem extends TreeNode {
	
	/**
	 * Null until setText runs; setText(null) makes it null again.
	 */
	private String text;
	/**
	 * Gets text.
	 */
	public final String getText() {
		return this.text;
	}

	/**
	 * Sets text.
	 * 
	 * @param value The text.
	 */
	public final void setText(String value) {
		this.text = value;
	}
	
}
