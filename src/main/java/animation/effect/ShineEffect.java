/*
 * Sweeps a slanted band of gradient colour across the view, clipped to a rounded rectangle with
 * the host's corner radius. The band is a parallelogram leaning 30 degrees, its width set by
 * "shineWidth" and converted to pixels by DimensionUtils.toPixels. A "backgroundColor" starting
 * with "linear" is parsed as a gradient; any other value gives a plain colour with softer edges.
 * The host's shine progress moves the band from the left edge to past the right.
 */
package animation.effect;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import widget.layout.ActionHost;
import sdk.action.widget.core.util.ColorParser;
import util.DimensionUtils;

public class ShineEffect extends BaseEffect {

    /**
     * The 30-degree angle sets both the band's slant and the direction of its colour gradient.
     */
    private static final float ANGLE = (float) Math.toRadians(30);
    private static final float TAN_ANGLE = (float) Math.tan(ANGLE);
    private static final float COS_ANGLE = (float) Math.cos(ANGLE);
    private static final float SIN_ANGLE = (float) Math.sin(ANGLE);
    private Paint paint;
    private float radius;
    private int mMaskWidth;
    private Path shinePath;
    private float dx;
    private int viewWidth;
    private int viewHeight;

    private boolean useLinear = true;

    private int edgeColor;
    private int midColor;

    private ColorParser.AuthParams parsedLinear;

    public ShineEffect(ActionHost host, JSONObject effectConfig) {
        super(host, effectConfig);
        paint = new Paint();
        paint.setAntiAlias(true);
        clipPath = new Path();
        radius = host.getCornerRadius();

        shinePath = new Path();
    }

    private Path clipPath;

    @Override
    public void onSizeChanged(int newWidth, int newHeight){
        viewWidth = newWidth;
        viewHeight = newHeight;
        try {
            RectF rect = new RectF(0, 0, newWidth, newHeight);
            // The clip shape uses the corner radius read in the constructor and the size given
            // here.
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        } catch (Throwable e){
        }
    }

    @Override
    public void parseConfig(){
        mMaskWidth =(int) DimensionUtils.toPixels(host.getView().getContext(), config.optInt("shineWidth", 30));
        String backgroundColor = config.optString("backgroundColor",
                "linear-gradient(90deg, rgba(255, 255, 255, 0), rgba(255, 255, 255, 0.25) 30%, rgba(255, 255, 255, 0.3) 50%, rgba(255, 255, 255, 0.25) 70%, rgba(255, 255, 255, 0))"
        );
        // The optString default only covers a missing key, so an explicitly empty string also
        // falls back to the same default gradient.
        backgroundColor = TextUtils.isEmpty(backgroundColor)?"linear-gradient(90deg, rgba(255, 255, 255, 0), rgba(255, 255, 255, 0.25) 30%, rgba(255, 255, 255, 0.3) 50%, rgba(255, 255, 255, 0.25) 70%, rgba(255, 255, 255, 0))":backgroundColor;
        if(backgroundColor.startsWith("linear")){
            this.parsedLinear = ColorParser.parseLinearGradient(backgroundColor);
        } else{
            midColor = ColorParser.parseColor(backgroundColor);
            // The edges take midColor passed through ColorParser.applyAlpha with 32, and the
            // centre keeps the full colour.
            edgeColor = ColorParser.applyAlpha(midColor, 32);
            useLinear = false;
        }

        // The gradient length is the band width times cos 30°: a 60-pixel band gives dx of about
        // 51.96.
        dx = mMaskWidth * COS_ANGLE;
    }

    @Override
    public List<PropertyValuesHolder> createAnimators(){
        final PropertyValuesHolder shine = PropertyValuesHolder.ofFloat(getType(), 0f, 1f);
        final List<PropertyValuesHolder> animators = new ArrayList<>();
        animators.add(shine);
        return animators;
    }


    /**
     * A new LinearGradient is built every frame because its endpoints move with the band.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void draw(Canvas canvas) {
        try{
            if(host.getShineProgress()>0){
                // The travel is width * (1 + tan 30°); at progress 1 the band's lower-left corner
                // is at viewWidth + tan30 * (viewWidth - viewHeight), on or past the right edge
                // only when the view is no taller than it is wide.
                final float scaleX = viewWidth + TAN_ANGLE * viewWidth;
                final float currentX = scaleX * host.getShineProgress();
                shinePath.reset();
                shinePath.moveTo(currentX, 0);
                // The bottom edge is shifted left by height * tan 30°: about 57.7 pixels for a
                // 100-pixel-tall view.
                shinePath.lineTo(currentX - (viewHeight*TAN_ANGLE), viewHeight);
                shinePath.lineTo(currentX - (viewHeight*TAN_ANGLE) + mMaskWidth, viewHeight);
                shinePath.lineTo(currentX + mMaskWidth, 0);
                shinePath.close();

                float x1 = currentX;
                float y1 = 0;

                // With dx 51.96, the end point is about (x1 + 45, 26), so colours change along the
                // 30-degree direction.
                float x2 = x1 + dx * COS_ANGLE;
                float y2 = y1 + dx * SIN_ANGLE;
                LinearGradient gradient;
                // A plain colour leaves parsedLinear null, so this falls to the edge, middle, edge
                // gradient.
                if(useLinear && parsedLinear!=null){
                    gradient = new LinearGradient(x1, y1, x2, y2, parsedLinear.colors, null, Shader.TileMode.CLAMP);
                }else{
                    gradient = new LinearGradient(x1, y1, x2, y2, new int[] {edgeColor, midColor, edgeColor}, null, Shader.TileMode.CLAMP);
                }
                paint.setShader(gradient);
                if(clipPath!=null){
                    canvas.clipPath(clipPath, Region.Op.INTERSECT);
                }
                canvas.drawPath(shinePath, paint);
            }
        }catch (Throwable e){}
    }
}
