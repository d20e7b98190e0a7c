package app.pdf.resources;

import app.pdf.core.document.nodes.PdfObject;

/**
 * Builds page content by chaining operators and then rendering them.
 */
public interface ContentBuilder {
    PdfObject getObjectList();

    ContentBuilder render();

    Chainable asOperator();

    Rectangle2 getPath();

    ColorBuilder getColor();

    ResourcesView getResources();
}
