/* Stand-in for the Facebook SDK (stubs/): a plain replacement, written from the app's calls; it calls no server. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands an activity result to the callback registered for its request code. */
public class CallbackManager {

    private final Map<Integer, FacebookCallback> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback callback) {
        callbacks.put(requestCode, callback);
    }

    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Gets the raw Intent; the real SDK passes share callbacks a Sharer.Result, and
            // onError is never called here.
            callback.onSuccess(data);
        } else {
            callback.onCancel();
        }
        return true;
    }
}
