/*
 * Lets a parent's FragmentExpoLogic reach a child fragment's own logic.
 */
package com.luojilab.netsupport.autopoint.point.expo.page;

public interface FragmentExpoLogicHolder {

    FragmentExpoLogic getFragmentExpoLogic();
}
