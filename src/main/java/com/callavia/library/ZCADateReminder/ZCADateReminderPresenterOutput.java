/*
 * Receives the formatted view model for display.
 */
package com.callavia.library.ZCADateReminder;

interface ZCADateReminderPresenterOutput {
    public void displayReminder(ZCADateReminderModels.ZCADateReminderViewModel viewModel);
}
