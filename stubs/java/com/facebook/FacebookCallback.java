/* Stand-in for the Facebook SDK (stubs/): a plain replacement, written from the app's calls; it calls no server. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
