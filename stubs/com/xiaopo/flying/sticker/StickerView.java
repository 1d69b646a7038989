// Stand-in for StickerView of the com.xiaopo.flying:sticker library (not served by the
// registry): a FrameLayout usable in layouts that draws its stickers over its children. A new
// sticker is centred; one finger drags the touched sticker while unlocked; when constrained, a
// dragged sticker is kept inside the view.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    private Sticker dragged;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        if (isLaidOut()) {
            centre(sticker);
        } else {
            post(() -> centre(sticker));
        }
    }

    private void centre(Sticker sticker) {
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        invalidate();
    }

    public List<Sticker> getStickers() {
        return Collections.unmodifiableList(stickers);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isConstrained() {
        return constrained;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = stickerAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.getMatrix().postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        keepInside(dragged);
                    }
                    invalidate();
                }
                break;
            // A second finger only ends the drag in this stub, unlike the library's StickerView,
            // which zooms and rotates a sticker with two fingers.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a single finger drags; a second finger ends the drag.
                dragged = null;
                break;
        }
        lastX = x;
        lastY = y;
        // A touch that starts off every sticker is left to the views below.
        return event.getActionMasked() != MotionEvent.ACTION_DOWN || dragged != null;
    }

    // The topmost sticker under the point, or null.
    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).getMappedBounds().contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepInside(Sticker sticker) {
        RectF bounds = sticker.getMappedBounds();
        float dx = 0;
        float dy = 0;
        if (bounds.left < 0) {
            dx = -bounds.left;
        } else if (bounds.right > getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.top < 0) {
            dy = -bounds.top;
        } else if (bounds.bottom > getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
