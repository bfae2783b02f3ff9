package app.main;

import promo.app.UserSession;
import app.config.AppConfig;
import app.network.RequestBuilder;

import java.util.TimerTask;

/**
 * Timer tick that does nothing without a current user. Once the poll count exceeds the chat count,
 * it sends a pull request (answered by ChatResponseHandler) and resets the poll count.
 */
public class ChatPollTask extends TimerTask {

    @Override
    public void run() {
        if (UserSession.fromCurrentUser() == null)
            return;

        AppGlobals.refreshState();
        if (AppGlobals.getPollCount() > AppGlobals.getChatCount()) {
            RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.pullUrl);
            builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
            builder.addParams(AppGlobals.getChatParams());
            builder.send(new ChatResponseHandler());
            AppGlobals.setPollCount(0);
        }
    }
}
