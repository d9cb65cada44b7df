/*
 * Drives ZCADateReminderInteractor over a list of dates and records, through an anonymous output,
 * a copy of the dates each time presentReminder is called. loadInitialData presents once, which
 * fills entry 0, so each later setDate call adds the next entry in call order. The request's third
 * argument chooses between changing one row and shifting that row and the rows after it.
 */
package com.callavia.library.ZCADateReminder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZCADateReminderInteractorTest {

    private final List<List<Date>> presented = new ArrayList<>();

    /**
     * clear zeroes the seconds and milliseconds, so two calls for the same day give equal Dates;
     * only the day of the month varies.
     */
    private static Date day(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2031, Calendar.MARCH, dayOfMonth, 16, 30);
        return calendar.getTime();
    }

    private ZCADateReminderInteractor interactorOver(List<Date> dates) {
        ZCADateReminderInteractor interactor = new ZCADateReminderInteractor();
        interactor.output = new ZCADateReminderInteractorOutput() {
            @Override
            public void presentReminder(ZCADateReminderModels.ZCADateReminderResponse response) {
                // A copy is stored because the interactor edits the caller's list in place, as the
                // last assertion shows; storing the reference would make every entry show the
                // latest state.
                presented.add(new ArrayList<>(response.dates));
            }
        };
        ZCADateReminderModels.ZCADateReminderRequest request = new ZCADateReminderModels.ZCADateReminderRequest();
        request.dates = dates;
        interactor.loadInitialData(request);
        return interactor;
    }

    @Test
    public void currentChangesOnlyTheRowAndFutureShiftsTheRowAndLaterOnesAWeekApart() {
        List<Date> dates = new ArrayList<>(Arrays.asList(day(1), day(8), day(15), day(22)));
        ZCADateReminderInteractor interactor = interactorOver(dates);

        interactor.setDate(new ZCADateReminderModels.ZCAReminderSetDateRequest(day(10), 1, false));
        assertEquals(Arrays.asList(day(1), day(10), day(15), day(22)), presented.get(1));

        // Row 1 becomes day 3, and each later row is set one week after the row before it: day 10,
        // then day 17. The old days 15 and 22 are replaced.
        interactor.setDate(new ZCADateReminderModels.ZCAReminderSetDateRequest(day(3), 1, true));
        assertEquals(Arrays.asList(day(1), day(3), day(10), day(17)), presented.get(2));

        // the last row has no later rows: future then changes that row alone
        interactor.setDate(new ZCADateReminderModels.ZCAReminderSetDateRequest(day(30), 3, true));
        assertEquals(Arrays.asList(day(1), day(3), day(10), day(30)), presented.get(3));
        // edits go into the caller's list, which the dialog's done reads back
        assertEquals(presented.get(3), dates);
    }
}
