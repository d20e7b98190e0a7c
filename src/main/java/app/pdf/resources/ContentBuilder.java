/*
 * Page content entry point that exposes its content object, rendering, and its path, color,
 * operator and resource views.
 */
package app.pdf.resources;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public interface ContentBuilder {
    PdfObject getObjectList();

    ContentBuilder render();

    Chainable asOperator();

    Rectangle2 getPath();

    ColorBuilder getColor();

    ResourcesView getResources();
}
