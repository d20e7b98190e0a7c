/*
 * Exposes the AbstractStream that an implementing wrapper delegates to.
 */
package app.forms.core.format.internal.streams;

import app.forms.runtime.platform.io.AbstractStream;

public interface DelegateHolder {

	AbstractStream getDelegate();
}
