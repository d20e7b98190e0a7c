package app.forms.runtime.core.system.security.cryptography;

/**
 * Adds no behaviour of its own beyond CryptoException2.
 */
public class CryptoOperationException extends CryptoException2 {

    public CryptoOperationException() {
    }

    public CryptoOperationException(String message) {
        super(message);
    }

}
