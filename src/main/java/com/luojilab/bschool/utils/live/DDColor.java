/*
 * Holds two hex color strings: a gray for the user's own text and an orange.
 */
package com.luojilab.bschool.utils.live;

public class DDColor {
  /**自己的颜色设定*/
  public static final String DEDAO_USER_COLOR = "#8890A2";  //灰色
  /** 得到的文本颜色*/
  public static final String DEDAO_ORANGE = "#ff6b00";
}
