/*
 * Handles the reply to a praise or tread vote sent by PraiseHolder.onClick. On status 1, the row
 * is rebound from the counts, voters and own vote in the reply, then redrawn.
 */
package app.arena.holder;

import org.json.JSONObject;

import app.network.ResultCallback;

class PraiseCallback implements ResultCallback<JSONObject> {
    private final PraiseHolder holder;

    public PraiseCallback(PraiseHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(JSONObject j) {
        int status = j.optInt("status", 0);
        // Any other status, including a missing one that defaults to 0, leaves the row unchanged.
        if (status == 1) {
            PraiseHolder.updateFrom(holder, j);
            holder.itemView.invalidate();
        }
    }
}
