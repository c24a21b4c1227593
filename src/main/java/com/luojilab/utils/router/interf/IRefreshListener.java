/*
 * A single-method callback that implementers use to react to a refresh click.
 */
package com.luojilab.utils.router.interf;

public interface IRefreshListener {
    void onRefreshClick();
}
