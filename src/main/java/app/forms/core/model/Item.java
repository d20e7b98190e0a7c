/*
 * Mutable record of a title, a timestamp, an enabled flag and a count, each read and written
 * through final accessors. The setters only assign their field, and the observer list inherited
 * from ObservableBase is left untouched by them.
 */
package app.forms.core.model;

public class Item extends ObservableBase {

    private String title;
    private long timestamp;
    private boolean enabled;
    private int count;

    public final String getTitle() {
        return title;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

}
