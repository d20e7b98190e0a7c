/*
 * Receives each parsed descriptor name with its value chain and importance flag.
 */
package app.forms.engine.style.css.parser;

public interface DescriptorHandler {
    void setDescriptor(String descriptor, ComponentValue value, boolean important);
}
