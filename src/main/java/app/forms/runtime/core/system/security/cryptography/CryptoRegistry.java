package app.forms.runtime.core.system.security.cryptography;

/**
 * Creates a crypto algorithm from its name, short ("MD5", "SHA1", "SHA-1", "RSA", "Rijndael" or
 * "AES") or full ("System.Security.Cryptography.MD5"), ignoring case. A name with no
 * implementation here gives null.
 */
final class CryptoRegistry {
    private CryptoRegistry() {
    }

    static Object createFromName(String name) {
        // Null throws; null as a result only means an unknown name.
        if (name == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("name");
        }
        // Locale.ROOT keeps the mapping independent of the default locale. In a Turkish locale
        // "rijndael" would become "RİJNDAEL" and match nothing.
        String key = name.toUpperCase(java.util.Locale.ROOT);
        // Full names lose the prefix, so "System.Security.Cryptography.SHA1" maps like "SHA1".
        if (key.startsWith("SYSTEM.SECURITY.CRYPTOGRAPHY.")) {
            key = key.substring("SYSTEM.SECURITY.CRYPTOGRAPHY.".length());
        }
        switch (key) {
            case "MD5":
                return new Md5Digest2();
            case "SHA":
            case "SHA1":
            case "SHA-1":
                return new Sha1Transform();
            case "RIPEMD160":
            case "RIPEMD-160":
                return new RipeMd160Digest2();
            case "RSA":
                return new BlindedRsaEngine();
            case "RIJNDAEL":
            case "AES":
                return new BlockCipherFactory();
            default:
                return null;
        }
    }
}
