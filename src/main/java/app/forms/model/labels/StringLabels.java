/*
 * Holds four read-only label strings that all start as StringUtils2.EMPTY; with no setters, they
 * keep that value.
 */
package app.forms.model.labels;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class StringLabels {
    private String title = StringUtils2.EMPTY;
    /**
     * Field initializers run in declaration order, so subtitle, caption and footer each copy the
     * already-set title.
     */
    private String subtitle = title;
    private String caption = subtitle;
    private String footer = caption;

    public final String getCaption() { return caption; }
    public final String getFooter() { return footer; }
    public final String getSubtitle() { return subtitle; }
    public final String getTitle() { return title; }
}
