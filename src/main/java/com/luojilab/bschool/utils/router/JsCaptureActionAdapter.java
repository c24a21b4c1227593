/*
 * Passes three scan-page commands from web pages to a CaptureActionListener. scan.fail passes on a
 * message, scan.reset asks the listener to reset the scan page, and scan.status calls scanResult.
 * The listener is set after construction through setCaptureActionListener.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;

import com.luojilab.utils.router.CaptureActionListener;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;

import org.json.JSONObject;

public class JsCaptureActionAdapter {
    private Activity context;
    /**
     * Stays null until the setter is called. While it is null, each command does nothing.
     */
    private CaptureActionListener captureActionListener;

    public JsCaptureActionAdapter(Activity context) {
        this.context = context;
    }

    public void setCaptureActionListener(CaptureActionListener captureActionListener) {
        this.captureActionListener = captureActionListener;
    }

    @JsFuncObserver(desc = "错误提示", funcName = "scan.fail")
    public CommandListener scanFailListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            // Success is returned whether or not a listener was present to handle the command.
            CommandResult result = CommandResult.createSuccess();

            if (captureActionListener != null) {
                // The message is read only when a listener exists, then passed to scanFail
                // unchanged, even if null.
                String message = CommandUtil.getString(params, "message");
                captureActionListener.scanFail(message);
            }

            return result;
        }
    };


    @JsFuncObserver(desc = "重置扫码页", funcName = "scan.reset")
    public CommandListener agentCameraResetListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            CommandResult result = CommandResult.createSuccess();

            if (captureActionListener != null) {
                captureActionListener.scanReset();
            }

            return result;
        }
    };

    @JsFuncObserver(desc = "关闭扫码页", funcName = "scan.status")
    public CommandListener statusInfoListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            CommandResult result = CommandResult.createSuccess();

            // The listener's scanResult takes no arguments.
            if (captureActionListener != null) {
                String message = CommandUtil.getString(params, "message");
                captureActionListener.scanResult();
            }

            return result;
        }
    };

}
