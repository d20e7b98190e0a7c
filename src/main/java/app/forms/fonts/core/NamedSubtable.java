/*
 * Abstract base table that passes its location to TableBase and keeps a name, set once at
 * construction, for getName.
 */
package app.forms.fonts.core;

/**
 * Table that carries a name.
 */
public abstract class NamedSubtable extends TableBase {

    NamedSubtable(long location, String name) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String name;

}
