/*
 * Read-only view of one parsed CSS token: numeric, unit and string values, type code, and linked
 * tokens.
 */
package app.forms.engine.style.css.parser;

public interface ComponentValue {

    ComponentValue getNext();

    ComponentValue getFirst();

    float getFloatValue();

    int getIntValue();

    String getUnit();

    String getStringValue();

    short getType();

    ComponentValue getLastToken();

    ComponentValue getEnd();
}
