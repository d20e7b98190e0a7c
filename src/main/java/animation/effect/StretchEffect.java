/*
 * Reveals the view by erasing, with CLEAR blending, everything outside a growing shape: a circle
 * from the centre by default, or a rectangle growing from the edge named by "direction". Progress
 * runs from the config's "start" (default 0) to 1. The width and height used are the first
 * positive values reported, and later size changes are ignored.
 */
package animation.effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import widget.layout.ActionHost;

public class StretchEffect extends BaseEffect {

    private Paint paint;
    private PorterDuffXfermode clearMode;
    private float width;
    /**
     * Stays true until a positive width arrives, so a zero size reported before layout is skipped.
     */
    private boolean widthPending = true;
    private float height;
    private boolean heightPending = true;
    private float start;
    private String direction;
    private Path circlePath;
    private Path rightHalfPath;
    private Path leftHalfPath;

    public StretchEffect(ActionHost host, JSONObject effectConfig){
        super(host, effectConfig);

        paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR erases within the view's own layer, which the hardware layer provides.
        host.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        circlePath = new Path();
        rightHalfPath = new Path();
        leftHalfPath = new Path();
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight) {
        if(newWidth>0&&widthPending){
            width = newWidth;
            widthPending = false;
        }
        if(newHeight>0&&heightPending){
            height = newHeight;
            heightPending = false;
        }
    }

    @Override
    public void parseConfig() {
        start = (float)config.optDouble("start",0f);
        direction = config.optString("direction","center");
    }

    @Override
    public List<PropertyValuesHolder> createAnimators(){
        // The value starts at "start": with 0.3 the animation begins with 30% of the size
        // revealed.
        PropertyValuesHolder stretch = PropertyValuesHolder.ofFloat(getType(), start, 1f);
        final List<PropertyValuesHolder> animators = new ArrayList<>();
        animators.add(stretch);
        return animators;
    }


    @Override
    public void draw(Canvas canvas) {
        if(host.getStretchProgress() > 0){
            // The circle radius and edge offsets scale with progress: width 200 at progress 0.25
            // gives w = 50.
            int w = (int)(width * host.getStretchProgress());
            int h = (int)(height * host.getStretchProgress());

            paint.setXfermode(clearMode);
            switch (direction){
                case "center":
                    circlePath.reset();
                    rightHalfPath.reset();
                    leftHalfPath.reset();
                    // The radius is width times progress, so at progress 1 the circle covers every
                    // corner only when height is at most about 1.73 times width.
                    circlePath.addCircle(width/2, height/2,w, Path.Direction.CW);
                    rightHalfPath.addRect(width/2,0,width, height, Path.Direction.CW);
                    // Path.op needs KITKAT; on earlier versions each half is cleared whole, so
                    // nothing shows through.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                        rightHalfPath.op(circlePath, Path.Op.DIFFERENCE);
                    }
                    leftHalfPath.addRect(0,0,width/2, height, Path.Direction.CW);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                        leftHalfPath.op(circlePath, Path.Op.DIFFERENCE);
                    }
                    canvas.drawPath(rightHalfPath, paint);
                    canvas.drawPath(leftHalfPath, paint);
                    break;
                case "left":
                    canvas.drawRect(0, 0, width - w, height, paint);
                    break;
                case "right":
                    // With w = 50 and width 200, "right" erases x 50 to 200, leaving the visible
                    // part to grow from the left.
                    canvas.drawRect(w, 0, width, height, paint);
                    break;
                case "top":
                   // "top" erases above height - h, so the visible part grows upward from the
                   // bottom.
                   canvas.drawRect(0, 0, width, height - h, paint);

                    break;
                case "bottom":
                    // "bottom" erases below h, so the visible part grows downward; an unknown
                    // direction draws nothing.
                    canvas.drawRect(0, h, width, height, paint);
                    break;
            }
        }

    }



}
