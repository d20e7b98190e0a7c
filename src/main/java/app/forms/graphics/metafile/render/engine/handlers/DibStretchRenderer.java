/*
 * Handles an ExtendedPlayerState record in two modes. With singleLine set, it reports the
 * destination rectangle to the TileWorker through applyBounds. Otherwise it wraps the record's
 * pixel data in a Texture and draws it through the controller. Both paths build the same area,
 * taking the position from getTarget and the size from getMana then getHealth.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ExtendedPlayerState;
import app.forms.core.records.PlayerState;
import app.forms.core.records.Texture;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

public class DibStretchRenderer extends RenderOp {
    @Override
    public void apply(BaseRecord obj, boolean singleLine, TileWorker target) {
        PlayerState cmd = Conversions.castNullable
                (obj, ExtendedPlayerState.class);
        // The cast targets ExtendedPlayerState, while only PlayerState getters are read below. A
        // record that does not match throws an ArgumentException naming both classes.
        if (cmd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf
                    (this).getName(), " don't render object ", ReferenceUtil.classOf
                    (obj).getName()));
        }
        if (singleLine) {
            target.applyBounds(new Rect2(cmd.getTarget(),
                    new SizeF(cmd.getMana(),
                            cmd.getHealth())));
        } else {
            Texture texture = new Texture();
            texture.setPixels(cmd.getInventory().getData());
            // getScore is passed as the last draw argument. For example, target (4,6), mana 100
            // and health 50 draw the texture at (4,6), sized 100 by 50.
            target.getController().drawTexture(texture, new FloatPoint(cmd.getTarget().getCoordX(),
                    cmd.getTarget().getCoordY()), new FloatSize(cmd.getMana(),
                    cmd.getHealth()),
                    cmd.getScore());
        }
    }
}
