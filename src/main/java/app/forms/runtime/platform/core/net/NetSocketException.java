/*
 * Socket failure exception whose message carries the numeric code; the no-argument form leaves
 * errorCode at 0.
 */
package app.forms.runtime.platform.core.net;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class NetSocketException extends SystemException {
  private int errorCode;

  public NetSocketException() {
    super("SocketException");
  }

  public NetSocketException(int errorCode) {
    super((new StringBuilder()).append("SocketException ErrorCode: ").append(errorCode).toString());
    this.errorCode = errorCode;
  }
}
