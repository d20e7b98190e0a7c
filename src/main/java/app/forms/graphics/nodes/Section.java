/*
 * A composite node with no state of its own beyond Composite2's child list.
 */
package app.forms.graphics.nodes;

public class Section extends Composite2
{
    public Section()
    {
    }
}
