package com.luojilab.matisse.listener;

/**
 * Told when the "original image" toggle of the picker changes.
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
