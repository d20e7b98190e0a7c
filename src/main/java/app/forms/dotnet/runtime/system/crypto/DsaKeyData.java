package app.forms.dotnet.runtime.system.crypto;

import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.common.runtime.interop.system.core.Transient;

/**
 * The parameters of a DSA key as big-endian unsigned bytes: the domain P, Q, G, the public value Y,
 * the cofactor J, the private value X (absent for a public key), and the generation Seed with its
 * counter. A value record: copy() gives a new record that shares the arrays.
 */
@ValueStruct
public final class DsaKeyData {

    public byte[] p;

    public byte[] q;

    public byte[] g;

    public byte[] y;

    public byte[] j;

    @Transient
    public byte[] x;

    public byte[] seed;

    public int pgenCounter;

    public DsaKeyData() {
    }

    /**
     * The arrays are shared, not copied: writing into a byte of one record's array changes the
     * other, but replacing a field does not.
     */
    public DsaKeyData copy() {
        DsaKeyData copy = new DsaKeyData();
        copy.p = this.p;
        copy.q = this.q;
        copy.g = this.g;
        copy.y = this.y;
        copy.j = this.j;
        copy.x = this.x;
        copy.seed = this.seed;
        copy.pgenCounter = this.pgenCounter;
        return copy;
    }
}
