package app.forms.core.records;

/**
 * A record that carries an int value (such as an object index or a tag) besides its own data;
 * the value is IntValue's, so the handlers that read an object index into an IntValue serve
 * these records too.
 */
public abstract class ElementContext extends IntValue {
}
