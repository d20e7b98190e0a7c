/*
 * Builds an ArrayConfig from a labeled record and lays it out as text. The record's total, label,
 * rows, two buffers and optional levels fill the config. The label is re-encoded when the current
 * font's third byte is non-zero. The layout's rectangles reach the worker's bounds only in the
 * progress pass.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LabeledRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.drawing.render.graphics.util.ByteSink;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.records.ArrayConfig;
import app.forms.imaging.drawing.Rect2;

public class CopyStateOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		LabeledRecord record1 = Conversions.castNullable(record, LabeledRecord.class);
		if(record1 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));

		ArrayConfig config = new ArrayConfig();
		config.setDepth(record1.getTotal());
		config.setName(record1.getLabel());
		config.setMode(record1.getRows());
		config.copyInputBufferTo(record1.getHandle());
		config.copyOutputBufferTo(record1.getRef());

		// A null levels array leaves the secondary indexes unset. Otherwise each short widens to
		// an int in the same order, so levels {3, -1} give indexes {3, -1}.
		short[] sizes2 = record1.getLevels();
		if(sizes2 != null) {
			config.setSecondaryIndexes(new int[sizes2.length]);
			int i = 0;
			for(int size : sizes2) {
				config.getSecondaryIndexes()[i] = size;
				i++;
			}
		}

		EmfRenderer executor = controller.getController();
		byte codecId = executor.getTextState().getFont().getThirdByte();
		// A zero third byte keeps the label exactly as the record gave it.
		if(codecId != 0) {
			// re-read the name bytes of code page 1250 in the font's own encoding
			byte[] tmp = FontFactory.fromId(1250).encodeString(config.getName());
			config.setName(ByteSink.encodingFor(codecId).getString(tmp));
		}

		// layoutText runs in both passes, with count 1 and origin 0, 0, but its rectangles are
		// used only when progress is true.
		Rect2[] sizes = executor.layoutText(config, 1, 0.0F, 0.0F, progress);
		if(progress) {
			for(Rect2 size : sizes)
				controller.applyBounds(size);
		}
	}
}
