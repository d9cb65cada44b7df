/*
 * Static helpers that put an inflated custom layout into an AppCompatActivity's support action
 * bar, then find its title, back button, right button and logo by ID. There are two layouts: a
 * single bar whose root ID is zaction_bar, and a split bar with left_view and right_view halves,
 * each holding the same child IDs. setupLeftView, setupRightView and setContentColor check the
 * root ID to pick which case applies. Most other methods start from getCustomView, so setup or
 * setupSplitBar must have run first. expandLeftView and collapseLeftView resize and slide the
 * right half of the split bar.
 */
package com.privotra.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZActionBarUtils {
    private static final String TAG = "ZActionBarUtils";

    /**
     * Fills the freshly inflated single bar before installing it, so the bar appears with its
     * title and buttons already set.
     */
    public static void setup(AppCompatActivity activity, String title, String rightBtnTitle, View.OnClickListener backButtonListener, View.OnClickListener rightBtnListener) {
        View v = View.inflate(activity, R.layout.zaction_bar, null);
        setupView(activity, v, title, rightBtnTitle, backButtonListener, rightBtnListener);
        setCustomViewToBar(activity, v);
    }

    public static void setupSplitBar(AppCompatActivity activity) {
        // Only the empty split layout is installed here; its halves are filled later by
        // setupLeftView and setupRightView.
        View v = View.inflate(activity, R.layout.zaction_bar_split, null);
        setCustomViewToBar(activity, v);
    }

    public static void setupLeftView(AppCompatActivity activity, String title, String rightBtnTitle, View.OnClickListener backButtonListener, View.OnClickListener rightBtnListener) {
        // With no custom view yet, a single bar is built. If a single bar is installed, it is
        // refilled. Any other root is treated as the split bar, and its left half is filled.
        View v = getCustomView(activity);
        if (v == null) {
            setup(activity, title, rightBtnTitle, backButtonListener, rightBtnListener);
        } else if (v.getId() == R.id.zaction_bar) {
            setupView(activity, v, title, rightBtnTitle, backButtonListener, rightBtnListener);
        } else {
            View leftBar = v.findViewById(R.id.left_view);
            setupView(activity, leftBar, title, rightBtnTitle, backButtonListener, rightBtnListener);

            // The right button and the left layout get the same fixed pixel width from the
            // dimension resource.
            int itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.zaction_bar_expand_width);
            leftBar.findViewById(R.id.right_btn).getLayoutParams().width = itemWidth;
            leftBar.findViewById(R.id.left_layout).getLayoutParams().width = itemWidth;
        }
    }

    public static void setupRightView(AppCompatActivity activity, String title,
                                      String rightBtnTitle,
                                      View.OnClickListener backButtonListener,
                                      View.OnClickListener rightBtnListener,
                                      boolean expandable) {
        View v = getCustomView(activity);
        if (v == null) {
            setup(activity, title, rightBtnTitle, backButtonListener, rightBtnListener);
        } else if (v.getId() == R.id.zaction_bar) {
            setupView(activity, v, title, rightBtnTitle, backButtonListener, rightBtnListener);
        } else {
            View rightBar = v.findViewById(R.id.right_view);
            setupView(activity, rightBar, title, rightBtnTitle, backButtonListener, rightBtnListener);

            ImageView expandBtn = (ImageView) rightBar.findViewById(R.id.expand_btn);
            // Tints the expand arrow white whatever the layout's own colour.
            expandBtn.setColorFilter(activity.getResources().getColor(android.R.color.white));
            View backBtnLayout = rightBar.findViewById(R.id.back_btn_layout);
            Button backBtn = (Button) rightBar.findViewById(R.id.back_btn);
            // Only one of the two controls carries the back listener at a time. setupView may
            // already have attached it to back_btn, so that button is cleared when the arrow takes
            // over, and the arrow is cleared otherwise.
            if (expandable) {
                expandBtn.setOnClickListener(backButtonListener);
                backBtn.setOnClickListener(null);
                expandBtn.setVisibility(View.VISIBLE);
                backBtnLayout.setVisibility(View.INVISIBLE);
            } else {
                expandBtn.setOnClickListener(null);
                backBtn.setOnClickListener(backButtonListener);
                expandBtn.setVisibility(View.INVISIBLE);
                backBtnLayout.setVisibility(View.VISIBLE);
            }
            // Asks for a new layout pass of the half after its children's visibility and listeners
            // change.
            rightBar.requestLayout();
        }
    }

    /**
     * The title is always set. The back layout is visible only when a back listener is given, and
     * INVISIBLE keeps its space otherwise. A null rightBtnTitle keeps the button's existing text.
     */
    private static void setupView(AppCompatActivity activity, View barLayout, String title, String rightBtnTitle, View.OnClickListener backButtonListener, View.OnClickListener rightBtnListener) {
        TextView titleView = (TextView) barLayout.findViewById(R.id.title);
        titleView.setText(title);

        if (backButtonListener != null) {
            Button backBtn = (Button) barLayout.findViewById(R.id.back_btn);
            backBtn.setOnClickListener(backButtonListener);

            barLayout.findViewById(R.id.back_btn_layout).setVisibility(View.VISIBLE);
        } else
            barLayout.findViewById(R.id.back_btn_layout).setVisibility(View.INVISIBLE);

        Button rightBtn = (Button) barLayout.findViewById(R.id.right_btn);
        if (rightBtnListener != null) {
            if (rightBtnTitle != null) {
                rightBtn.setText(rightBtnTitle);
            }
            rightBtn.setOnClickListener(rightBtnListener);
            rightBtn.setVisibility(View.VISIBLE);
            // The right button and the logo share a slot: showing the button hides the logo. The
            // else branch leaves the logo as it is.
            barLayout.findViewById(R.id.logo).setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    private static void setCustomViewToBar(AppCompatActivity activity, View barLayout) {
        // The activity must provide a support action bar; if getSupportActionBar returns null, the
        // next line throws a NullPointerException.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.show();
        // Turns off the home icon and the built-in title so that only the custom view shows,
        // stretched to fill the bar.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(barLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // Reads the parent only after setCustomView has attached the view. Zero content insets let
        // the custom view reach both edges of the Toolbar.
        Toolbar parent =(Toolbar) barLayout.getParent();
        parent.setContentInsetsAbsolute(0,0);

        // On tablets the Toolbar's own padding is removed as well.
        if (ZUIUtils.isTablet(activity)) {
            parent.setPadding(0,0,0,0);
        }
    }

    /**
     * Needs the split bar to be installed. It puts the back icon on the arrow, sets the right
     * half's layout weight to 5 and animates that half back to x 0.
     */
    public static void collapseLeftView(AppCompatActivity activity) {
        View v = getCustomView(activity);
        View rightBar = v.findViewById(R.id.right_view);
        ImageView expandBtn = (ImageView) rightBar.findViewById(R.id.expand_btn);
        expandBtn.setImageResource(R.drawable.zicon_back);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightBar.getLayoutParams();
        layoutParams.weight = 5;
        rightBar.setLayoutParams(layoutParams);
        rightBar.animate().x(0).y(0);

    }

    /**
     * The reverse of collapseLeftView: it shows the expand arrow, applies the caller's weight and
     * slides the right half to animateX pixels, leaving y at 0.
     */
    public static void expandLeftView(AppCompatActivity activity,int layoutWeight,float animateX) {
        View v = getCustomView(activity);
        View rightBar = v.findViewById(R.id.right_view);
        ImageView expandBtn = (ImageView) rightBar.findViewById(R.id.expand_btn);
        expandBtn.setImageResource(R.drawable.zexpand_arrow);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightBar.getLayoutParams();
        layoutParams.weight = layoutWeight;
        rightBar.setLayoutParams(layoutParams);

        rightBar.animate().x(animateX).y(0);
    }

    /**
     * Reads the custom view straight from the action bar. On the split bar, findViewById returns
     * the first title found in the view tree.
     */
    public static void setTitle(AppCompatActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        View v = actionBar.getCustomView();
        TextView titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(title);
    }

    public static void setBackTitle(AppCompatActivity activity, String title) {
        // A null or empty title falls back to the zback string resource.
        if (title == null || title.isEmpty())
            getBackButton(activity).setText(activity.getResources().getString(R.string.zback));
        else
            getBackButton(activity).setText(title);
    }

    /**
     * Resets the back text to the default. A null listener keeps whatever listener back_btn
     * already has.
     */
    public static void showBackButton(AppCompatActivity activity, View.OnClickListener listener) {
        View v = getCustomView(activity);
        v.findViewById(R.id.back_btn_layout).setVisibility(View.VISIBLE);
        getBackButton(activity).setText(activity.getResources().getString(R.string.zback));
        if (listener != null) {
            v.findViewById(R.id.back_btn).setOnClickListener(listener);
        }
    }

    public static void showBackButton(AppCompatActivity activity, View.OnClickListener listener, String title) {
        View v = getCustomView(activity);
        v.findViewById(R.id.back_btn_layout).setVisibility(View.VISIBLE);
        setBackTitle(activity, title);
        if (listener != null) {
            v.findViewById(R.id.back_btn).setOnClickListener(listener);
            // The back image gets the same listener, so tapping the arrow works like tapping the
            // text.
            v.findViewById(R.id.back_image).setOnClickListener(listener);
        }
    }

    public static void hideBackButton(AppCompatActivity activity) {
        View v = getCustomView(activity);
        // INVISIBLE rather than GONE keeps the slot's space, so the other views do not shift.
        v.findViewById(R.id.back_btn_layout).setVisibility(View.INVISIBLE);
    }

    public static void showRightButton(AppCompatActivity activity, String rightTitle, View.OnClickListener listener) {
        Log.d(TAG, "Show right button");

        View v = getCustomView(activity);
        // Follows setupView's rule: the right button is shown and the logo hidden. A null title or
        // listener keeps the current text or listener.
        Button rightBtn = (Button) v.findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        v.findViewById(R.id.logo).setVisibility(View.GONE);
        if (rightTitle != null) {
            rightBtn.setText(rightTitle);
        }
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    public static void setBackgroundResource(AppCompatActivity activity, int resId) {
        View v = getCustomView(activity);
        v.setBackgroundResource(resId);
    }

    public static void setBackgroundColor(AppCompatActivity activity, int color) {
        View v = getCustomView(activity);
        v.setBackgroundColor(color);
    }

    public static void setContentColor(AppCompatActivity activity, int color) {
        View barLayout = getCustomView(activity);
        // On the split bar, both halves are coloured, because each has its own title and buttons.
        if (barLayout.getId() == R.id.zaction_bar)
            setContentColor(activity, barLayout, color);
        else {
            setContentColor(activity, barLayout.findViewById(R.id.left_view), color);
            setContentColor(activity, barLayout.findViewById(R.id.right_view), color);
        }
    }

    private static void setContentColor(AppCompatActivity activity,View barLayout, int color) {
        TextView titleView = (TextView) barLayout.findViewById(R.id.title);
        Button backBtn = (Button) barLayout.findViewById(R.id.back_btn);
        Button rightBtn = (Button) barLayout.findViewById(R.id.right_btn);
        ImageView backImage = (ImageView) barLayout.findViewById(R.id.back_image);

        titleView.setTextColor(color);
        backBtn.setTextColor(color);
        rightBtn.setTextColor(color);
        // MULTIPLY scales each pixel by the colour, so white areas of the icon become exactly the
        // colour and black stays black.
        backImage.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

    }

    public static void hideRightButton(AppCompatActivity activity) {
        Log.d(TAG, "Hide right button");

        View v = getCustomView(activity);
        // Undoes showRightButton and puts the logo back in the shared slot.
        v.findViewById(R.id.right_btn).setVisibility(View.GONE);
        v.findViewById(R.id.logo).setVisibility(View.VISIBLE);
    }

    public static TextView getTitleView(AppCompatActivity activity) {
        View actionBarView = getCustomView(activity);
        return (TextView) actionBarView.findViewById(R.id.title);
    }

    public static Button getBackButton(AppCompatActivity activity) {
        View actionBarView = getCustomView(activity);
        return (Button) actionBarView.findViewById(R.id.back_btn);
    }

    public static Button getRightButton(AppCompatActivity activity) {
        View actionBarView = getCustomView(activity);
        return (Button) actionBarView.findViewById(R.id.right_btn);
    }

    public static ImageView getLogo(AppCompatActivity activity) {
        View actionBarView = getCustomView(activity);
        return (ImageView) actionBarView.findViewById(R.id.logo);
    }

    /**
     * Returns null until setup or setupSplitBar has installed a view; the getters that follow then
     * throw when they call findViewById on it.
     */
    public static View getCustomView(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        return actionBar.getCustomView();
    }

    /**
     * Resolves the actionBarSize attribute from the application context's theme, not an activity
     * theme. For example, 56dp at density 2.0 gives 112 pixels. If the attribute cannot be
     * resolved, the method returns 0.
     */
    public static float getHeight() {
        Context appCtx = ZApplication.getAppContext();
        TypedValue tv = new TypedValue();
        if (appCtx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            return TypedValue.complexToDimensionPixelSize(tv.data,
                    appCtx.getResources().getDisplayMetrics());
        return 0;
    }
}
