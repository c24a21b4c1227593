/*
 * Fragment base built on BaseAppFragment that inflates a data-binding layout once, creates a
 * ViewModel whose class comes from the subclass's first type argument, and then calls setListener
 * and processLogic. Later onCreateView calls reuse the cached root view instead of inflating
 * again.
 */
package com.luojilab.bschool.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @des：基类Fragment
 */
public abstract class BaseFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseAppFragment implements View.OnClickListener {
    public final String TAG = "JSSDK_BaseFragment";
    protected VM viewModel;
    protected VDB binding;
    protected View mContentView;


    abstract protected void processLogic(Bundle savedInstanceState);

    abstract protected void setListener();

    abstract protected int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On reuse the cached root is detached from its old parent, because a View with a parent
        // cannot be added to another container; setListener and processLogic run only on first
        // creation.
        if (mContentView == null) {
            // Inflated with no parent and attachToParent false so the fragment manager attaches
            // the returned view.
            binding = DataBindingUtil.inflate(inflater, getContentViewId(), null, false);
            mContentView = binding.getRoot();
            binding.setLifecycleOwner(this);
            // The view model is created before setListener and processLogic, so both can use it.
            createViewModel();
            setListener();
            processLogic(savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @SuppressWarnings({"uncheck", "unused"})
    public void createViewModel() {
        if (viewModel == null) {
            // Reads the first type argument of the nearest parameterized superclass, so a fragment
            // may also extend an intermediate subclass that names the VM class.
            Type type = getClass().getGenericSuperclass();
            while (type instanceof Class && type != BaseFragment.class) {
                type = ((Class<?>) type).getGenericSuperclass();
            }
            Class modelClass;
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                modelClass = BaseViewModel.class;
            }
            // Scoped to this fragment, and the null check keeps repeated calls from replacing it.
            viewModel = (VM) new ViewModelProvider(this).get(modelClass);
        }
    }

}
