/*
 * Callback contract for moving an item between two positions or removing the item at one position.
 */
package com.luojilab.bschool.ui.publisher;

public interface ItemTouchStatus {
    boolean onItemMove(int from_position, int to_position);

    boolean onItemRemove(int position);
}
