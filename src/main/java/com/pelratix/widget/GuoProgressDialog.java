/*
 * Shows a progress dialog whose layout image plays a frame animation from its background. onCreate
 * inflates the layout and starts the animation, onStart starts it again on each show, and cancel
 * stops it and drops the image, animation and parent references before the usual cancel.
 */
package com.pelratix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.dialog.CustomDialog;

public class GuoProgressDialog extends CustomDialog {

 	
   
	private Dialog mParent;
	public AnimationDrawable mAnimation;
	public ImageView mImageView;
  
    
    public GuoProgressDialog(Context context) {
        super(context);      
        
        // Touching outside leaves it open, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
     
        this.setContentView(R.layout.progress_dialog);

		mImageView = (ImageView)findViewById(R.id.progess_dialog_iv);
		// The image's background must be an AnimationDrawable, or this cast throws.
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// start does nothing on a running animation, so stopping first makes it play from its
		// first frame.
		mAnimation.stop();
		mAnimation.start();
    }

    @Override
	protected void onStart() {
		super.onStart();
		// onCreate runs once and cancel() clears the fields, so a dialog shown again looks the
		// image up anew and starts its animation.
		if (mAnimation == null) {
			mImageView = (ImageView) findViewById(R.id.progess_dialog_iv);
			mAnimation = (AnimationDrawable) mImageView.getBackground();
		}
		mAnimation.start();
	}

        
    @Override
	public void cancel() {
    	if(mAnimation!=null){
    		mAnimation.stop();
    		mAnimation = null;
    	}
		if(mImageView!=null){
			mImageView.clearAnimation();
			mImageView = null;
		}
		if(mParent!=null){
			mParent = null;
		}
		if(this!=null){
			// Dialog.cancel tells the cancel listener, then dismisses.
			super.cancel();
		}
	}


	public void setMyParent(Dialog dialog) {
    	mParent = dialog;
    }
}
