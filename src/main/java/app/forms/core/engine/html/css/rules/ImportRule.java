/*
 * Holds an @import rule's URL, the sheet resolved for it and a media list. Its text is built only
 * from the URL, so a.css prints as @import url(a.css); and neither the media list nor the resolved
 * sheet affects equality or hashing.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.Resolution;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ImportRule extends AbstractRule implements AbstractElement {

	private String url;
	private Resolution importedSheet;
	private RuleList media;

	public ImportRule(final StyleSheet sheet, final AbstractElement parent) {
		super(sheet, parent, (short) 3);
        media = new RuleList();

	}

	public void setUrl(final String value) {
        url = value;
	}

    public void setImportedSheet(final Resolution value) {
        importedSheet = value;
	}

	public RuleList getMedia() {
        return media;
	}

	@Override
	public String getDescription() {
        return StringUtils2.format("@import url({0});", url);
	}
}
