/*
 * Server-driven list whose request URL, request parameters and on-screen size all come from the
 * fragment arguments. parseItems turns each entry of the response's data array into one feed item.
 * The entry supplies the item's type, payload, extra and label unchanged, so the response decides
 * which views appear. onCreateView sizes and positions the root FrameLayout from dp values in
 * those same arguments.
 */
package app.ui.list;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvabex.pk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.BlankListAdapter;
import app.feed.FeedViewFactory;

public class GenericFragment extends BaseRefreshFragment {

	public FrameLayout rootView;

	public GenericFragment() {
	}

	@Override
	public List<FeedViewFactory> parseItems(JSONObject json) {
		try {
			int status = json.optInt("status");
			if (status != 1) {
				String msg = json.optString("msg");
				Log.e(getFragmentName(), "Parse data failed, status code:"
						+ status + ",msg:" + msg);
				return null;
			}

			// 是否有下一页
			hasNextPage = json.optBoolean("hasNextPage");

			JSONArray array = json.optJSONArray("data");
			List<FeedViewFactory> result = new ArrayList<FeedViewFactory>();
			// A missing or non-array data value yields an empty list rather than null, so status 1
			// with no data is a valid empty page.
			if (array != null) {
				for (int i = 0, c = array.length(); i < c; ++i) {
					JSONObject jo = array.optJSONObject(i);
					FeedViewFactory vf = new FeedViewFactory();
					// A missing type gives 0 and a missing category gives an empty label. The data
					// and userdata values are passed on in whatever JSON form they have.
					vf.itemType = jo.optInt("type");
					vf.payload = jo.opt("data");
					vf.extra = jo.opt("userdata");
					vf.label = jo.optString("category");
					result.add(vf);
				}
			}

			onExtraParsed(json);

			Log.d(getFragmentName(), "Data count:" + result.size()
					+ ",hasNextPage:" + hasNextPage);
			// The inherited retry counter is reset only after a page parses successfully.
			retryTime = 0;
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public BaseListAdapter createAdapter() {
		adapter = new BlankListAdapter();
		return adapter;
	}

	/**
	 * Every argument is forwarded as a request parameter, layout keys and extra_requesturl
	 * included. A null value is sent as the text "null". Without arguments only the list
	 * parameters are sent.
	 */
	@Override
	public Map<String, String> buildParams() {
		Map<String, String> params = super.buildParams();
		// Bundle.EMPTY stands in for missing arguments, so the loop simply adds nothing.
		Bundle b = getArguments() != null ? getArguments() : Bundle.EMPTY;
		Set<String> keys = b.keySet();
		for (String key : keys) {
			// Non-string values are turned into text; for example an int argument width=120 is
			// sent as width="120".
			params.put(key, String.valueOf(b.get(key)));
		}
		return params;
	}

	@Override
	public String getApiPath() {
		// If any arguments exist, the URL comes from extra_requesturl, and a bundle without that
		// key gives null. genericUrl is used only when there are no arguments at all.
		Bundle b = getArguments();
		if (b != null) {
			return b.getString("extra_requesturl");
		}
		return AppConfig.ApiUrls.genericUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (FrameLayout) inflater.inflate(R.layout.fragment_generic,
				container, false);

		Bundle b = getArguments() != null ? getArguments() : Bundle.EMPTY;
		// The defaults are MATCH_PARENT for both dimensions and BOTTOM gravity.
		int width = b.getInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
		int height = b.getInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
		int gravity = b.getInt("gravity", Gravity.BOTTOM);

		// Only positive values count as dp and are converted to pixels, for example 300 at density
		// 2.0 becomes 600. Zero or any negative value, including WRAP_CONTENT, becomes
		// MATCH_PARENT.
		if (width > 0) {
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					width, getResources().getDisplayMetrics());
		} else {
			width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		if (height > 0) {
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					height, getResources().getDisplayMetrics());
		} else {
			height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		// Margins are dp values converted to pixels, and the int cast truncates: 5 dp at density
		// 1.5 gives 7.5, which becomes 7.
		int ml = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				b.getInt("marginLeft", 0), getResources()
						.getDisplayMetrics());
		int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				b.getInt("marginRight", 0), getResources()
						.getDisplayMetrics());
		int mt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				b.getInt("marginTop", 0), getResources().getDisplayMetrics());
		int mb = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				b.getInt("marginBottom", 0), getResources()
						.getDisplayMetrics());

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
				height, gravity);
		// setMargins takes left, top, right, bottom, hence mt comes before mr.
		lp.setMargins(ml, mt, mr, mb);
		// These params replace the ones produced during inflation.
		rootView.setLayoutParams(lp);
		return rootView;
	}

}
