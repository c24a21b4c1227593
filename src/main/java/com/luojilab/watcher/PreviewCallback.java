/*
 * Empty show and dismiss hooks for a DialogFragment; subclasses override either.
 */
package com.luojilab.watcher;

import androidx.fragment.app.DialogFragment;

public class PreviewCallback {
    public void onShown(DialogFragment dialogFragment) {
       
    }

    public void onDismiss(DialogFragment dialogFragment){

    }
}
