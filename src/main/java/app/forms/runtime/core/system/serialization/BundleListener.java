/*
 * Callback contract whose single method receives a Bundle2 together with a StateBox.
 */
package app.forms.runtime.core.system.serialization;

public interface BundleListener
{
    void onChanged(Bundle2 bundle, StateBox state);
}
