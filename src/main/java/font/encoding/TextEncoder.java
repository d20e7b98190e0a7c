/*
 * Contract for converting text to an encoded form and back.
 */
package font.encoding;

public interface TextEncoder {
   String encode(String text, boolean preserveEncoding, boolean forceToUnicode);

   String decode(String text);
}
