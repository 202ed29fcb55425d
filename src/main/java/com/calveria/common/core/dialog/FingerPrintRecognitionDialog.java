/*
 * Dialog with an image and a line of text, inflated from view_dialog_recognition and placed
 * through the inherited setContent. Callers change the text and picture with resource ids after
 * construction.
 */
package com.calveria.common.core.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.R;

public class FingerPrintRecognitionDialog extends CommonDialog{
	
	private ImageView mImg;
	private TextView mTxt;

	public FingerPrintRecognitionDialog(Context context) {
		super(context, R.style.dialog_common);
		View view = getLayoutInflater().inflate(R.layout.view_dialog_recognition, null);
		mImg = (ImageView) view.findViewById(R.id.img);
		mTxt= (TextView) view.findViewById(R.id.txt);
		
		setContent(view, 0);
		
		initView();
	}
	
	public void setTextInfo(int resid ) {
		 mTxt.setText(resid);
	}
	
	public void setImgResource(int resid) {
		// The resource is set as the background, not as the image source.
		mImg.setBackgroundResource(resid);
	}
	
	private void initView() {

	}
}
