/*
 * Node matcher that also exposes an integer type and a qualified name.
 */
package app.collection;

import app.forms.QName;

public interface Element2 extends NodeMatcher
	{
		int getType();
		QName getQName();
	}
