/*
 * Exposes an object's ImageMetadata through a single getter.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public interface InfoProvider
{
	ImageMetadata getInfo();
}
