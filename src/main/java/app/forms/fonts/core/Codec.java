package app.forms.fonts.core;

public interface Codec
{
	/**
	 * Sets the character stored at the given index.
	 */
	void setChar(int index, char value);

	/**
	 * translates a character into a counts object.
	 */
	ValueNode charToPoint(char c);
	/**
	 * translates a character into a counts object.
	 */
	ValueNode charToOffset(char c);

	/**
	 * translates a counts object into a character.
	 */
	char nodeToChar(ValueNode code);
}
