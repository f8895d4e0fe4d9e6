/*
 * Wraps one element's view with an inset of offsetSize at the top and left, and adds a border and
 * a delete control. Each touch is passed to a scale detector, a tap detector and a manual move and
 * turn pass. Taps and deletions are posted on the default EventBus. On finger up, any change is
 * posted as a ChangeThisModelEvent built from getFixedElementModel. What may change is decided by
 * a TFOEditFuncConfig made for the cached book's pod type, together with the isCover flag set
 * through setCover.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOChangeElementInfoObj;
import cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig;
import cn.ixbetec.open.event.ChangeStickerStatusEvent;
import cn.ixbetec.open.event.ChangeThisModelEvent;
import cn.ixbetec.open.model.BookModelCache;

import org.greenrobot.eventbus.EventBus;

/**
 * One element on a page being edited: a tap selects it and a tap on the selected one (or the
 * first tap, with clickDirectEdit) asks to edit it; it moves, zooms, turns and is deleted as the
 * book type allows.
 * The content id is its R.string.tag_ex tag and the element its R.string.tag_obj tag.
 */
public class StickerView extends FrameLayout {

    /**
     * Zoom is held between half and three times the element's size.
     */
    private static final float MIN_ZOOM = 0.5f, MAX_ZOOM = 3f;

    private final TFOBookElementModel elementModel;
    private final String contentKey;
    private final TFOEditFuncConfig editFuncConfig;
    /**
     * This is 8 dp in pixels: the inset of the element view, and half the side of the square
     * delete control.
     */
    private final int offsetSize;
    private final Paint borderPaint = new Paint();
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector zoomDetector;
    private boolean isCover, active, stickerSelected, inEdit;
    private float zoom = 1, lastX, lastY, lastAngle;
    private final TextView deleteView;

