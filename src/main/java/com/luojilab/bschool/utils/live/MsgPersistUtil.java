/*
 * Stores a live room's chat messages in a private app file, one serialized message per line, and
 * reads them back in order. The file name joins the prefix, the live doc ID and the current user
 * ID, so each user and room pair has its own file. For example, doc "42" for user 7 gives
 * local_msg_story427. Both methods are synchronized on the class, so an append and a read in this
 * process never interleave.
 */
package com.luojilab.bschool.utils.live;

import android.content.Context;

import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.LinkedList;

public class MsgPersistUtil {
    /**
     * 消息文件名前缀
     */
    private static final String MSG_FILE_NAME = "local_msg_story";            //文件名

    /**
     * 往文件中追加一条消息
     *
     * @param context
     * @param liveDocId
     * @param item
     */
    public static synchronized void appendMsg(Context context, String liveDocId, MessageShow item) {

        FileWriter fw = null;
        try {
            File file = new File(context.getFilesDir(), MSG_FILE_NAME + liveDocId + AccountUtils.getInstance().getUserId());
            // SerializeUtil URL-encodes its output, so the text holds no line break and the
            // newline written below cleanly ends the record.
            String subString = SerializeUtil.serialize(item);
            // Append mode keeps earlier messages, and a missing file is created.
            fw = new FileWriter(file, true);
            fw.write(subString + "\n");
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件消息
     * @param context
     * @param liveDocId
     * @return
     */
    public static synchronized LinkedList<MessageShow> readMsgs(Context context, String liveDocId) {

        File file = new File(context.getFilesDir(), MSG_FILE_NAME + liveDocId + AccountUtils.getInstance().getUserId());
        final LinkedList<MessageShow> msgList = new LinkedList<MessageShow>();
        FileInputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // A missing file throws FileNotFoundException, which is caught, so the caller gets an
            // empty list; a failure partway through returns the messages read so far.
            inputStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                msgList.add((MessageShow) SerializeUtil.deSerialization(line));
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return msgList;
    }

}
