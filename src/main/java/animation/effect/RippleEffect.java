/*
 * Draws a filled circle centred on the view that grows and fades as the host's ripple progress
 * goes from 0 to 1. The colour comes from the config's "backgroundColor", with a default when it
 * cannot be parsed.
 */
package animation.effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import widget.layout.ActionHost;
import sdk.action.widget.core.util.ColorParser;

public class RippleEffect extends BaseEffect {

    private static final int DEFAULT_COLOR = Color.parseColor("#7ed321");
    private int color;
    private Paint paint;
    private int centerX;
    private int centerY;

    public RippleEffect(ActionHost host, JSONObject effectConfig){
        super(host, effectConfig);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight) {
        // Integer division drops the odd pixel: a 101-pixel-wide view gives centerX 50.
        this.centerX = newWidth / 2;
        this.centerY = newHeight / 2;
    }

    @Override
    public void parseConfig() {
        color = ColorParser.parseColorOrDefault(config.optString("backgroundColor"), DEFAULT_COLOR);
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        // The property is named after the effect type, which is "ripple" when built by the
        // factory, running from 0 to 1.
        final PropertyValuesHolder ripple = PropertyValuesHolder.ofFloat(getType(), 0, 1f);
        final List<PropertyValuesHolder> animators = new ArrayList<>();
        animators.add(ripple);
        return animators;
    }

    @Override
    public void draw(Canvas canvas) {
        try{
            if(host.getRippleProgress()>0){
                paint.setColor(color);
                // Opacity falls as the circle grows: at progress 0.25 the alpha is 191.
                paint.setAlpha( (int)(255f *(1f-host.getRippleProgress())) );// 255~0
                ViewGroup p = (ViewGroup) host.getView().getParent();
                p.setClipChildren(true);
                // For a 200x100 view the centre is (100, 50), so at progress 1 the radius is 2 *
                // 50 = 100, equal to the shorter side.
                canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * host.getRippleProgress(), paint);
            }
        }catch (Throwable e){
            e.getMessage();
        }
    }

}
