/*
 * BaseWidget exception subtype that hands its string argument to the superclass as message.
 */
package app.fields.widgets;

public class ListWidget extends BaseWidget {
    public ListWidget(String property) {
        super(property);
    }
}
