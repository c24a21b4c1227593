/*
 * Holds the ordered playlist of DDShortVideoInfo together with a cursor, mCurrentMediaIndex, which
 * preMedia, nextMedia and setCurrentMedia move. Every method that touches both the list and the
 * cursor locks on mMediaList. Inserts at or before the cursor shift it, so it keeps pointing at
 * the same video. A cursor of -1 means there is no current item; setMediaList with an empty list
 * and clear both set it.
 */
package com.luojilab.ddshortvideo.player;

import java.util.ArrayList;
import java.util.List;

public class DDMediaList {
    
    private final List<DDShortVideoInfo> mMediaList = new ArrayList<>();
    
    private int mCurrentMediaIndex;
    
    public List<DDShortVideoInfo> getMediaList() {
        return mMediaList;
    }
    
    public void setMediaList(List<DDShortVideoInfo> mediaList) {
        synchronized (mMediaList) {
            mMediaList.clear();
            mMediaList.addAll(mediaList);
            // Example: three items give a cursor of 0. An empty list gives -1, after which
            // preMedia and nextMedia return null until setCurrentMedia succeeds.
            mCurrentMediaIndex = mediaList.size() > 0 ? 0 : -1;
        }
    }
    
    public void appendMedias(List<DDShortVideoInfo> mediaList) {
        synchronized (mMediaList) {
            // New items go after the cursor, so its value stays valid; a cursor of -1 stays -1.
            mMediaList.addAll(mediaList);
        }
    }
    
    /**
     * 在索引index之前插入数据，如果index大于当前索引则不影响，否则当前索引向后挪动一位
     */
    public void insertMediaAtIndex(int index, DDShortVideoInfo mediaInfo) {
        synchronized (mMediaList) {
            // An index equal to the size appends the item; a larger index is ignored. Example:
            // with the cursor at 2, inserting at 2 puts the new item before the current one and
            // moves the cursor to 3, while inserting at 3 leaves it at 2.
            if (index <= mMediaList.size()) {
                mMediaList.add(index, mediaInfo);
                if (index > mCurrentMediaIndex) {
                    return;
                }
                mCurrentMediaIndex++;
            }
        }
    }
    
    public void insertMediasAtIndex(int index, List<DDShortVideoInfo> mediaList) {
        synchronized (mMediaList) {
            if (index <= mMediaList.size()) {
                mMediaList.addAll(index, mediaList);
                if (index > mCurrentMediaIndex) {
                    return;
                }
                // Example: with the cursor at 1, inserting three items at 0 moves the cursor to 4.
                mCurrentMediaIndex += mediaList.size();
            }
        }
    }
    
    public DDShortVideoInfo getMediaAtIndex(int index) {
        synchronized (mMediaList) {
            if (index >= 0 && index < mMediaList.size()) {
                return mMediaList.get(index);
            }
            return null;
        }
    }
    
    public boolean removeMediaAtIndex(int index) {
        synchronized (mMediaList) {
            if (index >= 0 && index < mMediaList.size()) {
                mMediaList.remove(index);
                return true;
            }
            return false;
        }
    }
    
    public boolean removeMedia(DDShortVideoInfo mediaInfo) {
        synchronized (mMediaList) {
            return mMediaList.remove(mediaInfo);
        }
    }
    
    public DDShortVideoInfo preMedia() {
        synchronized (mMediaList) {
            int index = mCurrentMediaIndex;
            if (index == -1) {
                return null;
            }
            
            // At the first item, the cursor stays where it is and null is returned.
            if ((--index) >= 0 && index < mMediaList.size()) {
                mCurrentMediaIndex = index;
                return mMediaList.get(index);
            }
            return null;
        }
    }
    
    public DDShortVideoInfo nextMedia() {
        synchronized (mMediaList) {
            int index = mCurrentMediaIndex;
            if (index == -1) {
                return null;
            }
            
            // At the last item, the cursor stays where it is and null is returned.
            if ((++index) >= 0 && index < mMediaList.size()) {
                mCurrentMediaIndex = index;
                return mMediaList.get(index);
            }
            return null;
        }
    }
    
    public boolean setCurrentMedia(int currentIndex) {
        synchronized (mMediaList) {
            int size = mMediaList.size();
            // An out-of-range index returns false and leaves the cursor unchanged.
            if (currentIndex >= 0 && currentIndex < size) {
                mCurrentMediaIndex = currentIndex;
                return true;
            }
            return false;
        }
    }
    
    public DDShortVideoInfo getCurrentMedia() {
        synchronized (mMediaList) {
            if (mCurrentMediaIndex >= 0 && mCurrentMediaIndex < mMediaList.size()) {
                return mMediaList.get(mCurrentMediaIndex);
            }
            return null;
        }
    }
    
    public int getCurrentMediaIndex() {
        return mCurrentMediaIndex;
    }
    
    public void clear() {
        synchronized (mMediaList) {
            mMediaList.clear();
            mCurrentMediaIndex = -1;
        }
    }
    
    public int getMediaCount() {
        synchronized (mMediaList) {
            return mMediaList.size();
        }
    }
}
