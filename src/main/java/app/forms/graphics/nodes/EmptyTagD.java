/*
 * Has an empty body and behaves exactly as Composite2, differing only in type.
 */
package app.forms.graphics.nodes;

public class EmptyTagD extends Composite2 {
}
