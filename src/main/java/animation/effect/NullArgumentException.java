package animation.effect;

/**
 * The view properties the effects animate, by the property name ObjectAnimator and
 * PropertyValuesHolder know them.
 */
public enum NullArgumentException {
    ALPHA("alpha");

    private final String propertyName;

    NullArgumentException(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
