/* Stand-in for Crashlytics (stubs/): a kit that Fabric.with is handed; it reports nothing. */
package com.crashlytics.android;

/**
 * An empty class, while the real Crashlytics kit records crashes and sends reports.
 */
public class Crashlytics {
}
