/*
 * Contract for a filter that reports its type as a string.
 */
package doc.encryption;

public interface TypedFilter {
    String getType();
}
