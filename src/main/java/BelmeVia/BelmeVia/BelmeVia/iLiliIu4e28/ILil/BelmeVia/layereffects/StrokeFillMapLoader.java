/*
 * Row step bound to a StrokeFilter: processRow passes the array and index, together with the
 * owner, straight to StrokeFilter.blendFromOpaque, and getName labels the step.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

final class StrokeFillMapLoader extends StrokeFilter.StrokeFilterBase
    {
        private StrokeFilter owner;
        StrokeFillMapLoader(StrokeFilter owner_in)
        {
            super();
            owner = owner_in;
        }
        @Override
        public final void processRow(int[] ba, int index)
        {
            StrokeFilter.blendFromOpaque(owner, ba, index);
        }
    
        @Override
        public final String getName()
        {
            // The identity hash prefix makes the names of separate instances usually differ.
            return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.OutsideProcess(System.Int32[],int)";
        }
    }
