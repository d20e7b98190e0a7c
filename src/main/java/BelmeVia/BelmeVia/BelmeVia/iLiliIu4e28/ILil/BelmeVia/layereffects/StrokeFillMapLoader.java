package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

/**
 * Sends each row to the owner, so rows are handled by the owner's processRow.
 */
final class StrokeFillMapLoader extends RawFilter.StrokeFilterBase
    {
        private RawFilter owner;
        StrokeFillMapLoader(RawFilter owner_in)
        {
            super((byte) 0);
            owner = owner_in;
        }
        @Override
        public final void processRow(int[] ba, int index)
        {
            owner.processRow(ba, index);
        }
    
        @Override
        public final String getName()
        {
            // The identity hash prefix gives each instance its own name.
            return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.OutsideProcess(System.Int32[],int)";
        }
    }
