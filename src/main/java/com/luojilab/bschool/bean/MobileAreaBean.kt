/*
 * Mutable name, num and isSelected fields; as a plain class, equality compares object identity.
 */
package com.luojilab.bschool.bean

class MobileAreaBean (
    var isSelected:Boolean,
    var name:String,
    var num:String
) {
}
