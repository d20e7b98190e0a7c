/*
 * Handles a metadata element while a document tree is read. execute acts only when the target node
 * casts to a FallbackEffect and the XML element is present; it then looks up five meta: entries
 * among the element's children. apply is not supported.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.metadata;

import app.forms.engine.styles.FallbackEffect;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.odf.reader.handlers.ElementHandler;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.runtime.core.system.xml.XmlNode;

public class MetaInitializer extends ElementHandler {

	@Override
	protected final void apply(DrawDocument node, TreeNode localPart, XmlNode text) {
		// Every call to apply fails, so callers must go through execute.
		throw new NotImplementedException();
	}

	@Override
	public void execute(DrawDocument node, TreeNode localPart, XmlNode text) {
		FallbackEffect supplier = Conversions.castNullable(localPart, 
				FallbackEffect.class);
		// A null cast result ends the method before the XML is touched.
		if (supplier == null)
			return;
		// A null element also returns early, before getChildNodes would be called on it.
		if(text == null)
			return;
		// the meta child elements' values are looked up but not stored
		SvgShapeUtil.findAttributeValue(text.getChildNodes(), "meta:creation-date");
		SvgShapeUtil.findAttributeValue(text.getChildNodes(), "meta:editing-duration");
		SvgShapeUtil.findAttributeValue(text.getChildNodes(), "meta:editing-cycles");
		SvgShapeUtil.findAttributeValue(text.getChildNodes(), "meta:generator");
		SvgShapeUtil.findAttributeValue(text.getChildNodes(), "meta:document-statistic");
	}

}
