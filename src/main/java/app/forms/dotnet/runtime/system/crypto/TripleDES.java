/*
 * Computes a MAC with Triple DES: a cipher created by name is wrapped in a CipherMac, data fed
 * through hashCore is absorbed, and finishHash produces the result. A state of 0 means the next
 * hashCore must reinitialize the transform with the current key, so each finishHash starts a fresh
 * MAC. Every hashing entry point throws ObjectDisposedException once the object is disposed.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.runtime.core.system.ArrayUtils;

public class TripleDES extends ConvertibleValue {
private boolean disposed;
private app.forms.runtime.dotnet.system.support.CipherMac transform;
private app.forms.dotnet.runtime.system.crypto.TripleDes cipher;

public TripleDES() {
    initialize("TripleDES", null);
}

/**
 * hashSize is set to the cipher's block size. When no key is passed, the cipher's own key is
 * adopted through setKey.
 */
private void initialize(String name, byte[] key) {
    this.cipher = app.forms.dotnet.runtime.system.crypto.TripleDes.createByName(name);
    this.cipher.setPadding(3);
    if (null != key) {
        this.cipher.setKey(key);
    }
    this.hashSize = this.cipher.getBlockSize();
    setKey(this.cipher.getKey());
    this.transform = new app.forms.runtime.dotnet.system.support.CipherMac(this.cipher);
    this.disposed = false;
}

/**
 * The disposed flag turns repeat calls into no-ops. Key bytes and cipher state are wiped on both
 * paths, but the references are dropped only when disposing.
 */
@Override protected final void markDisposed(boolean disposing) {
    if (this.disposed) {
        return;
    }
    if (null != this.key) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(this.key, 0, this.key.length);
    }
    if (null != this.cipher) {
        this.cipher.clear();
    }
    if (disposing) {
        this.key = null;
        this.cipher = null;
    }
    super.markDisposed(disposing);
    this.disposed = true;
}

@Override protected final byte[] finishHash() {
    if (this.disposed) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("MACTripleDES");
    }
    this.state = 0;
    return this.transform.doFinal();
}

@Override protected final void hashCore(byte[] rgb, int ib, int cb) {
    if (this.disposed) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("MACTripleDES");
    }
    if (0 == this.state) {
        initialize();
        this.state = 1;
    }
    this.transform.update(rgb, ib, cb);
}

@Override public void initialize() {
    if (this.disposed) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("MACTripleDES");
    }
    this.state = 0;
    this.transform.init(this.key);
}
}
