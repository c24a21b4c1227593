/*
 * A fragment base class that inflates a data-bound layout once and reuses it when the fragment's
 * view is recreated. It ties the binding to the fragment lifecycle, then creates a fragment-scoped
 * view model whose class comes from the subclass's first generic argument. On first creation,
 * onCreateView runs getContentViewId, createViewModel, setListener and processLogic in that order.
 * Later calls only detach the cached root from its old parent and return it.
 */
package com.luojilab.bschool.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @Description Web Fragment基类
 */
public abstract class BaseWebFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseAppWebFragment implements
        View.OnClickListener {

    public final String TAG = "JSSDK_" + BaseWebFragment.class.getSimpleName();

    protected View mContentView;
    protected VDB binding;
    protected VM viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView survives view destruction, so on recreation setListener and processLogic
        // are not run again and a new savedInstanceState is not seen.
        if (mContentView == null) {
            binding = DataBindingUtil.inflate(inflater, getContentViewId(), null, false);
            mContentView = binding.getRoot();
            // With the fragment as lifecycle owner, LiveData used in binding expressions updates
            // the layout only while the fragment is active.
            binding.setLifecycleOwner(this);
            createViewModel();
            setListener();
            processLogic(savedInstanceState);
        } else {
            // A View may have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the cached root is detached before it is returned for
            // reattachment.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract int getContentViewId();

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    public void createViewModel() {
        if (viewModel == null) {
            // The view model class is read from the first type argument of the nearest
            // parameterized superclass. It resolves only when some class in the hierarchy extends
            // BaseWebFragment with concrete type arguments; otherwise BaseViewModel is used.
            Type type = getClass().getGenericSuperclass();
            // Example: for class A extends BaseWebFragment<FooVM, FooBinding>, the generic
            // superclass is already parameterized and the loop does not run; reaching raw
            // BaseWebFragment, or null past Object, stops the walk.
            while (type instanceof Class && type != BaseWebFragment.class) {
                type = ((Class<?>) type).getGenericSuperclass();
            }
            Class modelClass;
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                modelClass = BaseViewModel.class;
            }
            // ViewModelProvider(this) scopes the instance to this fragment, so repeated calls
            // return the same object while the fragment's store lives.
            viewModel = (VM) new ViewModelProvider(this).get(modelClass);

        }
    }

}
