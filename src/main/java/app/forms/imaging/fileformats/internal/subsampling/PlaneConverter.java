/*
 * Converts a plane buffer and reports its per-pixel and total byte sizes.
 */
package app.forms.imaging.fileformats.internal.subsampling;

public interface PlaneConverter  {

    byte[] convert(byte[] buffer);

    int bytesPerPixel();

    long totalBytes();



}
