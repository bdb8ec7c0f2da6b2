// Stand-in for LitePal 1.x's LitePalApplication: the app's Application extends it so the ORM
// keeps the application context (used to read assets/litepal.xml and open the database).
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /** The application context the ORM works with (internal to this stand-in). */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal: the Application must extend LitePalApplication");
        }
        return sContext;
    }
}
