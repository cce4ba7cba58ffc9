package plugin.maddict;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs a task on the UI thread now and then every period, from resume until pause or cancel.
 */
public class AutoRefresher {
    private final Handler handler;
    private final Runnable task;
    private final long periodMillis;
    private boolean cancelled;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            task.run();
            // The task itself may have cancelled the refresher.
            if (!cancelled) {
                handler.postDelayed(this, periodMillis);
            }
        }
    };

    public AutoRefresher(Activity activity, Runnable task, long periodMillis) {
        this.handler = new Handler(activity.getMainLooper());
        this.task = task;
        this.periodMillis = periodMillis;
    }

    public void resume() {
        pause();
        if (!cancelled) {
            refresh.run();
        }
    }

    public void pause() {
        handler.removeCallbacks(refresh);
    }

    public void cancel() {
        cancelled = true;
        pause();
    }
}
