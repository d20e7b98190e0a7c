package app.forms.dotnet.runtime.system.crypto;

/**
 * A crypto transform: transformBlock processes whole input blocks into the output buffer and
 * transformFinal the remaining input, giving the last output bytes.
 */
public interface BlockCodec extends app.forms.common.runtime.interop.system.core.Disposable2 {

    int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset);

    byte[] transformFinal(byte[] inputBuffer, int inputOffset, int inputCount);

    boolean canReuseTransform();
}
