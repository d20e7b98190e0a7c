/*
 * Declares a handler that turns a subject and a text specifier into a packet.
 */
package app.forms.core.runtime.model.base.types;

public interface Handler2 {
    Packet handle(Object subject, TextValue specifier2);
}
