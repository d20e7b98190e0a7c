/*
 * Exposes the clock that a resolution carries.
 */
package app.forms.core.runtime.model.base.types;

public interface Resolution {
    Clock getClock();
}
