package dialogplus.list;

/**
 * One-method callback taking a Dialog, named onGameAction.
 */
public interface GameAction {
    public void onGameAction(Dialog dialog);
}
