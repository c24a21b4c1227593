/*
 * Plain rule fields read by LastActionPointer.initData, where max_remain becomes both the cache
 * capacity and the upload limit.
 */
package com.luojilab.ddlibrary.baseservice.autopoint;

import java.util.List;

public class LastActionConfigEntity {
    public String action_name;
    public List<String> contain;
    public List<String> white_list;
    public List<String> black_list;
    public int recent_max;
    public List<String> trigger_list;
    public int max_remain;
}
