/*
 * Writes a rasterized scene as a document to a stream, accepting only ImageSession options. It
 * resolves writer settings from the session, lets the writer emit the content, fills the document
 * information from fixed producer strings, the current time and the session's labels, and then
 * finishes the writer.
 */
package com.quanenix.imaging.internal.formats.svg.writer;

import app.forms.engine.drawing.impl.util.ParserContext;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.imaging.internal.core.export2.SettingsResolver;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageSession;
import app.forms.model.labels.StringLabels;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.runtime.platform.io.AbstractStream;

public class SvgRenderer {
    public final void render(Rotator rasterizeOptions, AbstractStream stream, AbstractImageOptions imageOptions) {
        ImageSession session = Conversions.castNullable(imageOptions, ImageSession.class);
        // Any other options type, or null, is rejected before anything is written to the stream.
        if (session == null) {
            throw new NotSupportedException(StringUtils2.concatAll("Supported only ", Conversions.getTypeInfo(ImageSession.class).getName(), " type at the moment."));
        }

        DocumentOptions documentOptions = SettingsResolver.resolveSettings(session);
        CidFont forwarder = new CidFont(stream, documentOptions);

        // Content is dispatched before the metadata is filled in, and finish() comes last so that
        // the metadata set in between is part of the finished output.
        forwarder.dispatch(rasterizeOptions);

        ParserContext info = forwarder.getContext().getParserContext();
        StringLabels metadata = session.getLabels();

        // Fixed producer values: a constant name string and a product string with
        // VersionInfo.VERSION appended.
        info.setType("Contoso Corporation");
        info.applyTo(BlockCodec.now());
        info.setValue(StringUtils2.concatAll("Contoso Graphics for Java", " ", VersionInfo.VERSION));

        // The label mapping is not one-to-one by name: title goes to setLabel, footer to setText,
        // caption to setName and subtitle to setKind.
        info.setLabel(metadata.getTitle());
        info.setText(metadata.getFooter());
        info.setName(metadata.getCaption());
        info.setKind(metadata.getSubtitle());

        forwarder.finish();
    }
}
