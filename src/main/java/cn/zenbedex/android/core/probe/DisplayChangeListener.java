package cn.zenbedex.android.core.probe;

import android.hardware.display.DisplayManager;

/**
 * 描述：监听设备显示屏变化
 */
final class DisplayChangeListener implements DisplayManager.DisplayListener {
    /**
     * 显示设备被添加
     * <p>
     * 当显示设备被添加时，将新设备id添加到{@code DisplayProbe.displayIds}中
     *
     * @param displayId 新添加设备的ID
     */
    @Override
    public final void onDisplayAdded(int displayId) {
        // DisplayProbe.register creates the list before it registers this listener, so the list is
        // non-null here.
        DisplayProbe.displayIds.add(displayId);
    }

    /**
     * 显示设备的属性变化
     * <p>
     * 未使用
     *
     * @param displayId 修改了属性的设备ID
     */
    @Override
    public final void onDisplayChanged(int displayId) {
    }

    /**
     * 显示设备被移除
     * <p>
     * 当显示设备被移除时，从{@code DisplayProbe.displayIds}中移除id
     *
     * @param displayId 移除的ID
     */
    @Override
    public final void onDisplayRemoved(int displayId) {
        if (DisplayProbe.displayIds.contains(displayId)) {
            int index = DisplayProbe.displayIds.indexOf(Integer.valueOf(displayId));
            // Removes by the position found for the boxed id, so the raw id is never read as an
            // index. Only the first copy goes.
            DisplayProbe.displayIds.remove(index);
        }
    }
}
