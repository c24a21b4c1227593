/*
 * Base activity that binds a data-binding layout, creates a ViewModel whose class is read from the
 * subclass's first type argument, and fetches a ProjectViewModel from the application's provider.
 * onCreate fixes the order: layout and binding, status bar styling, view model, processLogic,
 * shared view model, initWorkspaceAction, then optional EventBus registration. It also scales
 * resources for the screen orientation and forwards network callbacks to listeners looked up by
 * request id.
 */
package com.luojilab.bschool.base;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.luojilab.bschool.ProjectApplication;
import com.luojilab.bschool.R;
import com.luojilab.bschool.project.ProjectViewModel;
import com.luojilab.bschool.utils.AppLogUtils;
import com.luojilab.common.utils.AdaptScreenUtils;
import com.luojilab.common.utils.ScreenUtils;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends AppCompatActivity implements NetworkControlListener {
    private Logger log4j = LogManager.getLogger(BaseActivity.class);
    protected EventBus eventBus;
    protected VM viewModel;
    protected VDB binding;
    protected ProjectViewModel mSharedViewModel;

    abstract protected int getContentViewId();

    abstract protected void processLogic();

    public abstract void initWorkspaceAction();

    /**
     * Maps request ids to the listeners that receive this activity's network callbacks; while it
     * is null every callback is ignored.
     */
    Map<String, NetworkControlListener> listenerMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppLogUtils.INSTANCE.getLogSwitch()){
            log4j.info(AppLogUtils.INSTANCE.getOpenPageInfo(getClass().getName()));
        }

        // The binding must exist before processLogic, and setting this activity as lifecycle owner
        // lets LiveData bound in the layout update the views.
        binding = DataBindingUtil.setContentView(this, getContentViewId());
        binding.setLifecycleOwner(this);
        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.transparent));
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // viewModel is ready when processLogic runs, but mSharedViewModel is only assigned
        // afterwards, so on first creation processLogic sees it as null; initWorkspaceAction runs
        // after it is set.
        createViewModel();
        processLogic();
        ImmersionBar.with(this).init();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mSharedViewModel = getAppViewModelProvider().get(ProjectViewModel.class);
        initWorkspaceAction();
        eventBus = EventBus.getDefault();
        // Registration comes last, so events posted during the earlier setup steps are not
        // delivered to this activity.
        registerEventBus(configDefaultRigsterFlags());
    }

    /**
     * Registers only when the flag is non-zero and the activity is not already registered, so
     * repeated calls never register twice.
     */
    private void registerEventBus(int rigsterFlags) {
        if (!eventBus.isRegistered(this)) {
            if (rigsterFlags != 0) {
                eventBus.register(this);
                Log.e("EventBus", "" + this.getClass().getSimpleName());
            }
        }
    }

    /**
     * True when the application info carries FLAG_DEBUGGABLE.
     */
    public boolean isDebug() {
        return (getApplicationContext().getApplicationInfo() != null && ((getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
    }


    @Override
    public Resources getResources() {
        Resources resources;
        // Portrait screens pass the resources through AdaptScreenUtils.adaptWidth with 360,
        // landscape ones through adaptHeight with 640, so every resource lookup from this activity
        // goes through that adjustment.
        if (ScreenUtils.isPortrait()) {
            resources = AdaptScreenUtils.adaptWidth(super.getResources(), 360);
        } else {
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), 640);
        }
        return resources;
    }

    private ViewModelProvider getAppViewModelProvider() {
        // The application context must be a ProjectApplication, otherwise this cast throws
        // ClassCastException.
        return ((ProjectApplication) getApplicationContext())
                .getAppViewModelProvider(this);
    }

    protected ViewModelProvider getActivityViewModelProvider(AppCompatActivity activity) {
        // Returns a provider scoped to the given activity, so callers asking with the same
        // activity and class receive the same ViewModel instance.
        return new ViewModelProvider(activity, activity.getDefaultViewModelProviderFactory());
    }

    /**
     * 获得ViewModel
     */
    @SuppressWarnings({"uncheck", "unused"})
    public void createViewModel() {
        if (viewModel == null) {
            // Reads the first type argument of the nearest parameterized superclass.
            Type type = getClass().getGenericSuperclass();
            // Example: for LessonActivity extends BaseActivity<LessonViewModel,
            // ActivityLessonBinding> the first superclass is already parameterized and
            // LessonViewModel is used; for a plain subclass of LessonActivity the loop first steps
            // up to that parameterized superclass. Reaching BaseActivity itself as a raw class
            // ends the loop and selects BaseViewModel.
            while (type instanceof Class && type != BaseActivity.class) {
                type = ((Class<?>) type).getGenericSuperclass();
            }
            Class modelClass;
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                modelClass = BaseViewModel.class;
            }
            // ViewModelProvider(this) keys the instance to this activity, so the same object
            // survives configuration changes; the null check keeps a second call from replacing
            // it.
            viewModel = (VM) new ViewModelProvider(this).get(modelClass);
        }
    }

    /**
     * 隐藏顶部bar
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 显示顶部bar
     */
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void handlePreNetRequest(Request request) {
        // Each callback reads the request id and forwards to the listener registered under it; ids
        // without a listener are dropped.
        if (listenerMap != null) {
            String requestId = request.getRequestId();
            NetworkControlListener listener = listenerMap.get(requestId);
            if (listener != null)
                listener.handlePreNetRequest(request);
        }
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        if (listenerMap != null) {
            String requestId = request.getRequestId();
            NetworkControlListener listener = listenerMap.get(requestId);
            if (listener != null)
                listener.handleNetRequestError(request, errorInfo);
        }
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        if (listenerMap != null) {
            String requestId = response.mRequest.getRequestId();
            NetworkControlListener listener = listenerMap.get(requestId);
            if (listener != null)
                listener.handleReceivedResponse(response);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(AppLogUtils.INSTANCE.getLogSwitch()){
            log4j.info(AppLogUtils.INSTANCE.getClosePageInfo(getClass().getName()));
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * Default 0 leaves the activity off the EventBus; subclasses return any non-zero value to
     * register in onCreate.
     */
    protected int configDefaultRigsterFlags() {
        return 0;
    }

}
