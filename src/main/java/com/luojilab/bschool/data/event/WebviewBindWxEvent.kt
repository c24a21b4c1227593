/*
 * Carries one flag reporting whether binding succeeded, and nothing else.
 */
package com.luojilab.bschool.data.event

data class WebviewBindWxEvent(val isBindSuc:Boolean)
