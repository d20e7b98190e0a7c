package app.forms.runtime.core.system.xml;

/**
 * Gives read and write access to a held value source.
 */
interface ContentHolder {
    ValueSource getValue();
    void setValue(ValueSource value);
}
