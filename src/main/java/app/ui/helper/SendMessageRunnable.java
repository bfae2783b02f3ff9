/*
 * Runs on the handler's thread for BackgroundTask: it sends message 0 through the task's handler
 * and then releases the latch so the background work can start. Exceptions from sending are
 * swallowed so the latch is always released and the background thread never stays blocked.
 */
package app.ui.helper;

import java.util.concurrent.CountDownLatch;

public class SendMessageRunnable implements Runnable {
    public final CropController.BackgroundTask owner;
    public final CountDownLatch latch;

    public SendMessageRunnable(CropController.BackgroundTask owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            CropController.BackgroundTask.getHandler(owner)
                    .sendMessage(CropController.BackgroundTask.getHandler(owner).obtainMessage(0));
        } catch (Exception ignore) {
        }
        latch.countDown();
    }
}
