/*
 * Extends RenderSettings with one PageBuffer slot, null until setPage is called.
 */
package imaging.sdk.core.internal.shared.impl.png;

import app.forms.imaging.drawing.RenderSettings;

public class PageHolder extends RenderSettings
{
    private PageBuffer page;

    public PageBuffer getPage()
    {
        return page;
    }

    public void setPage(PageBuffer page)
    {
        this.page = page;
    }
}
