/*
 * Contract for converting byte data to text, configurable with an SvgDataSource.
 */
package app.forms.imaging.svg;

public interface SvgCodec {

    String readText(byte[] data, int length, String name, boolean[] flags);

    void configure(SvgDataSource source);

    String convert(byte[] data, String name);
}
