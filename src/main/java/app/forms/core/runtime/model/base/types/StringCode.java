package app.forms.core.runtime.model.base.types;

import app.forms.core.collections.Cursor;

import java.util.Iterator;

/**
 * A declaration block seen as its value texts: walked in insertion order through a disposable
 * cursor or a plain iterator.
 */
public interface StringCode extends Iterable<String>
{
	/**
	 * The caller owns the returned cursor and disposes of it after the walk.
	 */
	Cursor<String> cursor();

	@Override
	Iterator<String> iterator();
}
