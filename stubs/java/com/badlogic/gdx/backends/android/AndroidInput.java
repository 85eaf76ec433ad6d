// Stand-in for libGDX's AndroidInput: passes the view's touches and the activity's keys to the
// input processor (screen pixels, y down from the top-left).
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class AndroidInput implements Input, View.OnTouchListener {
    private InputProcessor processor;
    private boolean catchBack;

    @Override
    public void a(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void b(boolean catchBack) {
        this.catchBack = catchBack;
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
                processor.a(x, y, pointer, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    processor.a((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                processor.b(x, y, pointer, 0);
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
                processor.a(code);
                int ch = code == KeyEvent.KEYCODE_DEL ? 8 : event.getUnicodeChar();
                if (ch != 0) {
                    processor.a((char) ch);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                processor.b(code);
            }
        }
        return code == KeyEvent.KEYCODE_BACK && catchBack;
    }
}
