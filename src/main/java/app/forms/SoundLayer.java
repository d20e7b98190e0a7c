package app.forms;

public final class SoundLayer extends LayerBase {
    private SourceHolder soundView;

    SoundLayer(app.forms.document.nodes.AbstractElement element, PageRef pageRef) {
        super(element, pageRef);
        // The element must contain a Sound entry that is a stream dictionary.
        this.soundView = new SourceHolder(element.getDictionary().getItemByName("Sound").asStreamDictionary());
    }
}
