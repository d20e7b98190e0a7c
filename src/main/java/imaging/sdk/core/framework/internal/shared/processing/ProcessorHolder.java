/*
 * Pairs a source RasterImage, fixed at construction, with a ResampleStage that stays null until
 * setProcessor is called and can be replaced afterwards.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.RasterImage;

public class ProcessorHolder 
{
    private ResampleStage processor;
    private RasterImage source;
    
    public ProcessorHolder(final RasterImage source) {
        this.source = source;
    }
    
    public ResampleStage getProcessor() {
        return this.processor;
    }
    
    public RasterImage getSource() {
        return this.source;
    }
    
    public void setProcessor(final ResampleStage value) {
        this.processor = value;
    }
}
