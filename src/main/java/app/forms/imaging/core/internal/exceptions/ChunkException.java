/*
 * Unchecked exception that can be created with or without a detail message.
 */
package app.forms.imaging.core.internal.exceptions;

public class ChunkException extends RuntimeException {
  public ChunkException() {
  }

  public ChunkException(String message) {
    super(message);
  }
}
