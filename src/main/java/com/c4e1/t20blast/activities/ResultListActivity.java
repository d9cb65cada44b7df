/*
 * Shows the results of one game session as a list. It reads the session ID from its intent, builds
 * a ScoreSummary for it, and binds the summary's result rows through ResultAdapter using a tablet
 * or phone row layout.
 */
package com.c4e1.t20blast.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.ScoreSummary;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.privotra.support.ZUIUtils;

public class ResultListActivity extends AppCompatActivity {

	/**
	 * Intent extra key for a game session ID. The other activities here also use it to pass
	 * session IDs back and forth.
	 */
	public static final String GameSessionID = "Game Session ID";
	private ScoreSummary scoreSummary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_list);

		String title = getString(R.string.title_activity_result_list);
        ActionBarUtils.setup(this, title, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);


        // A missing extra gives ID 0, which is passed to ScoreSummary as it is.
        int gameID = getIntent().getIntExtra(GameSessionID, 0);
		scoreSummary = new ScoreSummary(gameID,false);
		// setupInfo is called before getResultInfoArray is read below.
		scoreSummary.setupInfo();
		
		ListView listView = (ListView)findViewById( android.R.id.list );

        ResultAdapter arrayAdapter;
        // The tablet layout is chosen here, and ResultAdapter also checks for a tablet when it
        // binds each row.
        if (ZUIUtils.isTablet(getApplicationContext())) {
            arrayAdapter = new ResultAdapter(
                    this,
                    R.layout.activity_result_list_item_tablet,
                    scoreSummary.getResultInfoArray());
        } else {
            arrayAdapter = new ResultAdapter(
                    this,
                    R.layout.activity_result_list_item,
                    scoreSummary.getResultInfoArray());
        }

		listView.setAdapter(arrayAdapter);
		listView.setTextFilterEnabled(true);

	}

}
