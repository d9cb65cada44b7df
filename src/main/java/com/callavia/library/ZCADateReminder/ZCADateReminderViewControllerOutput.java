/*
 * Requests the view sends to the interactor: the initial load, a reload of the date list, and a
 * date edit for one row or for that row onward.
 */
package com.callavia.library.ZCADateReminder;

interface ZCADateReminderViewControllerOutput {
    public void loadInitialData(ZCADateReminderModels.ZCADateReminderRequest request);

    public void refreshData(ZCADateReminderModels.ZCADateReminderRequest request);

    public void setDate(ZCADateReminderModels.ZCAReminderSetDateRequest request);

}
