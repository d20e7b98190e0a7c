/*
 * Holds one set of key material: a read key, a write key and the AbstractCipher connection bound
 * to them. SessionParameters moves these holders between its read, write, pending and standby
 * slots, and clearConnection detaches the cipher while leaving both key arrays untouched.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

public class SecretBuffer {
  private byte[] readKey;
  
  private AbstractCipher connection;
  
  private byte[] writeKey;
  
public void setWriteKey(byte[] value) {
    this.writeKey = value;
  }
  
  public AbstractCipher getConnection() {
    return this.connection;
  }
  
  public void setConnection(AbstractCipher value) {
    this.connection = value;
  }
  
  public byte[] getWriteKey() {
    return this.writeKey;
  }
  
public void setReadKey(byte[] value) {
    this.readKey = value;
  }
  
  public void clearConnection() {
    this.connection = null;
  }
  
  public byte[] getReadKey() {
    return this.readKey;
  }
}
