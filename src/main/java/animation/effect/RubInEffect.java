/*
 * Reveals the view from one edge: each frame it erases the part not yet reached with CLEAR
 * blending and paints a white gradient whose opaque end sits at the moving front. The "direction"
 * config picks the edge and defaults to "left". parseConfig sets the direction during
 * construction, onSizeChanged builds a gradient for that direction, and draw needs that gradient,
 * so drawing before the first size change throws and is caught. Progress comes from the host's
 * rub-in value.
 */
package animation.effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import widget.layout.ActionHost;

public class RubInEffect extends BaseEffect {

    private Paint paint;
    private PorterDuffXfermode clearMode;
    private float height;
    private float width;
    private String direction;
    private View hostView;
    private Paint gradientPaint;
    private LinearGradient gradient;
    private Matrix matrix;


    public RubInEffect(ActionHost host, JSONObject effectConfig){
        super(host, effectConfig);
        hostView = host.getView();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Drawing with CLEAR erases pixels within the view's own layer; the hardware layer gives
        // the view that layer.
        hostView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        gradientPaint = new Paint();
        matrix = new Matrix();
    }



    /**
     * Each gradient runs from transparent one full width or height away to opaque white at the
     * origin; with CLAMP, white continues past the origin. An unknown direction leaves the
     * gradient null.
     */
    @Override
    public void onSizeChanged(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        switch (direction){
            case "left":
                // For "left", transparent at x = width and white at x = 0; draw shifts it so the
                // white end lands on the reveal front.
                gradient = new LinearGradient(width, 0, 0, 0, 0x00000000, 0xFFFFFFFF, Shader.TileMode.CLAMP);
                break;
            case "right":
                // For "right", the transparent end is at -width, so after shifting by w the fade
                // runs back over the area already revealed.
                gradient = new LinearGradient(-width, 0, 0, 0, 0x00000000, 0xFFFFFFFF, Shader.TileMode.CLAMP);
                break;
            case "top":
                gradient = new LinearGradient(0,height, 0, 0, 0x00000000, 0xFFFFFFFF, Shader.TileMode.CLAMP);
                break;
            case "bottom":
                gradient = new LinearGradient(0, -height, 0, 0, 0x00000000, 0xFFFFFFFF, Shader.TileMode.CLAMP);
                break;
        }
    }

    @Override
    public void parseConfig() {
        direction = config.optString("direction","left");
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        final List<PropertyValuesHolder> animators = new ArrayList<>();
        final PropertyValuesHolder rubIn = PropertyValuesHolder.ofFloat("rubIn", 0f, 1f);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(NullArgumentException.ALPHA.getPropertyName(), 0f, 1f);
        animators.add(rubIn);
        animators.add(alpha);
        return animators;
    }

    @Override
    public void draw(Canvas canvas) {
        try{
            if(host.getRubInProgress()>0){
                // The front's offset scales with progress: with width 300 and progress 0.4, w is
                // 120.
                int w = (int)(width * host.getRubInProgress());
                int h = (int)(height * host.getRubInProgress());
                paint.setXfermode(clearMode);

                // An unknown direction matches no case, so nothing is drawn.
                switch (direction){
                    case "right":
                        // "right" erases from the front to the right edge, so the visible part
                        // grows from the left.
                        canvas.drawRect(w, 0, width, height, paint);
                        matrix.setTranslate(w ,height);
                        gradient.setLocalMatrix(matrix);
                        gradientPaint.setShader(gradient);
                        // Fades the gradient out over the last tenth of progress: at 0.95 the
                        // alpha is 12.
                        if(host.getRubInProgress()<=1&&host.getRubInProgress()>0.9f){
                            gradientPaint.setAlpha( (int)(255f - (255f * host.getRubInProgress())) );// 255~0
                        }
                        canvas.drawRect(0,0,w,height, gradientPaint);
                        break;
                    case "left":
                        // "left" erases from the left edge to width - w, so the visible part grows
                        // from the right toward the left.
                        canvas.drawRect(0, 0, width-w, height, paint);
                        matrix.setTranslate(width-w ,0);
                        gradient.setLocalMatrix(matrix);
                        gradientPaint.setShader(gradient);
                        if(host.getRubInProgress()<=1&&host.getRubInProgress()>0.9f){
                            gradientPaint.setAlpha( (int)(255f - (255f * host.getRubInProgress())) );// 255~0
                        }
                        // The rectangle is given with its corners swapped, spanning the band
                        // between width - w and the right edge.
                        canvas.drawRect(width,height,width-w,0, gradientPaint);
                        break;
                    case "bottom":
                        // "bottom" erases below the front at h, so the visible part grows downward
                        // from the top.
                        canvas.drawRect(0, h, width, height, paint);
                        matrix.setTranslate(0,h);
                        gradient.setLocalMatrix(matrix);
                        gradientPaint.setShader(gradient);
                        if(host.getRubInProgress()<=1&&host.getRubInProgress()>0.9f){
                            gradientPaint.setAlpha( (int)(255f - (255f * host.getRubInProgress())) );// 255~0
                        }
                        canvas.drawRect(0,0, width, h, gradientPaint);
                        break;
                    case "top":
                        // "top" erases above height - h, so the visible part grows upward from the
                        // bottom.
                        canvas.drawRect(0, 0, width, height-h, paint);
                        matrix.setTranslate(0 ,height-h);
                        gradient.setLocalMatrix(matrix);
                        gradientPaint.setShader(gradient);
                        if(host.getRubInProgress()<=1&&host.getRubInProgress()>0.9f){
                            gradientPaint.setAlpha( (int)(255f - (255f * host.getRubInProgress())) );// 255~0
                        }
                        canvas.drawRect(width,height,0,height-h, gradientPaint);
                        break;
                }
            }
        }catch (Throwable e){
            Log.e("BaseEffectWrapper", e.getMessage());
        }
    }

}
