/*
 * Callback that receives a message ID and its parsed PushEntity to handle a click.
 */
package com.luojilab.netsupport.push;

public interface OnNotificationClickListener {

    void handleClick(String msgId, PushEntity entity);
}