    public StickerView(Context context, String contentKey, TFOBookElementModel elementModel, String stickerId) {
        super(context);
        this.contentKey = contentKey;
        this.elementModel = elementModel;
        // BookModelCache must already hold a book when a sticker is created, since the book's pod
        // type chooses this config once for the sticker's whole life.
        this.editFuncConfig = TFOEditFuncConfig.genConfig(BookModelCache.getInstance().getBookModel().getPodType());
        this.offsetSize = (int) (8 * getResources().getDisplayMetrics().density);
        setTag(R.string.tag_ex, contentKey);
        setTag(R.string.tag_obj, elementModel);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#2196F3"));

        View view = elementModel.getView(context);
        // The cast needs getView to return a view that already carries FrameLayout.LayoutParams;
        // missing or other params fail here.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.leftMargin = offsetSize;
        params.topMargin = offsetSize;
        addView(view, params);
        // A selected sticker that may be deleted shows a delete control at its corner; a deleted
        // sticker is hidden, and saved as deleted.
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setTextColor(Color.WHITE);
        deleteView.setBackgroundColor(Color.parseColor("#E8503A"));
        deleteView.setVisibility(GONE);
        deleteView.setOnClickListener(v -> {
            setVisibility(GONE);
            // The delete record is built from the element as it was first given, not from the
            // moved copy.
            EventBus.getDefault().post(new ChangeThisModelEvent(contentKey, TFOChangeElementInfoObj.genDeleteElement(contentKey, elementModel), true, "删除元素"));
        });
        // It is added after the element view, so it sits on top of it in the top-left corner.
        addView(deleteView, new LayoutParams(2 * offsetSize, 2 * offsetSize));

        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A first tap on an unselected sticker only selects it, unless the global
                // isClickDirectEdit setting is on. A tap on a sticker already selected or in edit
                // posts a click event saying whether this element may be edited.
                if (TFOpen.getInstance().getConfig().isClickDirectEdit() || stickerSelected || inEdit) {
                    EventBus.getDefault().post(ChangeStickerStatusEvent.genClickEvent(StickerView.this, editFuncConfig.canEdit(elementModel, isCover)));
                } else {
                    EventBus.getDefault().post(ChangeStickerStatusEvent.genSelectEvent(StickerView.this));
                }
                return true;
            }
        });
        zoomDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!editFuncConfig.canZoom(elementModel, isCover)) return false;
                // For example, zoom 2.5 with a factor of 1.4 gives 3.5, which is clamped to 3;
                // zoom 0.6 with a factor of 0.5 gives 0.3, which is clamped to 0.5.
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the manual handling does, and the method always
        // returns true so the sticker keeps the whole gesture.
        zoomDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger sets the starting angle, so turning is measured from this point.
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2 && editFuncConfig.canRotate(elementModel, isCover)) {
                    // For example, with lastAngle 30 and a current angle of 45, the sticker turns
                    // by 15 degrees.
                    setRotation(getRotation() + angle(event) - lastAngle);
                    lastAngle = angle(event);
                }
                // Only a selected or edited sticker can be dragged. Raw screen coordinates are
                // used so that the view's own translation does not feed back into the delta.
                if (event.getPointerCount() == 1 && (stickerSelected || inEdit) && editFuncConfig.canMove(elementModel, isCover)) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                // The position is updated on every move, even when nothing moved, so a later drag
                // starts from the latest finger position instead of jumping.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Any translation, a zoom other than 1, or any rotation gets reported. A zoom or
                // rotation makes it a zoom-rotate record; otherwise it is a move record.
                if (getTranslationX() != 0 || getTranslationY() != 0 || zoom != 1 || getRotation() != 0) {
                    EventBus.getDefault().post(new ChangeThisModelEvent(contentKey,
                            zoom != 1 || getRotation() != 0 ? TFOChangeElementInfoObj.genZoomRotateElement(contentKey, getFixedElementModel())
                                    : TFOChangeElementInfoObj.genMoveElement(contentKey, getFixedElementModel()), true, "移动元素"));
                }
                break;
        }
        return true;
    }

    /** The direction from the first finger to the second, in degrees. */
    private static float angle(MotionEvent event) {
        // For example, a second finger 10 px right of and 10 px below the first gives atan2(10,
        // 10), which is 45 degrees, since y grows downwards.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (active || stickerSelected || inEdit) {
            // Drawing halfway into the margin keeps the border inside the view's edges and around
            // the element.
            canvas.drawRect(offsetSize / 2f, offsetSize / 2f, getWidth() - offsetSize / 2f, getHeight() - offsetSize / 2f, borderPaint);
        }
    }

    /**
     * The element where the user put it: moved by the translation and zoomed about its centre,
     * in the book's units.
     */
    public TFOBookElementModel getFixedElementModel() {
        // This is screen pixels per book unit, as stored by BookPodView.setupPodData; dividing the
        // translation by it turns pixels into book units.
        float scale = BookModelCache.getInstance().getBookScale();
        TFOBookElementModel fixed = new TFOBookElementModel(elementModel);
        float width = elementModel.getElementWidth() * zoom, height = elementModel.getElementHeight() * zoom;
        // For example, with width 100, zoom 1.5, translationX 30, scale 2 and left 50: the width
        // becomes 150 and the left becomes 50 + 15 − 25 = 40, so the zoom stays centred on the
        // moved position.
        fixed.setElementLeft(elementModel.getElementLeft() + getTranslationX() / scale - (width - elementModel.getElementWidth()) / 2);
        fixed.setElementTop(elementModel.getElementTop() + getTranslationY() / scale - (height - elementModel.getElementHeight()) / 2);
        fixed.setElementSize(width, height);
        // The view's rotation, in degrees, is added to the element's own rotation.
        fixed.setElementRotation(elementModel.getElementRotation() + getRotation());
        return fixed;
    }

    public TFOBookElementModel getElementModel() {
        return elementModel;
    }

    /**
     * Callers hand in whether the page is a cover, which decides what the book type lets change.
     */
    public void setCover(boolean isCover) {
        this.isCover = isCover;
    }

    public int getOffsetSize() {
        return offsetSize;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public boolean isStickerSelected() {
        return stickerSelected;
    }

    /**
     * The delete control shows only when the sticker is selected and the book type allows this
     * element to be deleted, so setCover must be called first.
     */
    public void setStickerSelected(boolean stickerSelected) {
        this.stickerSelected = stickerSelected;
        deleteView.setVisibility(stickerSelected && editFuncConfig.canDelete(elementModel, isCover) ? VISIBLE : GONE);
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }
}
