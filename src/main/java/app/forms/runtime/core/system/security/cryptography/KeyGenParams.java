package app.forms.runtime.core.system.security.cryptography;

/** DSA key parameters as big-endian unsigned bytes: P, Q, G, Y, J, X, seed and counter. */
public class KeyGenParams {

    public byte[] prime;
    public byte[] subgroupOrder;
    public byte[] generator;
    public byte[] publicKey;
    public byte[] cofactor;
    public byte[] privateKey;
    public byte[] seed;
    /**
     * Goes with seed, from the generation of P and Q.
     */
    public int counter;
}
