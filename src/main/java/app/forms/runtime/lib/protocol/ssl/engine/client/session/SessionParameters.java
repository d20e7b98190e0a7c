/*
 * Holds the negotiated state of one secure connection: protocol flags, random and secret byte
 * arrays, the session id, handshake hash, record buffer and four SecretBuffer slots. Protocol
 * numbers become flag bits through encodeVersion and are read back through getVersionCode and
 * getProtocolVersion, and changeProtocol checks a server's choice against those flags.
 * swapReadWriteStates and updatePendingState rotate the SecretBuffer slots when keys change. clear
 * and clearSecrets reset the object, wiping the key arrays.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.security.cryptography.RandomNumberGen;

public abstract class SessionParameters {
  private byte[] masterSecret;
  
  private byte[] clientRandom;
  
  /**
   * A bit set of acceptable protocols rather than a single value; getVersionCode explains how the
   * bits are read.
   */
  private int versionFlags;
  
  private byte compressionMethod;
  
  private boolean server;
  
  /**
   * readState, writeState, pendingState and standbyState are the four slots rotated by
   * swapReadWriteStates and updatePendingState; pending and standby are created lazily by their
   * getters.
   */
  private SecretBuffer readState;
  
  private Certificate certificate;
  
  private boolean useExtendedMasterSecret;
  
  private boolean secureRenegotiation;
  
  private SecretBuffer writeState;
  
  private byte[] clientIv;
  
  private byte[] clientMacSecret;
  
  private byte[] serverIv;
  
  private SecretBuffer pendingState;
  
  private boolean handshakeComplete;
  
  private long lastAccessTime;
  
  private byte[] sessionKey;
  
  private long creationTime;
  
  private SecretBuffer standbyState;
  
  private CipherSuiteList keyBlock;
  
  private byte[] clientKey;
  
  private byte[] serverKey;
  
  private byte[] serverMacSecret;
  
  private int maxFragmentLength;
  
  private HandshakeHash handshakeHash;
  
  private SecurityParameters securityParameters;
  
  private TlsDataStream recordBuffer;
  
  private byte[] sessionId;
  
  private int recordSequence;
  
  private RandomNumberGen random;
  
public void setClientIv(byte[] value) {
    this.clientIv = value;
  }
  
  /**
   * Sets the same starting values that clear restores: fragment length 0, a fresh hash, security
   * parameters and record buffer, no session id and sequence 0.
   */
  public SessionParameters(int versionFlags) {
    setProtocolVersion(versionFlags);
    this.maxFragmentLength = 0;
    this.handshakeHash = new HandshakeHash();
    this.securityParameters = new SecurityParameters();
    this.recordBuffer = new TlsDataStream();
    this.sessionId = null;
    this.recordSequence = 0;
    this.random = RandomNumberGen.create();
  }
  
public void setCreationTime(long value) {
    this.creationTime = value;
  }
  
  public byte[] getServerKey() {
    return this.serverKey;
  }
  
public void setServerMacSecret(byte[] value) {
    this.serverMacSecret = value;
  }
  
  public byte[] getClientRandom() {
    return this.clientRandom;
  }
  
  public void setClientKey(byte[] value) {
    this.clientKey = value;
  }
  
/**
 * Maps a wire protocol number to flag bits: 768 (0x0300) gives 48 and 769 (0x0301) gives 192. With
 * allowNewer, any larger number, e.g. 771, also gives 192; any other input throws
 * NotSupportedException.
 */
public int encodeVersion(short protocol, boolean allowNewer) {
    switch (protocol) {
      case 768:
        return 48;
      case 769:
        return 192;
    } 
    if (allowNewer && protocol > 769)
      return 192; 
    throw new NotSupportedException("Unsupported security protocol type");
  }
  
  public HandshakeHash getHandshakeHash() {
    return this.handshakeHash;
  }
  
  public void setLastAccessTime(long value) {
    this.lastAccessTime = value;
  }
  
/**
 * Makes pending the active state for one side and standby the other. For example, with readSide
 * true, write becomes pending and read becomes standby; standby then also points at pending, so
 * two slots share one object afterwards.
 */
public void swapReadWriteStates(boolean readSide) {
    if (readSide) {
      this.writeState = this.pendingState;
      this.readState = this.standbyState;
    } else {
      this.readState = this.pendingState;
      this.writeState = this.standbyState;
    } 
    this.standbyState = this.pendingState;
  }
  
  public byte[] getClientKey() {
    return this.clientKey;
  }
  
  public boolean isServer() {
    return this.server;
  }
  
