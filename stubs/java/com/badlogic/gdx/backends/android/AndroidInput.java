// Stand-in for libGDX's AndroidInput: passes the view's touches and the activity's keys to the
// input processor (screen pixels, y down from the top-left); the rest hands on to MockInput.
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/**
 * Polling such as isTouched, getX and isKeyPressed comes from MockInput and does not follow these
 * events, whereas libGDX's AndroidInput records touch and key state for those queries.
 */
public class AndroidInput extends MockInput implements View.OnTouchListener {
    private InputProcessor processor;
    private boolean catchBack;

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return processor;
    }

    @Override
    public void setCatchBackKey(boolean catchBack) {
        this.catchBack = catchBack;
    }

    @Override
    public boolean isCatchBackKey() {
        return catchBack;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (processor == null) {
            return true;
        }
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        int pointer = event.getPointerId(index);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                processor.touchDown(x, y, pointer, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                processor.touchUp(x, y, pointer, 0);
                break;
            default:
                break;
        }
        return true;
    }

    /** Handles a key event; true when it is consumed (the back key while it is caught). */
    boolean onKey(KeyEvent event) {
        int code = event.getKeyCode();
        if (processor != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                processor.keyDown(code);
                int ch = code == KeyEvent.KEYCODE_DEL ? 8 : event.getUnicodeChar();
                if (ch != 0) {
                    processor.keyTyped((char) ch);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                processor.keyUp(code);
            }
        }
        return code == KeyEvent.KEYCODE_BACK && catchBack;
    }
}
