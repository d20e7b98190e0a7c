/*
 * Fills a ComposableFont with a FontComponent, a TrueTypeFont and a ByteStream, in that order.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class AlphaInfo extends ComposableFont {
	AlphaInfo() {
		this.add(new FontComponent());
		this.add(new TrueTypeFont());
		this.add(new ByteStream());
	}
}
