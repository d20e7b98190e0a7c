package app.forms.core.records;

/**
 * A record that carries an int value (such as an object index or a tag) besides its own data.
 */
public abstract class ElementContext extends BaseRecord {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
