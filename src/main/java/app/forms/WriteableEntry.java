package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class WriteableEntry extends TextFieldAppearance {
    WriteableEntry(PdfStringObject source, PdfDestination destination) {
        super(source, destination);
    }

    @Override
    final void beforeRender(Annotation2 annotation) {
        super.beforeRender(annotation);
        if (this.getValue() != null) {
            // Replace the normal appearance content with the recorded path.
            XForm form = annotation.getAppearance().get("N");
            NodeCollector collector = new NodeCollector(new ContentElement.Recorder());
            form.getContent().accept(collector);
            // The old nodes are deleted before the path is applied so the two drawings do not
            // overlap.
            form.getContent().delete(collector.getItems());
            // The value holds the path as content-stream operator lines ("10 10 m", "50 50 l", "S").
            for (String line : this.getValue().split("\\r?\\n")) {
                if (!line.trim().isEmpty()) form.getContent().add(ContentElement.parse(form.getContent().size() + 1, line));
            }
        }

    }
}
