/*
 * Runnable that requests the given click-statistics URL with no parameters.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.manager.NetworkUtils;

/** Calls the ad's own click-statistics address. */
public class RecordAdClickTask implements Runnable {
    private final String url;

    public RecordAdClickTask(LifeDetailsActivity activity, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // The answer is not read; the request itself is what records the click.
        NetworkUtils.getInstance().request(url, null);
    }
}
