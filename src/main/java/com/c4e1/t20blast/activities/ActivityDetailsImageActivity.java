/*
 * Zoomable image viewer opened from activity details. It shows a drawable when given a positive
 * resource id, otherwise an image URI if one is supplied. It has a back-only action bar and a
 * white background.
 */
package com.c4e1.t20blast.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.privotra.support.activities.ZMultitouchImageActivity;

public class ActivityDetailsImageActivity extends ZMultitouchImageActivity {
    public static final String EXTRA_IMAGE_RESOURCE_ID = "EXTRA_IMAGE_RESOURCE_ID";
    public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActionBarUtils.setup(this, "", null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		}, null);
        
        int resId = getIntent().getExtras().getInt(EXTRA_IMAGE_RESOURCE_ID, -1);
        String imageUri = getIntent().getExtras().getString(EXTRA_IMAGE_URI, null);
        
        // Both the -1 default and a 0 from a failed getIdentifier lookup fall through to the URI
        // check.
        if (resId > 0) {
        	Drawable drawable = getResources().getDrawable(resId);
            setDrawable(drawable);
        	
        } else if (imageUri != null){
            setImageUri(imageUri);
        }

        setBackgroundResource(R.color.white);
    }
}
