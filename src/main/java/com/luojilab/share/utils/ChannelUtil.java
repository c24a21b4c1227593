/*
 * Turns share-channel bit masks into drawable and string resource ids. Both lookups first reduce
 * the mask to one channel number through mappingRealShareFlag, then switch over fixed channels.
 * Numbers without a fixed case are matched by share id against the share types registered on
 * DDShareManager. A result of 0 means no resource was found.
 */
package com.luojilab.share.utils;

import com.luojilab.share.DDShareManager;
import com.luojilab.share.R;
import com.luojilab.share.channel.DDShare;

import java.util.ArrayList;

public class ChannelUtil {

    /**
     * Takes a flag mask, not a channel number: getChannelIconRes(2) maps bit 0x2 to channel 1 and
     * returns ic_share_pyq. Channels 0 and 11 share one icon, as do 14 and 15.
     */
    public static int getChannelIconRes(int i) {
        int realShareFlag = mappingRealShareFlag(i);
        switch (realShareFlag) {
            case 0:
            case 11:
                return R.drawable.ic_share_wx;
            case 1:
                return R.drawable.ic_share_pyq;
            case 2:
                return R.drawable.ic_share_qq;
            case 4:
                return R.drawable.ic_share_evernote;
            case 5:
                return R.drawable.ic_share_youdao;
            case 6:
                return R.drawable.ic_share_photo;
            case 7:
                return R.drawable.ic_share_qzone;
            case 8:
                return R.drawable.ic_share_copy;
            case 9:
                return R.drawable.ic_share_sys;
            case 10:
                return R.drawable.ic_share_create_poster;
            case 13:
                return R.drawable.ic_share_ww;
            case 14:
            case 15:
                return R.drawable.ic_share_knowledge;
            case 16:
                return R.drawable.ic_share_flomo;
            case 17:
                return R.drawable.ic_share_lark;
            default:
                // Channel numbers without a fixed case, including -1 from an unmatched mask, are
                // compared with each registered share id, and no match returns 0.
                ArrayList<DDShare> mShareTypeList = DDShareManager.getInstance().getShareTypeList();
                if (mShareTypeList.size() > 0) {
                    for (DDShare mShare : mShareTypeList) {
                        if (realShareFlag == mShare.getShareId()) {
                            return mShare.getShareIcon();
                        }
                    }
                }
                return 0;
        }
    }

    /**
     * Uses the same mask reduction and fallback as getChannelIconRes, but returns the share type's
     * description string id instead of its icon.
     */
    public static int getChannelStrRes(int i) {
        int realShareFlag = mappingRealShareFlag(i);
        switch (realShareFlag) {
            case 0:
            case 11:
                return R.string.share_type_wx_friend;
            case 1:
                return R.string.share_type_wx_pyq;
            case 2:
                return R.string.share_type_qq_friend;
            case 4:
                return R.string.share_type_evernote;
            case 5:
                return R.string.share_type_youdao;
            case 6:
                return R.string.share_type_photo;
            case 7:
                return R.string.share_type_qq_qzone;
            case 8:
                return R.string.share_type_copy;
            case 9:
                return R.string.share_type_sys;
            case 10:
                return R.string.share_type_create_poster;
            case 13:
                return R.string.share_type_ww;
            case 14:
            case 15:
                return R.string.share_type_knowledge;
            case 16:
                return R.string.share_type_flomo;
            case 17:
                return R.string.share_type_lark_friend;
            default:
                ArrayList<DDShare> mShareTypeList = DDShareManager.getInstance().getShareTypeList();
                if (mShareTypeList.size() > 0) {
                    for (DDShare mShare : mShareTypeList) {
                        if (realShareFlag == mShare.getShareId()) {
                            return mShare.getShareDes();
                        }
                    }
                }
                return 0;
        }
    }

    /**
     * Tests bits in a fixed priority order, not by bit position, and returns the channel for the
     * first set bit, so a mask with several bits yields one channel. Example: 0x1001 gives 10
     * because 0x1000 is tested before 0x1, and 0x3 gives 0.
     */
    public static int mappingRealShareFlag(int i) {
        if ((i & 0x1000) > 0) {
            return 10;
        } else if ((i & 0x1) > 0) {
            return 0;
        } else if ((i & 0x800) > 0) {
            return 11;
        } else if ((i & 0x2) > 0) {
            return 1;
        } else if ((i & 0x4) > 0) {
            return 2;
        } else if ((i & 0x400) > 0) {
            return 13;
        } else if ((i & 0x100) > 0) {
            return 7;
        } else if ((i & 0x10) > 0) {
            return 4;
        } else if ((i & 0x20) > 0) {
            return 5;
        } else if ((i & 0x80) > 0) {
            return 6;
        } else if ((i & 0x40) > 0) {
            return 8;
        } else if ((i & 0x2000) > 0) {
            return 9;
        } else if ((i & 0x4000) > 0) {
            return 14;
        } else if ((i & 0x8000) > 0) {
            return 15;
        } else if ((i & 0x10000) > 0) {
            return 16;
        } else if ((i & 0x20000) > 0) {
            return 17;
        } else {
            // With no known bit set, a registered share with id k matches when bit 1 << k is set
            // in the mask. The first match in list order wins; otherwise the result is -1.
            ArrayList<DDShare> mShareTypeList = DDShareManager.getInstance().getShareTypeList();
            if (mShareTypeList.size() > 0) {
                for (DDShare mShare : mShareTypeList) {
                    if (((1 << (mShare.getShareId())) & i) > 0) {
                        return mShare.getShareId();
                    }
                }
            }
            return -1;
        }
    }
}
