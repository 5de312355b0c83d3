/*
 * Builds one page of a guide. It inflates a frame layout, picks the background image by page
 * number and looks up every resource by name through Unity3dOperation. On page 2 the action button
 * calls back into the hosting GuidanceActivity, which the context must be.
 */
package com.sh.android.crystalcontroller.remote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sh.android.crystalcontroller.activity.GuidanceActivity;
import com.sh.android.crystalcontroller.activity.Unity3dOperation;

public class ImagePageFrame extends FrameLayout
{
	private ImageView mImageView;
	private Button mButton;
	private LayoutInflater inflater;
	private Context mContext;

	public ImagePageFrame(Context context, int page)
	{
		super(context);
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getUnityId("image_page_frame_layout", "layout"), this);
		mImageView = (ImageView) this.findViewById(getUnityId("ipfl_background", "id"));
		switch (page)
		{
		case 0:
			mImageView.setBackgroundResource(getUnityId("image3_1", "drawable"));
			break;
		case 1:
			mImageView.setBackgroundResource(getUnityId("image3_2", "drawable"));
			break;
		// Page 2 has no break. The button is hidden first, then the default block shows it and
		// sets its click handler when GuidanceActivity.mark is 0.
		case 2:
			mImageView.setBackgroundResource(getUnityId("image3_3", "drawable"));
			mButton = (Button) this.findViewById(getUnityId("agp_btn", "id"));
			mButton.setVisibility(View.GONE);
		default:
			if (((GuidanceActivity) mContext).mark == 0)
			{
				mButton.setVisibility(View.VISIBLE);
				mButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						((GuidanceActivity) mContext).buttonClick();
					}
				});
			}
		}
	}

	/**
	 * Resolves a resource id from its name and type, such as ("agp_btn", "id").
	 */
	public int getUnityId(String name, String type)
	{
		return Unity3dOperation.unityId(mContext, name, type);
	}
}
