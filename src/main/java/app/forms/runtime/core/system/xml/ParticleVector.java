package app.forms.runtime.core.system.xml;

import java.util.ArrayList;

/**
 * The child objects of a schema object (an annotation's documentation, a group's particles), in
 * document order.
 */
public class ParticleVector extends ArrayList<ParticleNode>
{
    public ParticleNode getItem(int index)
    {
        return get(index);
    }

    /** Appends node and returns its index. */
    public int addItem(ParticleNode node)
    {
        add(node);
        // The index is size() - 1 after the append: with two items already held, the new one gets
        // index 2.
        return size() - 1;
    }
}
