package app.forms.runtime.platform.io;

/**
 * Passes written bytes on to the wrapped stream.
 */
final class StreamForwarder
  extends AbstractStream.WriteAction
{
  private AbstractStream target;
  
  StreamForwarder(AbstractStream stream)
  {
    // The qualified super call binds this inner WriteAction to the given stream.
    stream.super();
    target = stream;
  }
  
  @Override
  public final void write(byte[] buffer, int offset, int count)
  {
    target.write(buffer, offset, count);
  }
}
