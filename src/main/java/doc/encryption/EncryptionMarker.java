/*
 * Tag type for what a security handler stores as its marker, such as PermissionFlags.
 */
package doc.encryption;

public interface EncryptionMarker {
}
