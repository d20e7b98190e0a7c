/*
 * A composite node with no state of its own; all child handling comes from Composite2.
 */
package app.forms.graphics.nodes;

public class Branch extends Composite2
{
    public Branch()
    {
    }
}
