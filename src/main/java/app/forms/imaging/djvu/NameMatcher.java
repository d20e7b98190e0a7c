/*
 * Accepts a Header whose label equals the name given at construction, compared through
 * StringUtils2.equalsSafe.
 */
package app.forms.imaging.djvu;

import app.forms.core.headers.Header;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
* Predicate to match by name
 */
final class NameMatcher extends AbstractPixelFilter<Header> {
    /**
    * The name to match
     */
    private String name;

    /**
     * The owner document is not stored; only the name drives matching.
     */
    NameMatcher(final DjvuDocument owner, final String name) {
	super();
	this.name = name;
    }

    @Override
    public final boolean accepts(final Object o) {
	// Anything offered that is not a Header makes this cast throw.
	final Header record = (Header) o;
	return StringUtils2.equalsSafe(record.getLabel(), name);
    }
}
