package com.luojilab.bschool.live.message.entity;

/**
 * Answer of bslive/v1/front/live/user/send_msg. The sender reads nothing from it: its own row is
 * already shown, and the row's server id comes back through the message loop.
 */
public class LiveMessageEntity {
}
