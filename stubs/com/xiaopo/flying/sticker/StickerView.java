// Stands in for com.xiaopo.flying.sticker.StickerView (StickerView by wuapnjie, with the app
// maker's addStickerNewTJQ): a FrameLayout that draws its stickers over its children, with a
// border and corner icons (delete, zoom/rotate, flip) on the handling sticker. One finger moves
// the sticker under it, two fingers scale and rotate it, a tap selects it, a double tap reports it.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerView extends FrameLayout {
    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 1 << 1;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ICON = 3;
    private static final int CLICK = 4;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final int touchSlop;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean showIcons = true;
    private boolean showBorder = true;
    private boolean locked;
    private boolean constrained;
    private int currentMode = NONE;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private PointF midPoint = new PointF();
    private long lastClickTime;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library reads the border colour, border alpha and show or bring-to-front switches
        // from the layout attributes; this stub ignores attrs and always draws a white 2 px
        // border.
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The library's default icons are its own close, zoom and flip bitmaps; this stub draws
        // plain coloured dots at the same corners.
        BitmapStickerIcon delete = new BitmapStickerIcon(dot(context, Color.RED), BitmapStickerIcon.LEFT_TOP);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoom = new BitmapStickerIcon(dot(context, Color.BLUE), BitmapStickerIcon.RIGHT_BOTOM);
        zoom.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flip = new BitmapStickerIcon(dot(context, Color.GREEN), BitmapStickerIcon.RIGHT_TOP);
        flip.setIconEvent(new FlipHorizontallyEvent());
        icons.addAll(Arrays.asList(delete, zoom, flip));
    }

    private static GradientDrawable dot(Context context, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        d.setSize(size, size);
        return d;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            s.draw(canvas);
        }
        if (handlingSticker != null && !locked && (showBorder || showIcons)) {
            float[] p = handlingSticker.getMappedBoundPoints();
            if (showBorder) {
                canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
                canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
                canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
                canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            }
            if (showIcons) {
                for (BitmapStickerIcon icon : icons) {
                    int i = icon.getPosition();
                    icon.setX(p[2 * i]);
                    icon.setY(p[2 * i + 1]);
                    icon.draw(canvas, borderPaint);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && handlingSticker != null
                        && handlingSticker.contains(event.getX(1), event.getY(1)) && findIcon(event.getX(), event.getY()) == null) {
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    midPoint = midPoint(event);
                    downMatrix.set(handlingSticker.getMatrix());
                    currentMode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        currentMode = DRAG;
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            currentMode = ICON;
            midPoint = handlingSticker.getMappedCenterPoint();
            oldDistance = (float) Math.hypot(midPoint.x - downX, midPoint.y - downY);
            oldRotation = (float) Math.toDegrees(Math.atan2(downY - midPoint.y, downX - midPoint.x));
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
        } else {
            handlingSticker = findSticker(downX, downY);
        }
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.getMatrix());
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        invalidate();
        return currentIcon != null || handlingSticker != null;
    }

    private void onTouchUp(MotionEvent event) {
        long now = event.getEventTime();
        if (currentMode == ICON && currentIcon != null && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == DRAG && Math.abs(event.getX() - downX) < touchSlop
                && Math.abs(event.getY() - downY) < touchSlop && handlingSticker != null) {
            currentMode = CLICK;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                // The library compares against its own minimum click delay (200 ms unless set)
                // instead of the system double-tap timeout.
                if (now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
            }
        } else if (currentMode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDragFinished(handlingSticker);
        }
        currentMode = NONE;
        lastClickTime = now;
        invalidate();
    }

    private void handleMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        switch (currentMode) {
            case DRAG:
                moveMatrix.set(downMatrix);
                moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                handlingSticker.setMatrix(moveMatrix);
                if (constrained) {
                    constrainSticker(handlingSticker);
                }
                break;
            case ZOOM_WITH_TWO_FINGER:
                if (event.getPointerCount() >= 2) {
                    float scale = distance(event) / oldDistance;
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(rotation(event) - oldRotation, midPoint.x, midPoint.y);
                    handlingSticker.setMatrix(moveMatrix);
                }
                break;
            case ICON:
                if (currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                break;
            default:
                break;
        }
    }

    /** Scales and turns the handling sticker about its centre so that its corner follows the finger. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        float d = (float) Math.hypot(event.getX() - midPoint.x, event.getY() - midPoint.y);
        float r = (float) Math.toDegrees(Math.atan2(event.getY() - midPoint.y, event.getX() - midPoint.x));
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(d / oldDistance, d / oldDistance, midPoint.x, midPoint.y);
        moveMatrix.postRotate(r - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    private void constrainSticker(Sticker sticker) {
        PointF c = sticker.getMappedCenterPoint();
        float dx = 0;
        float dy = 0;
        if (c.x < 0) {
            dx = -c.x;
        } else if (c.x > getWidth()) {
            dx = getWidth() - c.x;
        }
        if (c.y < 0) {
            dy = -c.y;
        } else if (c.y > getHeight()) {
            dy = getHeight() - c.y;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null || !showIcons) {
            return null;
        }
        for (BitmapStickerIcon icon : icons) {
            // The library accepts a touch up to twice the icon radius from the icon's centre; this
            // stub uses 1.5 times, so 45 px at the default radius of 30.
            if (Math.hypot(icon.getX() - x, icon.getY() - y) <= icon.getIconRadius() * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    /** The top-most sticker under (x, y), or null. */
    public Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float rotation(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
    }

    private static PointF midPoint(MotionEvent e) {
        return new PointF((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
    }

    /** Adds a sticker centred in the view at half the view's smaller side (no larger than it is). */
    public StickerView addSticker(Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addStickerImmediately(sticker, null));
        } else {
            addStickerImmediately(sticker, null);
        }
        return this;
    }

    /** Adds a template item at the place its PositionEntity gives, scaled from the template width to the view's width. */
    public StickerView addStickerNewTJQ(Sticker sticker, PositionEntity position) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addStickerImmediately(sticker, position));
        } else {
            addStickerImmediately(sticker, position);
        }
        return this;
    }

    private void addStickerImmediately(Sticker sticker, PositionEntity position) {
        Matrix m = new Matrix();
        if (position != null && position.getTotalWidth() > 0 && position.getWidth() > 0) {
            float unit = getWidth() / position.getTotalWidth();
            float targetW = position.getWidth() * unit;
            float targetH = position.getHeight() > 0 ? position.getHeight() * unit : targetW;
            float scale = Math.min(targetW / sticker.getWidth(), targetH / sticker.getHeight());
            m.postScale(scale, scale);
            m.postTranslate(position.getLeft() * unit + (targetW - sticker.getWidth() * scale) / 2,
                    position.getTop() * unit + (targetH - sticker.getHeight() * scale) / 2);
        } else {
            float side = Math.min(getWidth(), getHeight()) / 2f;
            // The library fits the drawable into the view and halves that scale, so it enlarges
            // small drawables; this stub caps the scale at 1. Example: a 100 px sticker in a 1080
            // x 1920 view stays 100 px here, while the library scales it by 1080 / 100 / 2 = 5.4
            // to 540 px.
            float scale = Math.min(1f, side / Math.max(sticker.getWidth(), sticker.getHeight()));
            m.postScale(scale, scale);
            m.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        }
        sticker.setMatrix(m);
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /** Makes a changed sticker the handling one again and redraws it. */
    public boolean replace(Sticker sticker) {
        // The library puts the given sticker in place of the handling one, taking over its matrix
        // and flips; this stub only re-selects a sticker already in the list and returns false for
        // any other.
        if (sticker == null || !stickers.contains(sticker)) {
            return false;
        }
        handlingSticker = sticker;
        invalidate();
        return true;
    }

    public boolean remove(Sticker sticker) {
        if (sticker != null && stickers.remove(sticker)) {
            if (handlingSticker == sticker) {
                handlingSticker = null;
            }
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted(sticker);
            }
            invalidate();
            return true;
        }
        return false;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    public void flipCurrentSticker(int direction) {
        flip(handlingSticker, direction);
    }

    public void flip(Sticker sticker, int direction) {
        if (sticker == null) {
            return;
        }
        // The library also mirrors the sticker's matrix about its centre here; this stub only
        // toggles the flags, which Sticker applies when drawing.
        if ((direction & FLIP_HORIZONTALLY) != 0) {
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        }
        if ((direction & FLIP_VERTICALLY) != 0) {
            sticker.setFlippedVertically(!sticker.isFlippedVertically());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    /** Shows or hides the handling sticker's border and icons (hidden before saving a picture). */
    public StickerView setShowIcons(boolean show) {
        this.showIcons = show;
        this.showBorder = show;
        invalidate();
        return this;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
        return this;
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
