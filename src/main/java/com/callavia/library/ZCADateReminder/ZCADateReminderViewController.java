/*
 * Dialog listing numbered session dates that the user edits one at a time and then returns to a
 * caller. The constructor wires the collaborators and the layout. The caller then supplies dates
 * and a completion callback through setupReminderDates before show, which triggers the first load.
 * Tapping a row records it, opens a date picker, and then asks whether the new date applies to
 * that row only or to later rows as well. The interactor's update flows back through the presenter
 * into displayReminder, which rebuilds the list.
 */
package com.callavia.library.ZCADateReminder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callavia.library.R;
import com.callavia.library.ZCADatePicker.ZCADatePickerDelegate;
import com.privotra.support.ZUIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZCADateReminderViewController extends Dialog implements ZCADateReminderViewControllerInput, ZCADatePickerDelegate, ZCADateReminderPresenterOutput {

    ZCADateReminderRouter router;
    ZCADateReminderViewControllerOutput output;

    /**
     * The interactor receives this same list object and edits it in place, and the adapter reads
     * its size for the row count.
     */
    List<Date> dates = new ArrayList<>();
    ZCADateReminderDelegate completionBlock;
    ZCADateReminderModels.ZCADateReminderViewModel viewModel;
    ListView listView;
    /**
     * Row of the most recent tap; the confirm handlers read it when they run, not when they are
     * created.
     */
    int indexRow = 0;

    View.OnClickListener addSessionButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Done copies the dates from the current rows in display order and passes them to the
     * completion callback if one was set. It then closes the dialog.
     */
    View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewModel.cellViewModels == null) {
                router.dismiss();
            } else {
                List<Date> dates = new ArrayList<>();
                for (ZCADateReminderModels.ZCADateReminderCellViewModel cellViewModel : viewModel.cellViewModels) {
                    dates.add(cellViewModel.date);
                }
                if (ZCADateReminderViewController.this.completionBlock != null) {
                    ZCADateReminderViewController.this.completionBlock.zcaDateReminderDone(dates);
                }
                router.dismiss();
            }
        }
    };

    public ZCADateReminderViewController(@NonNull Context context) {
        super(context, android.R.style.Theme_DeviceDefault_DialogWhenLarge);

        // Wiring comes first so that the router and output exist before any handler can fire.
        ZCADateReminderConfigurator.shareInstance().configure(this);
        // The context must be an Activity, or the cast fails; the owner activity anchors the
        // picker and confirm dialogs and sizes the window.
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zca_date_reminder);
        // Runs after the owner activity is set, because tablet sizing measures its screen.
        setupDialog();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onItemDateClick(i);
            }
        });
        findViewById(R.id.tv_done).setOnClickListener(doneListener);
    }

    @Override
    public void show() {
        // Loading after showing fills the list on every show from the most recently supplied
        // dates.
        super.show();
        doSomethingOnLoad();
    }

    private void setupDialog() {
        if (ZUIUtils.isTablet(getContext())) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.gravity = Gravity.CENTER;
            lp.width = ZUIUtils.getScreenWidth(getOwnerActivity()) * 3 / 4;
            lp.height = ZUIUtils.getScreenHeight(getOwnerActivity()) * 3 / 4;
            getWindow().setAttributes(lp);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Call this before show, which sends these dates to the interactor; the interactor keeps and
     * edits this same list.
     */
    public void setupReminderDates(List<Date> dates, ZCADateReminderDelegate completionBlock) {
        this.dates = dates;
        this.completionBlock = completionBlock;
    }

    // MARK: - Event handling

    private void doSomethingOnLoad() {
        // 1. view model -> request
        ZCADateReminderModels.ZCADateReminderRequest request = new ZCADateReminderModels.ZCADateReminderRequest();
        request.dates = this.dates;

        // 2. view -> VIP cycle
        output.loadInitialData(request);
    }

    // MARK: - Display logic
    @Override
    public void displayReminder(ZCADateReminderModels.ZCADateReminderViewModel viewModel) {
        this.viewModel = viewModel;
        // A new adapter is set on each update, so the whole list redraws from the latest view
        // model.
        listView.setAdapter(new ZCADateReminderAdapter());
    }

    private void onItemDateClick(int indexRow) {
        ZCADateReminderModels.ZCADateReminderCellViewModel cellViewModel = viewModel.cellViewModels.get(indexRow);
        this.indexRow = indexRow;
        router.showDatePicker(cellViewModel.date);
    }

    /**
     * The row count comes from the shared dates list and the row text from the view model. Both
     * are built from the same list, and edits replace entries without changing its size.
     */
    class ZCADateReminderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Date getItem(int i) {
            return dates.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses the recycled row view when one is given and inflates a new one only when none
            // exists.
            if (view == null) {
                view = inflater.inflate(R.layout.zca_date_reminder_item, null);
            }

            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            ZCADateReminderModels.ZCADateReminderCellViewModel cellViewModel = viewModel.cellViewModels.get(i);

            tvTitle.setText(cellViewModel.sessionTitle);
            tvContent.setText(cellViewModel.sessionDate);
            return view;
        }
    }

    // MARK: - View management
    @Override
    public void zcaDatePickerPickedDate(final Date date) {
        router.showConfirmDate(new Runnable() {
            @Override
            public void run() {
                boolean isFuture = false;
                output.setDate(new ZCADateReminderModels.ZCAReminderSetDateRequest(date, indexRow, isFuture));
            }
        }, new Runnable() {
            @Override
            public void run() {
                boolean isFuture = true;
                output.setDate(new ZCADateReminderModels.ZCAReminderSetDateRequest(date, indexRow, isFuture));
            }
        });
    }
}
