/*
 * A composite ImageProcessor that forwards each visit call, with the same value and destination,
 * to every processor in the wrapped list, in the list's iteration order.
 */
package lib.shared.core.runtime.port.system.xml;

import java.util.Iterator;

final class VisitorList extends ImageProcessor {
    private app.forms.core.util.base.ItemList<ImageProcessor> source;

    VisitorList(app.forms.core.util.base.ItemList<ImageProcessor> list) {
        this.source = list;
    }

    @Override
    public final void visit(Object value, PixelCallback dest) {
        Iterator iterator = this.source.items.iterator();

        while (iterator.hasNext()) {
            ImageProcessor item = (ImageProcessor) iterator.next();
            item.visit(value, dest);
        }

    }
}
