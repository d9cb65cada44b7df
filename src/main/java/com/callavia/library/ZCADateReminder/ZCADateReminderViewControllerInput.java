/*
 * Display contract: render a formatted view model of reminder rows.
 */
package com.callavia.library.ZCADateReminder;

interface ZCADateReminderViewControllerInput {
    public void displayReminder(ZCADateReminderModels.ZCADateReminderViewModel viewModel);
}
