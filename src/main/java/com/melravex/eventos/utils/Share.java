/*
 * Shares a bitmap as a photo through the Facebook share dialog, or shows a warning dialog when
 * that dialog cannot show photo content. When the activity is exactly MainActivity, its callback
 * manager is used to register the caller's callback so share results reach it. Otherwise the share
 * goes ahead with no callback.
 */
package com.melravex.eventos.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.melravex.eventos.MainActivity;
import com.melravex.eventos.R;

public class Share {

    public static void shareImageOnFacebok(Bitmap image, Activity activity, FacebookCallback fbCallback) {

        ShareDialog shareDialog = new ShareDialog(activity);
        Context context = activity;
        if (ShareDialog.canShow(SharePhotoContent.class)) {

            CallbackManager callbackManager = null;
            // Comparing getClass excludes subclasses of MainActivity, so only that exact class
            // gets a registered callback.
            if(activity.getClass() == MainActivity.class){
                callbackManager = ((MainActivity) activity).getCallbackManager();
            }

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            // Registration needs both values. With either one missing, the dialog still opens but
            // fbCallback is never registered here.
            if(callbackManager != null && fbCallback != null){
                shareDialog.registerCallback(callbackManager, fbCallback);
            }

            shareDialog.show(content);
        }
        else{
            // The warning text separates a missing Facebook app from any other reason the photo
            // dialog is unavailable.
            if(!Validator.isFacebookInstalled(context)) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.OOPS))
                        .setContentText(context.getString(R.string.FACEBOOK_NOT_INSTALLED_MSG))
                        .show();
            }
            else{
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.OOPS))
                        .setContentText(context.getString(R.string.CANNOT_SHARE_ON_FAEBOOK))
                        .show();
            }
        }
    }

}
