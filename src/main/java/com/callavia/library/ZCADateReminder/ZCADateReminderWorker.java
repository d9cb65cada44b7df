/*
 * Helper the interactor creates and calls once during the initial load.
 */
package com.callavia.library.ZCADateReminder;

public class ZCADateReminderWorker {
    public void doSomeWork() {
    }
}
