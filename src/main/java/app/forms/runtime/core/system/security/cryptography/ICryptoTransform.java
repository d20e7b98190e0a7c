/*
 * Describes a block transform. transformBlock writes into an output buffer the caller supplies and
 * returns an int, transformFinalBlock returns a new array, and the getters report block sizes and
 * reuse.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.Disposable2;

public interface ICryptoTransform extends Disposable2 {
    byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount);

    int getInputBlockSize();

    boolean canReuseTransform();

    int getOutputBlockSize();

    boolean canTransformMultipleBlocks();

    int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset);
}
