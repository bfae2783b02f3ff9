/*
 * Maps an integer view type to a freshly inflated row layout wrapped in its matching BaseHolder,
 * for use by a list adapter. createViewHolder is static and reads no instance state. Each case
 * inflates one layout against the parent without attaching it and builds one holder; some holders
 * also receive the ItemListAdapter. Any view type without a case yields null. The instance fields
 * hold an item type, payload, extra object, label and layout mode as plain public state.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.NavigationView;

import app.arena.holder.AchievementHolder;
import app.arena.holder.AdBannerHolder;
import app.arena.holder.AppItemHolder;
import app.arena.holder.ArenaGameHolder;
import app.arena.holder.ArenaHolder;
import app.arena.holder.ArenaProfileHolder;
import app.arena.holder.ArenaScoreProfileHolder;
import app.arena.holder.ArenaViewHolder;
import app.arena.holder.BannerViewHolder;
import app.arena.holder.FeedViewHolder;
import app.arena.holder.FriendRankViewHolder;
import app.arena.holder.FullWidthHolder;
import app.arena.holder.FullWidthViewHolder;
import app.arena.holder.GameCardHolder;
import app.arena.holder.GameListHolder;
import app.arena.holder.ArenaPositionSubjectHolder;
import app.arena.holder.ArenaPlayerSubjectHolder;
import app.arena.holder.GiftsHolder;
import app.arena.holder.ImageItemHolder;
import app.arena.holder.BaseHolder;
import app.arena.holder.MessageHolder;
import app.arena.holder.NativeAdHolder;
import app.arena.holder.NativeAdViewHolder;
import app.arena.holder.PraiseHolder;
import app.arena.holder.PropsHolder;
import app.arena.holder.QuestHolder;
import app.arena.holder.ScoreHolder;
import app.arena.holder.ScoreItemHolder;
import app.arena.holder.ScoreProfileHolder;
import app.arena.holder.SubjectGridHolder;
import app.arena.holder.SubjectHolder;
import app.arena.holder.TournamentViewHolder;
import app.arena.holder.UserArenaHolder;
import app.arena.holder.UserGridHolder;
import app.arena.holder.UserHeaderHolder;
import app.arena.holder.UserHolder;
import app.arena.holder.UserInfoHolder;
import app.arena.holder.UserListViewHolder;
import app.arena.holder.UserScoreViewHolder;

public class FeedViewFactory {
	
	/**
	 * Starts at 1 rather than the int default of 0.
	 */
	public int layoutMode = 1;

    public int itemType;
    public Object payload;
    public Object extra;
    public String label = null;
    
    /**
     * The parent supplies the Context for inflation and the layout params for each inflated root.
     * Passing false as attachToRoot leaves adding the view to the list itself. The listener is the
     * ItemListAdapter, which case 4369 also uses directly as a View.OnClickListener. Case labels
     * are unordered, but each value appears only once, as Java requires.
     */
    public static BaseHolder createViewHolder(ViewGroup parent, int viewType,
            ItemListAdapter listener){
        
    	// The inflater is taken from the parent's context, so inflated rows use that context's
    	// theme.
    	Context context = parent.getContext();
    	LayoutInflater inflater = LayoutInflater.from(context);
    	
        // Example: viewType 13 inflates the position-in-subject arena row and returns an
        // ArenaPositionSubjectHolder. viewType 41, or any other value with no case, falls through
        // to default and returns null, so callers must check the result.
        switch (viewType) {
            // Two header kinds: 2 gives a SubjectHolder over the section header, 1 a
            // SubjectGridHolder over the subject bar.
            case 2: {

                final View labelView = inflater.inflate(R.layout.section_header, parent,
                        false);
                SubjectHolder subjectHolder = new SubjectHolder(labelView, listener);
                return subjectHolder;
            }
            
            case 1: {

                final View labelView = inflater.inflate(R.layout.list_item_subject_bar, parent,
                        false);
                return new SubjectGridHolder(labelView, listener);
            }
            
            // Cases 12 to 14 inflate the in-subject arena layouts for player, position and time.
            // The time layout is wrapped in a TournamentViewHolder.
            case 12: {

                final View arenaView = inflater.inflate(R.layout.list_item_arena_player_in_subject, parent,
                        false);
                return new ArenaPlayerSubjectHolder(arenaView, listener);
            }
            
            case 13: {

                final View arenaView = inflater.inflate(R.layout.list_item_arena_position_in_subject, parent,
                        false);
                return new ArenaPositionSubjectHolder(arenaView, listener);
            }
            
            case 14: {

                final View arenaView = inflater.inflate(R.layout.list_item_arena_time_in_subject, parent,
                        false);
                return new TournamentViewHolder(arenaView, listener);
            }

            case 15: {
            	//横向滚动的游戏
                View containerView = inflater.inflate(R.layout.common_horizontalscrollview, parent,
                        false);
                // Shares the horizontal scroll container layout with case 16; only this holder
                // receives the listener.
                GameListHolder gameListHolder = new GameListHolder(containerView, listener);
                return gameListHolder;
            }
            
            //横向滚来滚去的玩家
            case 16: {
                View containerView = inflater.inflate(R.layout.common_horizontalscrollview, parent,
                        false);
                // No listener is passed here, unlike case 15, which inflates the same container.
                UserListViewHolder userListViewHolder = new UserListViewHolder(containerView);
                return userListViewHolder;
            }
            
            case 17: {
                View containerView = inflater.inflate(R.layout.list_item_player, parent,
                        false);
                UserInfoHolder userInfoHolder = new UserInfoHolder(containerView, listener);
                return userInfoHolder;
            }
            
            case 18: {
                View containerView = inflater.inflate(R.layout.list_item_game, parent,
                        false);
                AppItemHolder appItemHolder = new AppItemHolder(containerView, listener);
                return appItemHolder;
            }

            // Case 38 reuses this player-in-card layout but wraps it in a UserArenaHolder instead.
            case 19: {
                View containerView = inflater.inflate(R.layout.list_item_arena_player_in_card, parent,
                        false);
                UserHolder userHolder = new UserHolder(containerView, listener);
                return userHolder;
            }
            
            // Cases 19 to 21 are the in-card counterparts: the player, position and time layouts
            // with UserHolder, ArenaHolder and ArenaViewHolder.
            case 20: {

                final View arenaView = inflater.inflate(R.layout.list_item_arena_position_in_card, parent,
                        false);
                return new ArenaHolder(arenaView, listener);
            }
            
            case 21: {

                final View arenaView = inflater.inflate(R.layout.list_item_arena_time_in_card, parent,
                        false);
                return new ArenaViewHolder(arenaView, listener);
            }
            
            case 22: {

                final View arenaView = inflater.inflate(R.layout.item_gameprofile, parent,
                        false);
                // Built from the view alone, like the profile and score holders for 23, 26, 27, 43
                // and 44.
                return new GameCardHolder(arenaView);
            }

            case 23: {

                final View arenaView = inflater.inflate(R.layout.item_arenaprofile, parent,
                        false);
                return new ArenaProfileHolder(arenaView);
            }
            
            case 24: {

                final View arenaView = inflater.inflate(R.layout.list_item_arena_log, parent,
                        false);
                // Unlike the neighbouring profile cases, this log row receives the listener.
                return new UserScoreViewHolder(arenaView, listener);
            }

            // Feed rows get no listener through the constructor.
            case 25: {
                View containerView = inflater.inflate(R.layout.listitem_feed, parent,
                        false);
                FeedViewHolder holder = new FeedViewHolder(containerView );
                return holder;
            }

            case 26: {

                final View arenaView = inflater.inflate(R.layout.list_item_gamerank, parent,
                        false);
                return new ScoreItemHolder(arenaView);
            }
            
            case 27: {

                final View arenaView = inflater.inflate(R.layout.item_scoreprofile, parent,
                        false);
                return new ScoreProfileHolder(arenaView);
            }

            case 43: {

                final View arenaView = inflater.inflate(R.layout.item_scoreprofile_arena, parent,
                        false);
                return new ArenaScoreProfileHolder(arenaView);
            }
            
            case 44: {

                final View arenaView = inflater.inflate(R.layout.item_scoreprofile_pk, parent,
                        false);
                return new ScoreHolder(arenaView);
            }
            
            case 10: {

                final View arenaView = inflater.inflate(R.layout.item_userprofile, parent,
                        false);
                UserHeaderHolder userHeaderHolder = new UserHeaderHolder(arenaView, listener);
                // The holder is stored twice on its root view, as the plain tag and under the
                // view_tag_eventbuslistener key. Code holding only the view can recover it through
                // either lookup.
                arenaView.setTag(userHeaderHolder);
                arenaView.setTag(R.id.view_tag_eventbuslistener, userHeaderHolder);
                return userHeaderHolder;
            }
    
            case 11: {

                final View arenaView = inflater.inflate(R.layout.item_onlineusers, parent,
                        false);
                return new UserGridHolder(arenaView);
            }
    
            case 28: {

                View containerView = inflater.inflate(R.layout.item_gifts, parent,
                        false);
                return new GiftsHolder(containerView);
            }
            
            case 29: {

                View containerView = inflater.inflate(R.layout.item_pkprofile, parent,
                        false);
                return new ArenaGameHolder(containerView);
            }
            
            case 30: {

                View containerView = inflater.inflate(R.layout.native_ad_list_item, parent,
                        false);
                // Case 45 builds the same holder class over the custom ad layout, passing true
                // instead of false.
                return new NativeAdViewHolder(containerView, false);
            }
            
            case 31: {

                View containerView = inflater.inflate(R.layout.ad_banner, parent,
                        false);
                return new AdBannerHolder(containerView);
            }
            
            case 32: {

                View containerView = inflater.inflate(R.layout.list_item_achievement, parent,
                        false);
                return new AchievementHolder(containerView);
            }
            
            case 33: {

                View containerView = inflater.inflate(R.layout.item_game_props, parent,
                        false);
                return new PropsHolder(containerView);
            }
            
            case 34: {

                View containerView = inflater.inflate(R.layout.list_item_quest, parent,
                        false);
                return new QuestHolder(containerView);
            }
            
            case 35: {

                View containerView = inflater.inflate(R.layout.list_item_message, parent,
                        false);
                return new MessageHolder(containerView);
            }

            case 37: {

                View containerView = inflater.inflate(R.layout.app_praise_tread_layout, parent,
                        false);
                return new PraiseHolder(containerView);
            }
            
            case 36: {

                // Reuses the props layout from case 33 but wraps it in a FriendRankViewHolder.
                View containerView = inflater.inflate(R.layout.item_game_props, parent,
                        false);
                return new FriendRankViewHolder(containerView);
            }
            
            case 38: {

                View containerView = inflater.inflate(R.layout.list_item_arena_player_in_card, parent,
                        false);
                return new UserArenaHolder(containerView, listener);
            }
            
            case 39: {

                final View arenaView = inflater.inflate(R.layout.list_item_arena_player_in_subject, parent,
                        false);
                // Same layout and holder class as case 12, but the constructor gets the boolean
                // true in place of the listener.
                return new ArenaPlayerSubjectHolder(arenaView, true);
            }
            

            case 4: {

                final View appItemView = inflater.inflate(R.layout.list_item_single_image, parent,
                        false);
                return new ImageItemHolder(appItemView, listener);
            }

            // This value lies far outside the other small view types but is dispatched the same
            // way.
            case 4369: {

            	final View bannerItemView = inflater.inflate(R.layout.banner_item, parent,
                        false);
            	BannerViewHolder bannerHolder = new BannerViewHolder(bannerItemView);
            	// The banner image's clicks go straight to the adapter's onClick; the holder
            	// itself is given no listener reference.
            	bannerHolder.bannerImage.setOnClickListener(listener);
                return bannerHolder;
            }

            case 40: {

            	final View viewItemView = inflater.inflate(R.layout.item_userscore_linechart, parent,
                        false);
            	return new FullWidthViewHolder(viewItemView);
            }

            case 42: {

            	final View viewItemView = inflater.inflate(R.layout.native_ad_admob_list_item, parent,
                        false);
            	return new NativeAdHolder(viewItemView);
            }

            case 45: {

            	final View viewItemView = inflater.inflate(R.layout.native_ad_custom, parent,
                        false);
            	return new NativeAdViewHolder(viewItemView, true);
            }
            
            case 8: {

            	// The only case that inflates nothing. The NavigationView is built in code from
            	// the parent's context, so it has no layout params until the list attaches it.
            	final NavigationView navView = new NavigationView(context);
            	FullWidthHolder widthHolder = new FullWidthHolder(navView);
            	
            	return widthHolder;
            }

            // Unknown types return null instead of throwing.
            default: {
                return null;
            }
        }
    }

}
