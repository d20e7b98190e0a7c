/*
 * Forwards each visit to every processor in the held list, in list order, passing the same target
 * and callback.
 */
package lib.shared.core.runtime.port.system.xml;

import java.util.Iterator;

final class ListVisitor extends ImageProcessor {
    private app.forms.core.util.base.ItemList<ImageProcessor> visitors;
    
    ListVisitor(app.forms.core.util.base.ItemList<ImageProcessor> collection) {
        visitors = collection;
    }
    
    @Override
    public final void visit(Object target, PixelCallback callback){
        // The list is read at visit time through the reference kept by the constructor, so items
        // added to that collection later take part in the next visit.
        for(Iterator iterator = visitors.items.iterator(); iterator.hasNext(); ) {
            ImageProcessor visitor = (ImageProcessor)iterator.next();
            visitor.visit(target, callback);
        }
    }
}
