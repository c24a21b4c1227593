/*
 * Holds the configuration DDSoFix reads: the app context, app version, executor, error callback
 * and the three pluggable implementations for update info, patch download and library loading.
 * Instances are made only through Builder, whose fields are copied once in the private
 * constructor; the constructor then sets logging and creates the PathSPManager from the context.
 * Getters for context, version, error callback and executor run a PreconditionsUtil null check
 * with a message naming the missing setting. The other getters return their field as is, possibly
 * null.
 */
package com.luojilab.ddsopatchlib;

import android.content.Context;

import com.luojilab.ddsopatchlib.callback.IGetSoPatch;
import com.luojilab.ddsopatchlib.callback.IGetUpdateInfo;
import com.luojilab.ddsopatchlib.callback.ISoload;
import com.luojilab.ddsopatchlib.callback.SoErrorCallback;
import com.luojilab.ddsopatchlib.manager.PathSPManager;
import com.luojilab.ddsopatchlib.utils.DDLogUtil;
import com.luojilab.ddsopatchlib.utils.PreconditionsUtil;

import java.util.concurrent.ExecutorService;

public class DDSoPathInfo {


    private Context context;
    private PathSPManager pathSPManager;

    private boolean logEnable;
    private String version;
    private SoErrorCallback errorCallback;
    private ExecutorService executorService;
    private IGetUpdateInfo getUpdateInfoImp;
    private IGetSoPatch getSoPatchImp;
    private ISoload soloadImp;

    /**
     * Copies every builder field before init, because init reads the log flag and the context
     * through getContext.
     */
    private DDSoPathInfo(Builder builder) {
        context = builder.context;
        logEnable = builder.logEnable;
        version = builder.version;
        errorCallback = builder.errorCallback;
        executorService = builder.executorService;
        getUpdateInfoImp = builder.getUpdateInfoImp;
        getSoPatchImp = builder.getSoPatchImp;
        soloadImp = builder.soloadImp;
        // Runs during build(), so a Builder without a context reaches the null check in getContext
        // at construction time rather than on first use.
        init();
    }

    private void init() {
        DDLogUtil.enableLogger(logEnable);
        // One PathSPManager per configuration, shared by all DDSoFix calls that use this instance.
        pathSPManager = new PathSPManager(getContext());
    }

    public Context getContext() {
        PreconditionsUtil.checkNotNull(context,"DDSoInit no init Application");
        return context;
    }

    public String getVersion() {
        PreconditionsUtil.checkNotNull(version,"DDSoInit no init version");
        return version;
    }

    public PathSPManager getPathSPManager() {
        return pathSPManager;
    }

    public SoErrorCallback getDDSoErrorCallback() {
        PreconditionsUtil.checkNotNull(errorCallback,"DDSoInit no init errorCallback");
        return errorCallback;
    }

    public ExecutorService getExecutorService() {
        PreconditionsUtil.checkNotNull(executorService,"DDSoInit no init executorService");
        return executorService;
    }

    public IGetUpdateInfo getUpdateInfoImp() {
        return getUpdateInfoImp;
    }

    public IGetSoPatch getSoPatchImp() {
        return getSoPatchImp;
    }

    public ISoload getSoloadImp() {
        return soloadImp;
    }

    /**
     * Every setter stores its argument and returns this for chaining; a setter left uncalled
     * leaves its field null, or false for logEnable.
     */
    public static final class Builder {
        private Context context;
        private boolean logEnable;
        private SoErrorCallback errorCallback;
        private ExecutorService executorService;
        private IGetUpdateInfo getUpdateInfoImp;
        private IGetSoPatch getSoPatchImp;
        private ISoload soloadImp;
        private String version;


        public Builder() {
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }


        public Builder setLogEnable(boolean val) {
            logEnable = val;
            return this;
        }

        public Builder setDDSoErrorCallback(SoErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        /**
         * This executor runs every task that DDSoFix.CheckUpdate submits.
         */
        public Builder setThreadPoolExecutor(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public Builder setGetUpdateInfoImp(IGetUpdateInfo getUpdateInfoImp) {
            this.getUpdateInfoImp = getUpdateInfoImp;
            return this;
        }

        public Builder setGetSoPatch(IGetSoPatch getSoPatchImp) {
            this.getSoPatchImp = getSoPatchImp;
            return this;
        }

        public Builder setSoloadImp(ISoload soloadImp) {
            this.soloadImp = soloadImp;
            return this;
        }

        /**
         * Each call creates a new configuration with its own PathSPManager, though all of them use
         * the same SharedPreferences file name.
         */
        public DDSoPathInfo build() {
            return new DDSoPathInfo(this);
        }

    }
}
