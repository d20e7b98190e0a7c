package app.forms.runtime.core.system.security.cryptography;

/**
 * Adds no behaviour of its own beyond CryptoException.
 */
public class CryptoOperationException extends CryptoException {

    public CryptoOperationException() {
    }

    public CryptoOperationException(String message) {
        super(message);
    }

}
