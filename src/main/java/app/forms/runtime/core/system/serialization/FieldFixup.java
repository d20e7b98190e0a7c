/*
 * Handler that, when given a state, runs the observersSecond handlers of the stored
 * AnnotationRegistry on the stored value, passing a copy of a copy of that state.
 */
package app.forms.runtime.core.system.serialization;

final class FieldFixup extends AnnotationRegistry.Handler2 {
    private AnnotationRegistry field;

    private Object value;

    FieldFixup(StateHolder holder,AnnotationRegistry ti,Object value) {
      this.field = ti;
      this.value = value;
    }

    @Override
    public final void handle(StateBox holder) {
      AnnotationRegistry memberInfo = this.field;
      Object element = this.value;
      StateBox state = holder.copy();
      AnnotationRegistry.process(memberInfo.observersSecond, element, state.copy());
    }

}
