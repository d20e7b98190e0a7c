/*
 * Adds nothing to IntHolder, so it carries only the inherited int value.
 */
package app.forms.graphics.nodes;

public class IntLeaf extends IntHolder {
}
