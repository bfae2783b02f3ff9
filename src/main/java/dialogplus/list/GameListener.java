package dialogplus.list;

/**
 * Callback taking the Dialog the call concerns.
 */
public interface GameListener {
    public void onGame(Dialog dialog);
}
