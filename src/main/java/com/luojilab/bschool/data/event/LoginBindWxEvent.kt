/*
 * Carries one Boolean result, and two events are equal when their flags match.
 */
package com.luojilab.bschool.data.event

data class LoginBindWxEvent(val isBindSuc:Boolean)
