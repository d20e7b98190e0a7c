/*
 * Swaps a generic Frame2 node for a newly constructed node class chosen by its type code, carrying
 * over only the size. It reads nothing from the stream, and process writes nothing.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Crate;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.EndNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IconNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LabelNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Lever;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.MarkerNode;

public class ItemFactoryRewriter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] node, BinaryReader r, LayerState hint)
    {
        Frame2 replace;

        // Replace the generic node with the concrete node for its type.
        switch (node[0].getType())
        {
        // Example: a node of type 61 becomes a new MarkerNode with the same size; codes not
        // listed, such as 62 or 67, fall to the default branch.
        case 59:
            replace = new EndNode();
            break;
        case 60:
            replace = new Lever();
            break;
        case 61:
            replace = new MarkerNode();
            break;
        case 65:
            replace = new IconNode();
            break;
        case 66:
            replace = new LabelNode();
            break;
        case 68:
            replace = new Crate();
            break;
        default:
            // Unlisted types return false and leave node[0] as it was, so the caller keeps the
            // generic node.
            return false;
        }

        // Only the size is copied; any other state of the original node is dropped with it.
        replace.setSize(node[0].getSize());

        node[0] = replace;

        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter w, Counter hints)
    {
    }
}
