/*
 * Registers the DSA provider class name, with its SHA-1 digest, signature formatter and
 * deformatter names, through the base mapping methods.
 */
package app.forms.runtime.core.system.security.cryptography;

class DsaAlgorithmMappings extends ProviderMappingBase
{

    public DsaAlgorithmMappings()
    {
        addVerifier("System.Security.Cryptography.DSASignatureDeformatter");
        addDigest("System.Security.Cryptography.SHA1CryptoServiceProvider");
        addSigner("System.Security.Cryptography.DSASignatureFormatter");
        addProvider("System.Security.Cryptography.DSACryptoServiceProvider");
    }
}
