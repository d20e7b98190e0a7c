/*
 * Empty final subclass of Container2 that adds no fields or methods.
 */
package app.forms.internal.psd.model;

public final class ThumbnailSection
extends Container2 {
}
