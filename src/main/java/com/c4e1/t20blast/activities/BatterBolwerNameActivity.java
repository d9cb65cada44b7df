/*
 * Collects names for a new batting pair or for a single bowler, as chosen by the isBatter extra.
 * In batter mode, the Done action on the second field stores the pair through DataHelper for the
 * team given by TeamID, placed after the existing pairs, and finishes with RESULT_OK. In bowler
 * mode, the name is returned in the "bowlerName" extra. If any required field is blank, an alert
 * is shown and the screen stays open.
 */
package com.c4e1.t20blast.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.ViewUtility;

import java.util.List;

public class BatterBolwerNameActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    private static final int BACK_ALERT = 0;
    private static final int DIALOG_ALERT = 1;

    public static final String KEY_BOOLEAN_BATTER = "isBatter";
    public static final String TeamID = "TeamID";

    private EditText firstNameText, secondNameText;

    private int teamID;

    private boolean isBatter = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batter_name);

        String actionTitle = getString(R.string.title_new_game);

        ActionBarUtils.setup(this, actionTitle, "", null, null);

        Intent intent = getIntent();
        // The team id defaults to 0 when the extra is missing.
        teamID = intent.getIntExtra(TeamID, 0);
        isBatter = intent.getBooleanExtra(KEY_BOOLEAN_BATTER, true);

        TextView tvTitleName = (TextView)findViewById(R.id.tv_title_name);
        firstNameText = (EditText) findViewById(R.id.editTextBatter1);
        secondNameText = (EditText) findViewById(R.id.editTextBatter2);
        TextView tv1 = (TextView) findViewById(R.id.textViewBatter1);
        TextView tv2 = (TextView) findViewById(R.id.textViewBatter2);
        // Only the last visible field listens for Done: the second field for batters, and the
        // first field for a bowler, which is switched to the Done IME action.
        if (isBatter) {
            tvTitleName.setText(getString(R.string.title_activity_batter_name));
            secondNameText.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            secondNameText.setOnEditorActionListener(this);
        } else {
            tvTitleName.setText(getString(R.string.title_activity_bowler_name));
            tv1.setText(getString(R.string.bowler_name));
            secondNameText.setFocusable(false);
            secondNameText.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            firstNameText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            firstNameText.setOnEditorActionListener(this);
        }
        RelativeLayout relativeLayoutEditext = (RelativeLayout) findViewById(R.id.layout_text);
        ViewUtility.setBackgroundForLayoutEditText(relativeLayoutEditext, this);
    }

    @Override
    protected void onStop() {
        setResult(RESULT_CANCELED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_CANCELED);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        switch (id) {
            case DIALOG_ALERT:
                alert.setMessage(R.string.empty_name_message);
                alert.setCancelable(true);
                alert.setPositiveButton(R.string.ok_message, null);
                break;
        }

        AlertDialog dialog = alert.create();
        dialog.show();

        return super.onCreateDialog(id);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the Done action is handled. Other actions return false so the default editor
        // behaviour runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Input is trimmed, so a name made only of spaces counts as empty.
            String firstName = firstNameText.getText().toString().trim();
            if (isBatter) {
                String secondName = secondNameText.getText().toString().trim();
                if (!firstName.isEmpty() && !secondName.isEmpty()) {

                    DataHelper dataHelper = new DataHelper();

                    List<Integer> currentPairs = dataHelper.pairsOfTeam(teamID);

                    // The new pair's order is the current pair count, which puts it last. For
                    // example, with 2 existing pairs it is stored with order 2.
                    int orderValue = currentPairs.size();

                    dataHelper.insertPairForTeam(teamID, firstName, secondName, orderValue);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    showDialog(DIALOG_ALERT);
                }
            } else {
                if (firstName.isEmpty()) {
                    showDialog(DIALOG_ALERT);
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("bowlerName", firstName);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
            // Done is reported as handled even when validation fails, so the editor does not run
            // its default action as well.
            handled = true;
        }

        return handled;
    }

}
