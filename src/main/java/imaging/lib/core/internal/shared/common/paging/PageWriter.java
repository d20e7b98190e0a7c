/*
 * write accepts only options that are an ImageSession; when castNullable gives null,
 * NotSupportedException is thrown before anything is written. A CidFont writer is then built over
 * the stream, and the page is dispatched through it. The parser context's information is filled,
 * and finish closes the document.
 */
package imaging.lib.core.internal.shared.common.paging;

import app.forms.engine.drawing.impl.util.ParserContext;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.shapes.ImageSession;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.internal.core.export2.SettingsResolver;
import app.forms.model.labels.StringLabels;
import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

/**
 * Writes one rendered page as a PDF document: the writer settings come from the PDF save options,
 * the page goes to the PDF content writer, the document information takes the creation time and
 * the options' labels, and the document is finished.
 */
public class PageWriter {
    public void write(Rotator page, AbstractStream stream, AbstractImageOptions options) {
        ImageSession session = Conversions.castNullable(options, ImageSession.class);
        if (session == null) {
            throw new NotSupportedException(StringUtils2.concatAll("Supported only ", Conversions.getTypeInfo(ImageSession.class).getName(), " type at the moment."));
        }
        // The writer's settings are resolved from the session alone.
        CidFont writer = new CidFont(stream, SettingsResolver.resolveSettings(session));
        writer.dispatch(page);
        // The document information is filled after the page and before finish, which writes it.
        ParserContext info = writer.getContext().getParserContext();
        // Stamped with the current time from BlockCodec.now.
        info.applyTo(BlockCodec.now());
        StringLabels labels = session.getLabels();
        // Each label goes to the setter shown: title to setLabel, footer to setText, caption to
        // setName, subtitle to setKind.
        info.setLabel(labels.getTitle());
        info.setText(labels.getFooter());
        info.setName(labels.getCaption());
        info.setKind(labels.getSubtitle());
        writer.finish();
    }
}
