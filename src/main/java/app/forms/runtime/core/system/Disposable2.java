/*
 * Contract with one method, dispose, taking no arguments.
 */
package app.forms.runtime.core.system;

public interface Disposable2
{
    void dispose();
}
