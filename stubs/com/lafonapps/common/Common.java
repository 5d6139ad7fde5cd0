// Stand-in for the com.lafonapps.common ad and analytics library, which no registry serves here.
// It starts no ad network and shows no ads; the config stays in CommonConfig.sharedCommonConfig.
package com.lafonapps.common;

import android.app.Application;

public class Common {

    public static void initialize(Application application) {
    }
}
