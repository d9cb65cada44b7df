/*
 * Callback that receives the date chosen in the picker dialog when the user confirms.
 */
package com.callavia.library.ZCADatePicker;

import java.util.Date;

public interface ZCADatePickerDelegate {
    void zcaDatePickerPickedDate(Date date);
}
