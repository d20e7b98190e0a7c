// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime): the component
// the generated bindings pass around; this app declares no binding adapters on it.
package androidx.databinding;

public interface DataBindingComponent {
}
