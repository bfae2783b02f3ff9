/*
 * Lays out a game's buyable props as a row of gameprop_item views built from a JSON array, showing
 * each prop's icon, price and owned count. The count comes from factory.extra, a map from proptag
 * to a history object whose "num" field holds the number owned. Tapping a prop opens a confirm
 * dialog whose confirm button goes to PropBuyConfirmListener. That listener sends the purchase,
 * and the result is reported through PropBuyCallback.
 */
package app.arena.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class PropsHolder extends BaseHolder implements View.OnClickListener
{
    public LinearLayout propsContainer;

    public ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();

    public PropsHolder(View itemView)
    {
        super(itemView);
        propsContainer =
                (LinearLayout) itemView
                        .findViewById(R.id.item_props_container);
    }

    @Override
    public void bind(FeedViewFactory factory, int position)
    {
        if (factory == null)
            return;
        JSONArray props = (JSONArray) factory.payload;
        if (props == null) return;
        // Empty children views
        propsContainer.removeAllViews();
        checkBoxes.clear();
        // Get prop count data from History
        @SuppressWarnings("unchecked")
        Map<String, JSONObject> propHistory = (Map<String, JSONObject>) factory.extra;
        // propHistory is dereferenced for every prop, so the extra must be a non-null map whenever
        // the array has entries.
        try
        {
            if (props != null && props.length() > 0)
            {
                LayoutInflater inflater = LayoutInflater.from(propsContainer
                        .getContext());
                for (int i = 0; i < props.length(); i++)
                {
                    JSONObject prop = props.getJSONObject(i);
                    // Get prop count data from History
                    JSONObject propLog = propHistory.get(prop.optString("proptag"));
                    // Each prop gets a freshly inflated view, so a count field is never left over
                    // from an earlier binding.
                    View view =
                            inflater.inflate(R.layout.gameprop_item,
                                    propsContainer, false);
                    ImageView imageView = (ImageView) view.findViewById(R.id.prop_item_image);
                    ImageLoader.getInstance().displayImage(prop.optString("icon"), imageView,
                            AppConfig.iconLoadingOptions);
                    TextView price = (TextView) view.findViewById(R.id.prop_price);
                    // The price falls back to 0 when "price" is missing or not numeric.
                    price.setText(String.valueOf(prop.optInt("price", 0)));
                    TextView count = (TextView) view.findViewById(R.id.count);
                    // The count shows only for a positive "num": 3 gives "X3", while a missing
                    // history entry or a num of 0 leaves the layout's default text.
                    if (propLog != null && propLog.optInt("num", 0) > 0)
                        count.setText("X" + propLog.optInt("num", 0));
                    // The whole prop JSON rides on the view, so onClick can later read its name,
                    // desc and proptag.
                    view.setTag(R.id.view_tag_prop, prop);
                    view.setOnClickListener(this);
                    propsContainer.addView(view);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        Context context = v.getContext();
        JSONObject json = (JSONObject) v.getTag(R.id.view_tag_prop);
        // A view without a prop tag is ignored.
        if (json != null)
        {
            // Show confirm dialog
            SweetAlertDialog confirmDialog =
                    new SweetAlertDialog(context);
            confirmDialog.setTitleText(context
                    .getString(R.string.title_buy_prop));
            // The dialog body joins name and desc with " : ", so a prop named Shield with the desc
            // Blocks one hit reads "Shield : Blocks one hit".
            confirmDialog.setContentText(json.optString("name") + " : "
                    + json.optString("desc"));
            confirmDialog.setCancelText(context
                    .getString(R.string.btn_cancel));
            confirmDialog.setConfirmText(context
                    .getString(R.string.btn_buy));
            confirmDialog
                    .setConfirmClickListener(new PropBuyConfirmListener(this, json, context));
            confirmDialog.show();
        }
    }
}
