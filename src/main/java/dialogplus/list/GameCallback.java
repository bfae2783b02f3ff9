package dialogplus.list;

/**
 * One-method callback, same shape as GameListener, taking a Dialog.
 */
public interface GameCallback {
    public void onGame(Dialog dialog);
}
