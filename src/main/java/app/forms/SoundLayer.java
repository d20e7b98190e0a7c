package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * A sound annotation: a markup annotation that plays the sound stream of its Sound entry.
 */
public final class SoundLayer extends OpacityAnnotation {
    private SourceHolder soundView;

    SoundLayer(PdfStringObject element, PdfDestination pageRef) {
        super(element, pageRef);
        // The element must contain a Sound entry that is a stream dictionary.
        this.soundView = new SourceHolder(getDictionary().getValueOf("Sound").asStream());
    }
}
