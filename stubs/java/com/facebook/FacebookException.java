/* Stand-in for the Facebook SDK (stubs/): a plain replacement, written from the app's calls; it calls no server. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
