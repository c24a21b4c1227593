/*
 * Turns a Fragment's lifecycle, hidden changes and user-visible hint into show, hide and destroy
 * calls on AutoPointer for that fragment. The host fragment must forward its own callbacks here. A
 * fragment counts as visible when it is added, not hidden and has the user-visible hint, and on
 * resume and pause also every ancestor is added and not hidden. Hidden changes cascade to child
 * fragments that implement FragmentExpoLogicHolder, and hint changes go to every child;
 * mCurHiddenState stops repeated identical hidden transitions.
 */
package com.luojilab.netsupport.autopoint.point.expo.page;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.AutoPointer;

import java.util.List;

public class FragmentExpoLogic {

    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWN = 1;
    private static final int STATE_HIDDEN = 2;

    private Fragment mFragment;

    /**
     * Last hidden state acted on; starting at IDLE means the first qualifying onHiddenChanged
     * always reports.
     */
    private int mCurHiddenState = STATE_IDLE;

    public FragmentExpoLogic(Fragment fragment) {
        Preconditions.checkNotNull(fragment);
        this.mFragment = fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fragments inflated from a layout report shown as soon as their view exists.
        if (mFragment.isInLayout()) {
            onViewExpoShown();
        }
    }

    public void onResume() {
        // Checks ancestors too, so a nested fragment under a hidden parent does not report on
        // resume or pause.
        if (isFragmentPageVisible(true)) {
            onViewExpoShown();
        }
    }

    public void onPause() {
        if (isFragmentPageVisible(true)) {
            onViewExpoHidden();
        }
    }

    public void onDestroyView() {
        onViewExpoDestroy();
    }

    public void onHiddenChanged(boolean hidden) {
        // if activity's not in onResume, abort
        if (!mFragment.isResumed()) return;
        // if fragment is not visible to user, abort
        if (!mFragment.getUserVisibleHint()) return;

        int hiddenState = hidden ? STATE_HIDDEN : STATE_SHOWN;
        if (mCurHiddenState == hiddenState) return;

        // Children are updated before this fragment, and the state is saved only after both.
        handleChildFragmentHiddenChanged(hidden);
        handleFragmentHiddenChanged(hidden);
        mCurHiddenState = hiddenState;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // if activity's not in onResume, abort
        if (!mFragment.isResumed()) return;
        // if current fragment is hidden , abort
        if (mFragment.isHidden()) return;
        // The hint is pushed to every child fragment, whether or not it holds its own
        // FragmentExpoLogic.
        handleChildFragmentUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onViewExpoShown();
        } else {
            onViewExpoHidden();
        }
    }

    private void handleChildFragmentUserVisibleHint(boolean isVisibleToUser) {
        FragmentManager childFragmentManager = mFragment.getChildFragmentManager();
        if (childFragmentManager == null) return;

        List<Fragment> childFragments = childFragmentManager.getFragments();
        for (Fragment childFragment : childFragments) {
            childFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void handleChildFragmentHiddenChanged(boolean hidden) {
        FragmentManager childFragmentManager = mFragment.getChildFragmentManager();
        if (childFragmentManager == null) return;

        List<Fragment> childFragments = childFragmentManager.getFragments();
        for (int i = 0; i < childFragments.size(); i++) {
            Fragment childFragment = childFragments.get(i);
            // Only holder children are forwarded; they are checked without parents because the
            // parent is the one changing state.
            if (childFragment instanceof FragmentExpoLogicHolder) {
                FragmentExpoLogic fragmentExpoLogic = ((FragmentExpoLogicHolder) childFragment).getFragmentExpoLogic();
                //check if childfragment is visible
                if (fragmentExpoLogic.isFragmentPageVisible(false)) {
                    fragmentExpoLogic.onHiddenChanged(hidden);
                }
            }
        }
    }

    private void handleFragmentHiddenChanged(boolean hidden) {
        if (hidden) {
            onViewExpoHidden();
        } else {
            onViewExpoShown();
        }
    }

    /**
     * With checkParent, the loop climbs getParentFragment until the root or the first ancestor
     * that is not added or is hidden. Example: child added, not hidden, hint true, but parent
     * hidden gives false.
     */
    boolean isFragmentPageVisible(boolean checkParent) {
        boolean inResumeState = mFragment.isAdded() && !mFragment.isHidden();
        if (!checkParent) {
            return inResumeState && mFragment.getUserVisibleHint();
        }

        Fragment parent = mFragment;
        while (true) {
            parent = parent.getParentFragment();
            if (parent == null) {
                break;
            }
            // Once inResumeState is false the next pass breaks, so the walk stops at the first
            // failing ancestor.
            if (inResumeState) {
                inResumeState = parent.isAdded() && !parent.isHidden();
                continue;
            }
            break;
        }
        return inResumeState && mFragment.getUserVisibleHint();
    }

    private void onViewExpoShown() {
        AutoPointer.onPageShown(mFragment);
    }

    private void onViewExpoHidden() {
        AutoPointer.onPageHide(mFragment);
    }

    private void onViewExpoDestroy() {
        AutoPointer.onPageDestroy(mFragment);
    }
}
