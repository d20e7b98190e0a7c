/*
 * Wraps one TypedElement reference, which stays null until setElement is called and is stored as
 * given.
 */
package app.forms.internal.psd.model;

public final class ElementRef extends PsdNode
{
  private TypedElement element;

  public final void setElement(TypedElement value) {
    this.element = value;
  }

  public final TypedElement getElement() {
    return this.element;
  }
}
