package app.forms.dotnet.runtime.system.crypto;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

/**
 * The RC2 transform of TripleDesCipher, with the algorithm's effective key size. Its flag tells
 * decryption: TripleDesCipher passes false for the encryptor and true for the decryptor.
 */
public final class AbstractRecordHandler extends SymmetricTransform
{
    public AbstractRecordHandler(RC2 algorithm, boolean decryption, byte[] key, byte[] iv)
    {
        // The base class gets the negated flag: true for the encryptor, false for the decryptor.
        super(algorithm, !decryption, key, iv, "RC2");
    }

    @Override
    protected AlgorithmParameterSpec parameters(CipherAlgorithmBase algorithm, byte[] iv)
    {
        int effectiveBits = ((RC2) algorithm).getEffectiveKeySize();
        // The effective key size goes into the spec with or without an IV, and may differ from the
        // key's length.
        return iv == null ? new RC2ParameterSpec(effectiveBits) : new RC2ParameterSpec(effectiveBits, iv);
    }
}
