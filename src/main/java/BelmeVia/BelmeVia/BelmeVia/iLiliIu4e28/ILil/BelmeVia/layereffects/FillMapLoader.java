/*
 * Row processor for a StrokeFilter: each processRow call passes the pixel row and its integer
 * argument, with the owning filter, to StrokeFilter.blendFromTransparent.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

final class FillMapLoader extends StrokeFilter.StrokeFilterBase {
	private StrokeFilter owner;

	FillMapLoader(StrokeFilter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final String getName() {
		// Prefixing the identity hash makes the name differ between instances.
		return System.identityHashCode(this)
				+ "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.InsideProcess(System.Int32[],int)";
	}

	@Override
	public final void processRow(int[] arg0, int arg1) {
		StrokeFilter.blendFromTransparent(owner, arg0, arg1);
	}
}
