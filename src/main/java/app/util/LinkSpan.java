/*
 * A clickable text span that routes a link's URL by scheme. http and https open in
 * SimpleWebViewActivity with the URL in the key_url extra. The alvabex scheme names an Activity
 * class in its host, which is launched with the query parameters as extras. Other schemes do
 * nothing, and links are drawn bold in the link color without underline.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.alvabex.pk.activity.SimpleWebViewActivity;

public class LinkSpan extends ClickableSpan{
    public URLSpan link;

    public LinkSpan(URLSpan link) {
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        String url = link.getURL();
        Uri u = Uri.parse(url);
        // getScheme returns null for a relative URL, so every comparison below fails and the click
        // does nothing.
        String scheme = u.getScheme();

        Context context = widget.getContext();

        if ("http".equalsIgnoreCase(scheme) ||
                "https".equalsIgnoreCase(scheme)) {
            Intent intent = new Intent(context, SimpleWebViewActivity.class);
            intent.putExtra("key_url", url);
            context.startActivity(intent);
        } else if ("alvabex".equalsIgnoreCase(scheme)) {
            // host为要打开的Activity类名，查询参数作为extra传入
            String customClassName = u.getHost();
            try {
                Class customClass = Class.forName(customClassName);
                // Classes that are not Activity subclasses are skipped silently, just like unknown
                // class names.
                if (customClass != null && Activity.class.isAssignableFrom(customClass)) {
                    Intent intent = new Intent(context, customClass);
                    for (String name : u.getQueryParameterNames()) {
                        String value = u.getQueryParameter(name);
                        // 如果属性名为arenaid那么转换成int  否则默认String
                        if ("arenaid".equals(name)) {
                            // Only arenaid becomes an int extra; every other parameter, numeric or
                            // not, is stored as a String.
                            intent.putExtra(name, AppHelper.parseIntOrDefault(value, 0));
                        } else {
                            intent.putExtra(name, value);
                        }
                    }
                    context.startActivity(intent);
                }
            } catch (ClassNotFoundException e) {
                // 无法找到指定的类，则忽略
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
