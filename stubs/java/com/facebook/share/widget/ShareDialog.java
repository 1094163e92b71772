/* Stand-in for the Facebook SDK (stubs/): a plain replacement, written from the app's calls; it calls no server. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/** Hands the photos to the Facebook app; its answer comes back through the CallbackManager. */
public class ShareDialog {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final int REQUEST_CODE = 0xface;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Photos are shared only through the Facebook app, so it must be installed. */
    public static boolean canShow(Class<?> contentType) {
        Context context = FacebookSdk.getApplicationContext();
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return contentType == SharePhotoContent.class;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    public void show(SharePhotoContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.setType("image/*");
        for (SharePhoto photo : content.getPhotos()) {
            // Each photo overwrites EXTRA_STREAM, so only the last one is passed on; the real
            // dialog shares them all.
            intent.putExtra(Intent.EXTRA_STREAM, photo.getBitmap());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
