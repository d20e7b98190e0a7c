/*
 * Holds the state of a tree view: a title, a label, an enabled flag and an integer level, plus
 * owner and root streams. Each field has a plain getter and setter with no validation, so null
 * streams or strings and any level value are stored as given. Fields that are never set stay at
 * Java defaults: null, false and zero.
 */
package app.forms.core.runtime.model.base.view;

import app.forms.runtime.platform.io.AbstractStream;

public class TreeViewState {
    private AbstractStream owner;

    private String title;

    private AbstractStream root;

    private boolean enabled;

    private String label;

    private int level;

    public void setRoot(AbstractStream stream) {
        root = stream;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLevel(int i) {
        level = i;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void setTitle(String str) {
        title = str;
    }

    public void setLabel(String str) {
        label = str;
    }

    public int getLevel() {
        return level;
    }

    public AbstractStream getOwner() {
        return owner;
    }

    public void setOwner(AbstractStream stream) {
        owner = stream;
    }

    public AbstractStream getRoot() {
        return root;
    }

    public String getLabel() {
        return label;
    }
}