public Certificate getCertificate() {
    return this.certificate;
  }
  
  /**
   * Promotes standby into the chosen side and recycles the buffer it displaces as the new pending
   * state, after detaching its cipher; if that side was empty, pending becomes null and
   * getPendingState will create a new one.
   */
  public void updatePendingState(boolean readSide) {
    SecretBuffer previous;
    if (readSide) {
      previous = this.readState;
      this.readState = this.standbyState;
    } else {
      previous = this.writeState;
      this.writeState = this.standbyState;
    } 
    if (previous != null)
      previous.clearConnection(); 
    this.pendingState = previous;
  }
  
  public int getUnixSeconds() {
    // 621355968000000000 ticks (100 ns units) lie between 0001-01-01 and the Unix epoch
    long unixTime = DateTime.now().toUtc().getTicks() - 
      621355968000000000L;
    // Ticks are 100 ns units, so dividing by ten million gives whole seconds; for example, 25
    // million ticks past the epoch give 2.
    unixTime /= 10000000L;
    return Coercions.toIntSafe(unixTime, 11);
  }
  
  public SecretBuffer getReadState() {
    return this.readState;
  }
  
  public byte[] getClientIv() {
    return this.clientIv;
  }
  
  public boolean isHandshakeComplete() {
    return this.handshakeComplete;
  }
  
  public TlsDataStream getRecordBuffer() {
    return this.recordBuffer;
  }
  
  public long getCreationTime() {
    return this.creationTime;
  }
  
  /**
   * Reverses encodeVersion using the normalized code from getVersionCode: 48 gives 768, 192 gives
   * 769, and any other value throws.
   */
  public short getProtocolVersion() {
    switch (getVersionCode()) {
      case 48:
        return 768;
      case -1073741824:
      case 192:
        return 769;
    } 
    throw new NotSupportedException("Unsupported security protocol type");
  }
  
  public int encodeVersionStrict(short protocol) {
    return encodeVersion(protocol, false);
  }
  
public void setClientRandom(byte[] value) {
    this.clientRandom = value;
  }
  
  public void setCertificate(Certificate value) {
    this.certificate = value;
  }
  
  public int getRecordSequence() {
    return this.recordSequence;
  }
  
  public byte[] getServerIv() {
    return this.serverIv;
  }
  
  public long getLastAccessTime() {
    return this.lastAccessTime;
  }
  
  public byte[] getSessionId() {
    return this.sessionId;
  }
  
  public byte getCompressionMethod() {
    return this.compressionMethod;
  }
  
  public int getVersionValue() {
    return this.versionFlags;
  }
  
  public SecretBuffer getWriteState() {
    return this.writeState;
  }
  
public void setServerIv(byte[] value) {
    this.serverIv = value;
  }
  
  public byte[] getMasterSecret() {
    return this.masterSecret;
  }
  
  public void setProtocolVersion(int value) {
    this.versionFlags = value;
  }
  
  public byte[] getSessionKey() {
    return this.sessionKey;
  }
  
public void setSessionId(byte[] value) {
    this.sessionId = value;
  }
  
  public void setClientMacSecret(byte[] value) {
    this.clientMacSecret = value;
  }
  
  public byte[] getClientMacSecret() {
    return this.clientMacSecret;
  }
  
  public CipherSuiteList getKeyBlock() {
    return this.keyBlock;
  }
  
  public boolean isSecureRenegotiation() {
    return this.secureRenegotiation;
  }
  
  /**
   * Several bits may be set at once; the 192 pattern wins over 48. For example, flags 0xF0 have
   * both 0xC0 bits set and yield 192, flags 0x30 yield 48, and flags with the top two bits set
   * also yield 192. Anything else throws.
   */
  public int getVersionCode() {
    int i = this.versionFlags;
    if ((i & 0xC0) == 192 || (i & 0xC0000000) == -1073741824)
      return 192; 
    if ((i & 0x30) == 48)
      return 48; 
    throw new NotSupportedException("Unsupported security protocol type");
  }
  
  public void setHandshakeComplete(boolean value) {
    this.handshakeComplete = value;
  }
  
  public byte[] getServerMacSecret() {
    return this.serverMacSecret;
  }
  
public void setKeyBlock(CipherSuiteList value) {
    this.keyBlock = value;
  }
  
  public void setServerKey(byte[] value) {
    this.serverKey = value;
  }
  
  public void setRecordSequence(int value) {
    this.recordSequence = value;
  }
  
  public void setMaxFragmentLength(int value) {
    this.maxFragmentLength = value;
  }
  
  public void setMasterSecret(byte[] value) {
    this.masterSecret = value;
  }
  
