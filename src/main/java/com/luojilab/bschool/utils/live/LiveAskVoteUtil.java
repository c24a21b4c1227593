/*
 * Remembers, per live room, which questions the user has voted on, keeping an in-memory map
 * mirrored to storage through MMKVUtil. Each room's votes are saved as a JSON object string with
 * the room ID as the key. A separate LIVE_ASK_VOTE_ROOMS key lists every room ID so that init can
 * reload all rooms. The update and query methods rebuild the map from storage if destroy() has
 * dropped it.
 */
package com.luojilab.bschool.utils.live;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.utils.MMKVUtil;

import java.util.HashMap;

/**
 * @Function: 本地留存每个直播间的答疑点赞信息
 */
public class LiveAskVoteUtil {
    private static HashMap<Long, JsonObject> askVoteMap;//KEY->roomId,VALUE-{KEY->ask_id,VALUE->vote_status}

    static {
        init();
    }

    //初始化缓存数据
    private static void init() {
        askVoteMap = new HashMap<>();
        getLiveAskVoteSpname();
        // The room list defaults to an empty JSON array, so a first run loads no rooms.
        String roomIdsJson = MMKVUtil.getString("LIVE_ASK_VOTE_ROOMS", new JsonArray().toString());
        JsonArray roomIds = CoreUtils.parseJsonArray(roomIdsJson);
        if (roomIds != null && roomIds.size() > 0) {
            for (int i = 0; i < roomIds.size(); i++) {
                long roomId = roomIds.get(i).getAsLong();
                String roomAskVotes = MMKVUtil.getString(String.valueOf(roomId), new JsonArray().toString());
                JsonObject roomAskVote = CoreUtils.parseJsonObject(roomAskVotes);
                if (roomAskVote != null) {
                    askVoteMap.put(roomId, roomAskVote);
                }
            }
        }
    }

    //内存释放
    public static void destroy() {
        if (askVoteMap != null) {
            askVoteMap.clear();
            askVoteMap = null;
        }
    }

    /**
     * 缓存文件名
     *
     * @return
     */
    public static String getLiveAskVoteSpname() {
        return "LIVE_ASK_VOTE" + AccountUtils.getInstance().getUserId();
    }

    /**
     * 更新本地缓存
     *
     * @param room_id
     * @param ask_id
     * @param status
     */
    public static void updateAskVoteCache(long room_id, long ask_id, int status) {
        if (askVoteMap == null) {
            init();
        }
        getLiveAskVoteSpname();
        /**配置每个房间的信息，KEY-> roomId, VALUE->JsonObject*/
        JsonObject roomAskVotes = askVoteMap.get(room_id);
        if (roomAskVotes == null) {
            roomAskVotes = new JsonObject();
        }
        // The status goes into the room's object, and then the whole object is saved again,
        // replacing the room's previous stored string.
        roomAskVotes.addProperty(String.valueOf(ask_id), status);
        MMKVUtil.put(String.valueOf(room_id), roomAskVotes.toString());
        askVoteMap.put(room_id, roomAskVotes);
        /**MAPPER-ROOM*/
        JsonArray roomIds = new JsonArray();
        for (Long roomId : askVoteMap.keySet()) {
            roomIds.add(roomId);
        }
        MMKVUtil.put("LIVE_ASK_VOTE_ROOMS", roomIds.toString());
    }

    /**
     * 是否已经点赞过
     *
     * @param room_id
     * @param ask_id
     * @return true->已赞, false->无赞
     */
    public static boolean hasAskVoted(long room_id, long ask_id) {
        if (askVoteMap == null) {
            init();
        }
        if (room_id == 0 || ask_id == 0) {
            return false;
        }
        String key = String.valueOf(ask_id);
        JsonObject roomAskVotes = askVoteMap.get(room_id);
        if (roomAskVotes != null && roomAskVotes.has(key)) {
            // Only a stored status of 1 counts as voted; for example, status 0 returns false, and
            // so does a question that was never stored.
            return roomAskVotes.get(key).getAsInt() == 1 ? true : false;
        }
        return false;
    }
}
