/*
 * Binds ResultItem rows to a four-text row layout and reuses recycled rows through a holder kept
 * in the view's tag. A row whose second and third texts are both empty is drawn as a header: bold
 * first text and the other three hidden. On phones, the texts are shrunk, and a data row's last
 * three values are joined into the second view.
 */
package com.c4e1.t20blast.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.ResultItem;
import com.privotra.support.ZUIUtils;

import java.util.List;

public class ResultAdapter extends ArrayAdapter<ResultItem> {

    Context context;
    int layoutResourceId;
    List<ResultItem> resultItems = null;

    public ResultAdapter(Context context, int layoutResourceId,
                              List<ResultItem> objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.resultItems = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ResultHolder holder = null;

        if (row == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be created
            // with an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ResultHolder();
            holder.firstText = (TextView) row.findViewById(R.id.firstTextView);
            holder.secondText = (TextView) row.findViewById(R.id.secondTextView);
            holder.thirdText = (TextView) row.findViewById(R.id.thirdTextView);
            holder.fourthText = (TextView) row.findViewById(R.id.fourthTextView);

            if (!ZUIUtils.isTablet(parent.getContext())) {
                // These sizes are set only when a row is first inflated. setTextSize with a bare
                // number uses scaled pixels.
                holder.firstText.setTextSize(14);
                holder.secondText.setTextSize(14);
                holder.thirdText.setTextSize(14);
                holder.fourthText.setTextSize(14);
            }

            row.setTag(holder);
        } else {
            holder = (ResultHolder) row.getTag();
        }

        ResultItem result = getItem(position);

        if (result.getSecondText().isEmpty() && result.getThirdText().isEmpty()) {
            holder.firstText.setTypeface(null, Typeface.BOLD);
            holder.secondText.setVisibility(View.GONE);
            holder.thirdText.setVisibility(View.GONE);
            holder.fourthText.setVisibility(View.GONE);
        } else {
            // Recycled rows keep the state of the row they last showed, so a data row must restore
            // normal weight and visibility explicitly.
            holder.firstText.setTypeface(null, Typeface.NORMAL);
            holder.secondText.setVisibility(View.VISIBLE);
            holder.thirdText.setVisibility(View.VISIBLE);
            holder.fourthText.setVisibility(View.VISIBLE);
        }

        // On phones, a data row joins the second, third and fourth texts into the second view, and
        // the third and fourth views are hidden. For example, "12", "3" and "4" become "12, 3, 4".
        if (!ZUIUtils.isTablet(parent.getContext()) && !result.getSecondText().isEmpty()) {
            String text = result.getSecondText() + ", " + result.getThirdText() + ", " + result.getFourthText();
            Log.i("DevTag", " text "+text);
            holder.firstText.setText(result.getFirstText());
            holder.secondText.setText(text);
            holder.thirdText.setVisibility(View.GONE);
            holder.fourthText.setVisibility(View.GONE);
        } else {
            holder.firstText.setText(result.getFirstText());
            holder.secondText.setText(result.getSecondText());
            holder.thirdText.setText(result.getThirdText());
            holder.fourthText.setText(result.getFourthText());
        }

        return row;
    }

    /**
     * Caches a row's four TextViews so that getView does not look them up again on every bind.
     */
    static class ResultHolder {
        TextView firstText;
        TextView secondText;
        TextView thirdText;
        TextView fourthText;
    }
}
