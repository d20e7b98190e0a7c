/*
 * Stores the name passed to its constructor; create ignores its context and always returns null.
 */
package app.animation;

import android.content.Context;

import widget.layout.ActionHost;

public class NamedAnimation {

    private String name;
    public NamedAnimation(String name) {
        this.name = name;
    }

    public ActionHost create(Context context) {
        return null;
    }

    public String getName() {
        return name;
    }
}
