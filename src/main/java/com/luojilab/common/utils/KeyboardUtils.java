/*
 * Sends a delete-key press and release to the given edit text, so it removes text the same way a
 * hardware backspace would.
 */
package com.luojilab.common.utils;

import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class KeyboardUtils {
    public static void delKeyCode(AppCompatEditText etContent) {
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        etContent.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
        etContent.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
    }
}
