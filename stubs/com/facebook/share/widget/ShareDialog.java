// Stand-in for the Facebook share SDK's com.facebook.share.widget.ShareDialog, which is not served here:
// without the SDK the link is handed to the Facebook app (com.facebook.katana) as a plain text share intent.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the SDK dialog, this sends a text intent to com.facebook.katana; without that app,
     * startActivity throws ActivityNotFoundException.
     */
    public static void show(Activity activity, ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.katana");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        if (content.getContentUrl() != null) intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        activity.startActivity(intent);
    }
}
