/*
 * Declares an empty package-private class that has no fields, methods or behaviour.
 */
package imaging.sdk.core.framework.internal.shared.processing;

class ReservedPlaceholder {
  }
