package app.forms.runtime.core.system;

/**
 * Holds a single shared instance of this class.
 */
public class SharedInstance {

    /**
     * Constructor
     */
    private SharedInstance() {
    }
    
    /**
     * The shared instance.
     */
    public static final SharedInstance INSTANCE = new SharedInstance();
}
