/*
 * Holds a static reference to the first array in KeyTable.data.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class ByteTableHolder {
  static byte[] table = KeyTable.data[0];
}
