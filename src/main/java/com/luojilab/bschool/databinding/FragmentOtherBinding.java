/*
 * Gives typed access to the views of the fragment_other layout, whose root is a FlexboxLayout
 * holding one EditText and fourteen Buttons. The static inflate and bind factories all delegate to
 * ViewDataBinding with that layout id, and use DataBindingUtil's default component when none is
 * given. The protected constructor receives the views from the concrete subclass and stores each
 * one once in a final field, so a binding stays tied to the tree it was created for.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.luojilab.bschool.R;

public abstract class FragmentOtherBinding extends ViewDataBinding {
    @NonNull
    public final Button alarmClock;

    @NonNull
    public final Button btnLive;

    /**
     * The only text input among the fields; every field apart from this and flContent is a Button.
     */
    @NonNull
    public final EditText clientId;

    @NonNull
    public final Button debugEnabled;

    @NonNull
    public final Button exitLiveMsg;

    /**
     * This is the layout root itself, since the subclass passes slot 0, not a child container.
     */
    @NonNull
    public final FlexboxLayout flContent;

    @NonNull
    public final Button gaussian;

    @NonNull
    public final Button linkedLiveMsg;

    @NonNull
    public final Button login;

    @NonNull
    public final Button modifyAvatar;

    @NonNull
    public final Button pickPDFFile;

    @NonNull
    public final Button publisher;

    @NonNull
    public final Button rxjavaDemo;

    @NonNull
    public final Button sendLiveMsg;

    @NonNull
    public final Button testSDK;

    @NonNull
    public final Button validateCode;

    /**
     * The subclass passes 0 for _localFieldCount and supplies the views in this parameter order;
     * nothing is checked for null here.
     */
    protected FragmentOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Button alarmClock, Button btnLive, EditText clientId,
                                   Button debugEnabled, Button exitLiveMsg, FlexboxLayout flContent,
                                   Button gaussian, Button linkedLiveMsg, Button login,
                                   Button modifyAvatar, Button pickPDFFile, Button publisher,
                                   Button rxjavaDemo, Button sendLiveMsg, Button testSDK,
                                   Button validateCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alarmClock = alarmClock;
        this.btnLive = btnLive;
        this.clientId = clientId;
        this.debugEnabled = debugEnabled;
        this.exitLiveMsg = exitLiveMsg;
        this.flContent = flContent;
        this.gaussian = gaussian;
        this.linkedLiveMsg = linkedLiveMsg;
        this.login = login;
        this.modifyAvatar = modifyAvatar;
        this.pickPDFFile = pickPDFFile;
        this.publisher = publisher;
        this.rxjavaDemo = rxjavaDemo;
        this.sendLiveMsg = sendLiveMsg;
        this.testSDK = testSDK;
        this.validateCode = validateCode;
    }

    @NonNull
    public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; root and attachToRoot keep their
        // LayoutInflater meaning.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot,
                                               @Nullable Object component) {
        // The cast relies on the layout id mapping to a binding of this type or a subclass.
        return (FragmentOtherBinding)ViewDataBinding.<FragmentOtherBinding>inflateInternal(inflater, R.layout.fragment_other, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: the caller must add the returned root to a parent itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        // Passes null and false for the no-parent case.
        return (FragmentOtherBinding)ViewDataBinding.<FragmentOtherBinding>inflateInternal(inflater, R.layout.fragment_other, null, false, component);
    }

    public static FragmentOtherBinding bind(@NonNull View view) {
        // The view must be the root of a fragment_other tree, because the lookup goes by that
        // layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOtherBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited bind picks the binding class from the layout id.
        return (FragmentOtherBinding)bind(component, view, R.layout.fragment_other);
    }
}
