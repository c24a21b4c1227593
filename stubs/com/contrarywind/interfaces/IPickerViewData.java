// Stand-in for Android-PickerView's wheel item type (com.contrarywind), which isn't served here:
// the text an item shows on a wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
