/*
 * An ImageIO writer whose overrides all return null or do nothing. It only hands its provider to
 * the superclass, so images written through it produce no output and no metadata or parameter
 * objects.
 */
package imaging.engine.core.internal.media.formats.imageio;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class ImageWriterStub extends ImageWriter
{
  public ImageWriterStub( ImageWriterSpi imagewriterspi )
  {
    super( imagewriterspi );
  }

  /**
   * Returns no parameter object, so callers asking for defaults receive null.
   */
  @Override
  public ImageWriteParam getDefaultWriteParam()
  {
    return null;
  }

  @Override
  public IIOMetadata getDefaultStreamMetadata( ImageWriteParam imagewriteparam )
  {
    return null;
  }

  @Override
  public IIOMetadata getDefaultImageMetadata( ImageTypeSpecifier imagetypespecifier, ImageWriteParam imagewriteparam )
  {
    return null;
  }

  @Override
  public IIOMetadata convertImageMetadata( IIOMetadata metadata, ImageTypeSpecifier imagetypespecifier, ImageWriteParam imagewriteparam )
  {
    return null;
  }

  @Override
  public IIOMetadata convertStreamMetadata( IIOMetadata metadata, ImageWriteParam imagewriteparam )
  {
    return null;
  }

  /**
   * Ignores its metadata, image and parameter and writes nothing to the output.
   */
  @Override
  public void write( IIOMetadata metadata, IIOImage iioimage, ImageWriteParam imagewriteparam )
  {
  }
}
