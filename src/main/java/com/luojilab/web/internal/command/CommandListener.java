/*
 * Callback that a parser invokes with a command's data object and its sequence id.
 */
package com.luojilab.web.internal.command;

import org.json.JSONObject;

public interface CommandListener {
    CommandResult invoked(JSONObject argv, String seqId);
}
