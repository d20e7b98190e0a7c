package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake;

import app.forms.imaging.core.BitFlags;

///  <summary>
///  Handshake message types.
///  </summary>
///  
final class HandshakeType extends BitFlags.MultiFlags {
    /// <summary>
    /// Initializes a new instance of the <see cref="HandshakeType" /> class.
    /// </summary>
    /// <param name="flagType">Type of the flag.</param>
    /// <param name="container">The container.</param>
    HandshakeType(java.lang.Class flagType, java.lang.Class container)
    {
        super(flagType, container);
        // Values follow the TLS handshake type numbering, so they go on the wire as the first byte
        // of each handshake message and must not be renumbered.
        addValue("HelloRequest", 0L); // hello_request
        addValue("ClientHello", 1L); // client_hello
        addValue("ServerHello", 2L); // server_hello
        addValue("Certificate", 11L); // certificate
        addValue("ServerKeyExchange", 12L); // server_key_exchange
        addValue("CertificateRequest", 13L); // certificate_request
        addValue("ServerHelloDone", 14L); // server_hello_done
        addValue("CertificateVerify", 15L); // certificate_verify
        addValue("ClientKeyExchange", 16L); // client_key_exchange
        addValue("Finished", 20L); // finished
        // None is registered as -1, which no handshake type on the wire uses, so it can mark an
        // unknown type.
        addValue("None", -1L); // none (unknown)
    }
}
