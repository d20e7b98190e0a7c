package app.forms.dotnet.runtime.system.crypto;

public abstract class RijndaelAlgorithm extends CipherAlgorithmBase {
    protected RijndaelAlgorithm(){
        super();
        // Block size 128 bits; legal key sizes run from 128 to 256 bits in steps of 64, with 256
        // as the default.
        blockSize = 128;
        blockCache = new KeySizes[]{new KeySizes(128, 256, 64)};
        keySize = 256;
        legalBlockSizes = new KeySizes[1];
        legalBlockSizes[0] = new KeySizes(128, 256, 64);
        inverseBlockCache = 128;
    }

    /**
     * Resolves the Rijndael name through CryptoConfig; a result of another type throws
     * ClassCastException.
     */
    public static RijndaelAlgorithm create(){
        return createFromName("System.Security.Cryptography.Rijndael");
    }

    public static RijndaelAlgorithm createFromName(String algName){
        return (RijndaelAlgorithm)CryptoConfig.createFromName(algName);
    }
}
