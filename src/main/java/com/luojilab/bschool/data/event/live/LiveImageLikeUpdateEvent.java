/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.luojilab.bschool.data.event.live;

public class LiveImageLikeUpdateEvent {
}
