/*
 * Declares an empty class with no fields or methods, so instances carry no state.
 */
package imaging.sdk.core.graphics.segments;

public class ImageSize {}
