/*
 * Routes clicks on profile-screen views to other activities by view id, with one branch per id.
 * The host context must be an Activity, because it is cast before any branch runs. Several
 * branches also pass on the "uid" extra of the intent that opened that activity, and the wallpaper
 * branch starts its activity for a result.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;
import com.alvabex.pk.activity.ArenaListActivity;
import com.alvabex.pk.activity.ChangeWallpagerActivity;
import com.alvabex.pk.activity.FriendsActivity;
import com.alvabex.pk.activity.GameListActivity;
import com.alvabex.pk.activity.SendGiftActivity;
import com.alvabex.pk.activity.WriteRecordActivity;

import promo.app.UserSession;

/**
 * 点击事件回调类
 */
public class ActionClickListener extends ItemListAdapter
{
	@Override
	public void onClick(View view)
	{
		Context context = view.getContext();
		Activity activity = (Activity) context;
		// An id that matches no branch does nothing.
		int id = view.getId();
		// 游戏列表界面
		if (id == R.id.view_tag_games)
		{
			Intent gamesIntent = new Intent(context,
					GameListActivity.class);
			// The games and arena lists both open at position 0, for the uid shown on the current
			// screen.
			gamesIntent.putExtra("uid",
					activity.getIntent().getStringExtra("uid"));
			gamesIntent.putExtra("position", 0);
			context.startActivity(gamesIntent);
		}
		// 擂台列表界面
		else if (id == R.id.view_tag_arenaid)
		{
			Intent arena = new Intent(context,
					ArenaListActivity.class);
			arena.putExtra("position", 0);
			arena.putExtra("uid",
					activity.getIntent().getStringExtra("uid"));
			context.startActivity(arena);
		}
		// 好友列表界面
		else if (id == R.id.view_tag_friendids)
		{
			Intent friends = new Intent(context,
					FriendsActivity.class);
			// Friends and visitors share FriendsActivity and differ only in the "type" extra.
			friends.putExtra("type", "friends");
			friends.putExtra("uid",
					activity.getIntent().getStringExtra("uid"));
			context.startActivity(friends);
		}
		// 访客列表界面
		else if (id == R.id.view_tag_visitors)
		{
			Intent visitors = new Intent(context,
					FriendsActivity.class);
			visitors.putExtra("type", "visitors");
			visitors.putExtra("uid",
					activity.getIntent().getStringExtra("uid"));
			context.startActivity(visitors);
		}
		// 送礼物界面
		else if (id == R.id.btn_send_gift)
		{
			Intent giftIntent = new Intent(context,
					SendGiftActivity.class);
			context.startActivity(giftIntent);
		}

		// 个人资料页-头像
		else if (id == R.id.user_avatar)
		{
			Intent about = new Intent(context,
					AboutActivity.class);
			// The avatar branch opens AboutActivity for the logged-in user from UserSession, not
			// for the uid of the profile being shown.
			about.putExtra("uid", UserSession.fromCurrentUser().getUserId());
			context.startActivity(about);
		}

		// 个人资料页-壁纸更换
		else if (id == R.id.item_image_full_width)
		{
			Intent wallpaperintent = new Intent(
					context, ChangeWallpagerActivity.class);
			// Request code 0 marks the wallpaper change, and its result is delivered to this
			// activity's onActivityResult.
			activity.startActivityForResult(wallpaperintent, 0);
		}
		// 留言板
		else if (id == R.id.view_tag_writerecord)
		{
			Intent writeintent = new Intent(
					activity, WriteRecordActivity.class);
			// The record is written to the "user" category, owned by the current user's id.
			writeintent.putExtra("category",
					"user");
			writeintent.putExtra("owner", UserSession.fromCurrentUser()
					.getUserId());
			context.startActivity(writeintent);
		}
	}

}
