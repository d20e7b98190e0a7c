/*
 * Stores named values in a string-keyed map and fires the inherited listener each time a value is
 * set. Reading an absent name first stores a default for the requested type, so even a read can
 * add a key to the map.
 */
package app.forms.core.codec.internal.binding;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;

public abstract class PropertyModel extends Observable2 {

    private app.forms.core.collections.ObjectMap<String, Object> properties;

    protected PropertyModel() {
        properties = new app.forms.core.collections.ObjectMap<String, Object>();
    }

    protected PropertyModel(app.forms.core.collections.ObjectMap<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * Fires even when the value is unchanged, and only after the map is updated, so listeners see
     * the new value.
     */
    protected final void setProperty(String propertyName, Object value) {
        if (this.properties.containsKey(propertyName)) {
            this.properties.put(propertyName, value);
        } else {
            this.properties.addItem(propertyName, value);
        }
        this.fire();
    }

    public final app.forms.core.collections.ObjectMap<String, Object> getProperties() {
        return this.properties;
    }

    protected final <T> T getProperty(Class<T> type, String propertyName) {
        if (!this.properties.containsKey(propertyName)) {
            this.properties.addItem(propertyName, Conversions.createDefault(type));
        }
        return (T) this.properties.getItem(propertyName);
    }

}
