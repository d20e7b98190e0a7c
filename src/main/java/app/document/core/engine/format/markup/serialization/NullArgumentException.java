/*
 * Empty interface; XmlStreamParser declares a field of this type.
 */
package app.document.core.engine.format.markup.serialization;

interface NullArgumentException {
}
