/*
 * An immutable pair of a string key and its string value.
 */
package app.forms.engine.pdf.core.writer;

final class KeyValue
{
    final String key;
    final String value;
    
    KeyValue(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
