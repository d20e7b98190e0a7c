/*
 * Holds items for a filter and, when constructed, installs a visitor over itself as that filter's
 * visitors.
 */
package lib.shared.core.runtime.port.system.xml;

final class SelectObjectRecord extends app.forms.core.util.base.ItemList<ImageProcessor> {

    private RawFilter filter;

    SelectObjectRecord(RawFilter filter) {
        super();
        this.filter = filter;
        filter.visitors = new ListVisitor(this);
    }
}
