/*
 * An abstract factory that builds a TlsCipher from CipherParameters, adding only createCipher to
 * TimeSpanFormatter.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.runtime.system.security.protocol.tls.common.cipher.CipherParameters;

public abstract class TlsCipherFactory extends TimeSpanFormatter {
  public abstract TlsCipher createCipher(CipherParameters parameters);
}
