/*
 * Declares an empty package-private class with no members or behaviour.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class EmptyMarker {
  }
