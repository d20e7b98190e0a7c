/*
 * Named element with an enabled flag, defaulting to true, an optional value, defaulting to null,
 * and a package-private link to the BitmapUtil it belongs to.
 */
package app.forms.core.runtime.system.net;

public class HeaderElement 
{

    private boolean enabled;
    private String  name;
    private String  value;
    private BitmapUtil parent;

    public HeaderElement(String key) {
        this(key, true);
    }

    public HeaderElement(String key, boolean paramBoolean) {
        this(key, paramBoolean, null);
    }

    public HeaderElement(String key, boolean paramBoolean, String value) {
        this.name = key;
        this.enabled = paramBoolean;
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    /**
     * Package-private, so only code in this package attaches the element to a parent.
     */
    final void setParent(BitmapUtil paramMime) {
        parent = paramMime;
    }

    final BitmapUtil getParent() {
        return this.parent;
    }
    
}
