/*
 * Collects the names of two teams and hands them to TeamSelectionActivity, together with the
 * maximum-over count this screen was started with. The Done key on the second name field, or a
 * call to nextClicked, starts that step, and an empty name shows an alert instead. When team
 * selection comes back with OK, the game session ID it returns is passed on to this screen's
 * caller and the screen closes. activityCode holds the result code that onStop and onDestroy
 * report.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.ViewUtility;

public class CreateGameActivity extends AppCompatActivity {

	/**
	 * Result code handed to setResult in onStop and onDestroy. It stays RESULT_CANCELED until both
	 * names are accepted or team selection returns OK, and then it becomes CreateGameActivityResult.
	 */
	private int activityCode = RESULT_CANCELED;
    /**
     * Intent extra key for the maximum number of overs. It is read from the incoming intent, with
     * 0 when absent, and forwarded unchanged to TeamSelectionActivity.
     */
    public static final String GameMaximumOver = "game maximum over count";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_game);

		String title = getString(R.string.title_activity_create_game);
        // The action bar's click listener only closes this screen.
        ActionBarUtils.setup(this, title, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);


        final EditText edt1 = (EditText) findViewById(R.id.editTextTeam1);
        edt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard request is posted so that it runs after the focus change has been
                // handled. The requestFocus call below then opens the keyboard on the first field
                // as soon as the screen appears.
                edt1.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edt1, InputMethodManager.SHOW_IMPLICIT);           }
                });
            }
        });
        edt1.requestFocus();

        EditText edt2 = (EditText) findViewById(R.id.editTextTeam2);
        edt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Only the Done action is handled and returns true. Other IME actions return false
                // and fall through to the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    nextClicked();

                    handled = true;
                }
                return handled;
            }
        });

		RelativeLayout relativeLayoutEditext = (RelativeLayout) findViewById(R.id.layout_text);
		ViewUtility.setBackgroundForLayoutEditText(relativeLayoutEditext, this);
	}


	private static final int DIALOG_ALERT = 10;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
			case DIALOG_ALERT:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.empty_name_message)
						.setCancelable(true)
						.setPositiveButton(R.string.ok_message, null);
				dialog = builder.create();
				// The alert is shown here directly, and the value handed back to showDialog comes
				// from the superclass.
				dialog.show();
				break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onStop() {
		setResult(activityCode);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		setResult(activityCode);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from team selection counts. Any other result or request code resets
		// the reported code to RESULT_CANCELED.
		if(requestCode == Constant.TeamSelectionActivityResult && resultCode == RESULT_OK){
			activityCode = Constant.CreateGameActivityResult;
			// The session ID is copied into a fresh intent for this screen's caller, and it is 0
			// if team selection did not supply one.
			int gameSessionID = data.getIntExtra(ResultListActivity.GameSessionID, 0);
			Intent intent = new Intent();
			intent.putExtra(ResultListActivity.GameSessionID, gameSessionID);
			setResult(RESULT_OK,intent);
			finish();
		}else{
			activityCode = RESULT_CANCELED;
		}
	}

	public void nextClicked() {
		final EditText firstTeamText = (EditText) findViewById(R.id.editTextTeam1);
		final EditText secondTeamText = (EditText) findViewById(R.id.editTextTeam2);
		String firstTeamName = firstTeamText.getText().toString();
		String secondTeamName = secondTeamText.getText().toString();

		// The names are compared with the empty string exactly, so a name made only of spaces is
		// accepted.
		if (!firstTeamName.equals("") && !secondTeamName.equals("")) {

			activityCode = Constant.CreateGameActivityResult;

			final Intent intent = new Intent(this, TeamSelectionActivity.class);
			intent.putExtra("first team name parameter", firstTeamName);
			intent.putExtra("second team name parameter", secondTeamName);
            // A missing incoming value is forwarded as 0.
            intent.putExtra(GameMaximumOver, getIntent().getIntExtra(GameMaximumOver, 0));
			startActivityForResult(intent, Constant.TeamSelectionActivityResult);

		} else {
			showDialog(DIALOG_ALERT);
		}
	}
}
