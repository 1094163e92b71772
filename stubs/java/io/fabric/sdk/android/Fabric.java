/* Stand-in for Fabric crash reporting (stubs/): starts no reporting and sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "Initializing " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