public void setCompressionMethod(byte value) {
    this.compressionMethod = value;
  }
  
  public int getMaxFragmentLength() {
    return this.maxFragmentLength;
  }
  
  /**
   * count must not be negative, since the array allocation throws NegativeArraySizeException
   * first; zero returns an empty array.
   */
  public byte[] generateRandomBytes(int count) {
    byte[] bytes = new byte[count];
    this.random.fillSecureBytes(bytes);
    return bytes;
  }
  
  public void setUseExtendedMasterSecret(boolean value) {
    this.useExtendedMasterSecret = value;
  }
  
  public void setSecureRenegotiation(boolean value) {
    this.secureRenegotiation = value;
  }
  
  public boolean isUseExtendedMasterSecret() {
    return this.useExtendedMasterSecret;
  }
  
  /**
   * Besides resetting the handshake objects, this wipes all byte secrets through clearSecrets;
   * versionFlags, the certificate and the SecretBuffer slots are kept.
   */
  public void clear() {
    this.maxFragmentLength = 0;
    this.handshakeHash = new HandshakeHash();
    this.securityParameters = new SecurityParameters();
    this.recordBuffer = new TlsDataStream();
    this.sessionId = null;
    this.recordSequence = 0;
    clearSecrets();
  }
  
  public SecurityParameters getSecurityParameters() {
    return this.securityParameters;
  }
  
  /**
   * Creates the buffer on first use, and on every call rebinds an attached connection's
   * configuration to this object.
   */
  public SecretBuffer getPendingState() {
    if (this.pendingState == null)
      this.pendingState = new SecretBuffer(); 
    if (this.pendingState.getConnection() != null)
      this.pendingState.getConnection().setConfig(this); 
    return this.pendingState;
  }
  
  public void setSessionKey(byte[] value) {
    this.sessionKey = value;
  }
  
  /**
   * Same lazy creation and configuration rebinding as getPendingState, applied to the standby
   * slot.
   */
  public SecretBuffer getStandbyState() {
    if (this.standbyState == null)
      this.standbyState = new SecretBuffer(); 
    if (this.standbyState.getConnection() != null)
      this.standbyState.getConnection().setConfig(this); 
    return this.standbyState;
  }
  
  /**
   * Each array is cleared over its full length with ArrayBase.clearRange before its reference is
   * dropped, and null fields are skipped; the record buffer is reset last.
   */
  public void clearSecrets() {
    if (this.masterSecret != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.masterSecret), 0, 
          this.masterSecret.length);
      this.masterSecret = null;
    } 
    if (this.clientMacSecret != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.clientMacSecret), 0, 
          this.clientMacSecret.length);
      this.clientMacSecret = null;
    } 
    if (this.serverIv != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.serverIv), 0, 
          this.serverIv.length);
      this.serverIv = null;
    } 
    if (this.clientRandom != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.clientRandom), 0, 
          this.clientRandom.length);
      this.clientRandom = null;
    } 
    if (this.clientKey != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.clientKey), 0, 
          this.clientKey.length);
      this.clientKey = null;
    } 
    if (this.sessionKey != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.sessionKey), 0, 
          this.sessionKey.length);
      this.sessionKey = null;
    } 
    if (this.serverMacSecret != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.serverMacSecret), 0, 
          this.serverMacSecret.length);
      this.serverMacSecret = null;
    } 
    if (this.serverKey != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.serverKey), 0, 
          this.serverKey.length);
      this.serverKey = null;
    } 
    if (this.clientIv != null) {
      ArrayBase.clearRange(ArrayBase.asArray(this.clientIv), 0, 
          this.clientIv.length);
      this.clientIv = null;
    } 
    this.recordBuffer.reset();
  }
  
  public void setServer(boolean value) {
    this.server = value;
  }
  
  /**
   * Accepts the server's protocol only if all of its flag bits are present in versionFlags, or the
   * top two bits are set. For example, flags 0xF0 with 769 give code 192, and 0xF0 & 192 equals
   * 192, so the flags narrow to 192. Flags 0x30 with 769 fail and throw TlsException with alert
   * byte 70.
   */
  public void changeProtocol(short protocol) {
    int code = encodeVersionStrict(protocol);
    if ((getVersionValue() & code) != code && (getVersionValue() & 0xC0000000) != -1073741824)
      throw new TlsException((byte)70, "Incorrect protocol version received from server"); 
    setProtocolVersion(code);
    // The key block is rebuilt for the new code, passing this object cast by Coercions.tryCast to
    // ServerSessionParameters.
    setKeyBlock(CipherSuiteFactory.getSupportedCiphers(Coercions.tryCast(this, ServerSessionParameters.class), code));
  }
}
