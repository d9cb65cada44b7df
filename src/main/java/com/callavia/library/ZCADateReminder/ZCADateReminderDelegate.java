/*
 * Callback that receives the final ordered list of session dates when the reminder dialog is
 * completed.
 */
package com.callavia.library.ZCADateReminder;

import java.util.Date;
import java.util.List;

public interface ZCADateReminderDelegate {
    void zcaDateReminderDone(List<Date> dates);
}
