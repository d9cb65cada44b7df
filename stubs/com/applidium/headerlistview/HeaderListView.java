/*
 * Stand-in for the header list view library, which no registry serves: a ListView that shows a
 * SectionAdapter's section headers and rows and hands row taps to the adapter.
 */
package com.applidium.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HeaderListView extends ListView {

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SectionAdapter adapter) {
        super.setAdapter(adapter);
        setOnItemClickListener(adapter);
    }
}
