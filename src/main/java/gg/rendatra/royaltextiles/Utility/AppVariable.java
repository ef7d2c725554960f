/*
 * Keeps an application-wide first-run flag in memory only, so it starts true again with every new
 * process.
 */
package gg.rendatra.royaltextiles.Utility;

import android.app.Application;

public class AppVariable extends Application {

    private Boolean isFirstRun = true;

    public Boolean getIsFirstRun() {
        return isFirstRun;
    }

    public void setIsFirstRun(Boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
    }
}
