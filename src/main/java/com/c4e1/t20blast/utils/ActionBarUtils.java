/*
 * Builds and updates a custom action bar for AppCompat activities. setup inflates the action_bar
 * layout into the support action bar, and every other method finds its views in that custom view
 * through getCustomView. So setup must run first, or the later calls find no custom view. The left
 * slot shows either a back button or an info button that opens the help PDF. The right slot shows
 * a titled button and hides the logo while that button is visible.
 */
package com.c4e1.t20blast.utils;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.privotra.support.ZPDFViewActivity;

public class ActionBarUtils {
    /**
     * A non-null backButtonListener shows the back button, otherwise the info button appears. A
     * non-null rightBtnListener shows the right button, using rightBtnTitle only when it is given,
     * and hides the logo. Otherwise the right button is set to GONE.
     */
    public static void setup(AppCompatActivity activity, String titleStr, String rightBtnTitle,
            View.OnClickListener backButtonListener, View.OnClickListener rightBtnListener) {
        View v = View.inflate(activity, R.layout.action_bar, null);

        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(titleStr);
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // The custom view's parent is cast to Toolbar. Setting its content insets to zero
        // stretches the custom view to both edges of the bar.
        Toolbar parent = (Toolbar)v.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        if(backButtonListener != null) {
            // showBackButton and showInfoButton reach the view through the action bar, so the
            // custom view must be set above before they are called.
            showBackButton(activity, backButtonListener);
        }
        else {
            showInfoButton(activity);
        }
        Button rightBtn = (Button)v.findViewById(R.id.right_btn);
        if(rightBtnListener != null) {
            if(rightBtnTitle != null) {
                rightBtn.setText(rightBtnTitle);
            }
            rightBtn.setOnClickListener(rightBtnListener);
            rightBtn.setVisibility(View.VISIBLE);
            v.findViewById(R.id.logo).setVisibility(View.GONE);
        }
        else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the info button and shows the back layout. With a null listener the layout still
     * appears, but the button keeps its existing text and handler and the back icon is not made
     * visible.
     */
    public static void showBackButton(AppCompatActivity activity, View.OnClickListener backButtonListener) {
        View v = getCustomView(activity);
        v.findViewById(R.id.btn_info).setVisibility(View.GONE);
        v.findViewById(R.id.back_btn_layout).setVisibility(View.VISIBLE);

        if(backButtonListener != null) {
            Button btnBack = (Button) v.findViewById(R.id.back_btn);
            btnBack.setOnClickListener(backButtonListener);
            // Clearing the background leaves only the button's text drawn.
            btnBack.setBackground(null);
            btnBack.setText(activity.getResources().getText(R.string.back));
            v.findViewById(R.id.im_back).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the info icon and hides the back layout. A tap opens the bundled help PDF in
     * ZPDFViewActivity, with the asset name passed under the ASSET_FILE_NAME extra.
     */
    public static void showInfoButton(final AppCompatActivity activity){
       View v = getCustomView(activity);
       ImageView btn_info = (ImageView) v.findViewById(R.id.btn_info);
       btn_info.setVisibility(View.VISIBLE);
       v.findViewById(R.id.back_btn_layout).setVisibility(View.GONE);
       btn_info.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               String pdfFilename = "t20blast_help.pdf";

               Intent intentPdf = new Intent(activity, ZPDFViewActivity.class);
               intentPdf.putExtra("ASSET_FILE_NAME", pdfFilename);
               activity.startActivity(intentPdf);
           }
       });
   }

    public static void hideBackButton(AppCompatActivity activity) {
        View v = getCustomView(activity);
        // INVISIBLE, unlike the GONE used elsewhere, keeps the space the back layout takes up in
        // the bar.
        v.findViewById(R.id.back_btn_layout).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the right button and hides the logo. A null title or listener leaves the button's
     * current text or click handler in place.
     */
    public static void showRightButton(AppCompatActivity activity, String rightBtnTitle, View.OnClickListener rightBtnListener) {
        View v = getCustomView(activity);
        Button rightBtn = (Button)v.findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        v.findViewById(R.id.logo).setVisibility(View.GONE);
        if(rightBtnTitle != null) {
            rightBtn.setText(rightBtnTitle);
        }
        if(rightBtnListener != null) {
            rightBtn.setOnClickListener(rightBtnListener);
        }
    }

    /**
     * Undoes showRightButton, so the logo takes the right slot again.
     */
    public static void hideRightButton(AppCompatActivity activity) {
        View v = getCustomView(activity);
        v.findViewById(R.id.right_btn).setVisibility(View.GONE);
        v.findViewById(R.id.logo).setVisibility(View.VISIBLE);
    }

    public static View getBackButton(AppCompatActivity activity) {
        return getCustomView(activity).findViewById(R.id.back_btn_layout);
    }

    public static Button getRightButton(AppCompatActivity activity) {
        return (Button)getCustomView(activity).findViewById(R.id.right_btn);
    }

    public static void setTitle(AppCompatActivity activity, String titleStr) {
        ActionBar supportActionBar = activity.getSupportActionBar();
        TextView title = (TextView) supportActionBar.getCustomView().findViewById(R.id.title);
        title.setText(titleStr);
    }

    /**
     * Returns null when no custom view has been set, so callers that dereference the result need
     * setup to have run first.
     */
    public static View getCustomView(AppCompatActivity activity) {
        return activity.getSupportActionBar().getCustomView();
    }
}
