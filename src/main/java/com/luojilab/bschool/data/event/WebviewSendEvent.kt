/*
 * Wraps one org.json JSONObject payload as a single-property data class.
 */
package com.luojilab.bschool.data.event

import org.json.JSONObject

data class WebviewSendEvent(val data: JSONObject)
