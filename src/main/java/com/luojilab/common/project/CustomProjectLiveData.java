package com.luojilab.common.project;

import androidx.lifecycle.MutableLiveData;

/**
 * App-wide state shared by every screen through ProjectViewModel.
 */
public class CustomProjectLiveData<T> extends MutableLiveData<T> {
}
