/*
 * A full-screen dialog that shows Facebook friends in a horizontal strip. init binds the views,
 * sizes the window, sets up the RecyclerView and starts an asynchronous friends request. When the
 * request answers, setFriends installs a new adapter whose cards show each friend's name and
 * photo. The close button dismisses the dialog.
 */
package com.lorlatia.gtp.settings;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.models.Friend;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FriendsDialog extends Dialog {
    /**
     * The activity context is also used by the adapter as Picasso's context for photo loads.
     */
    private Activity mActivityCtx;

    public FriendsDialog(final Activity context) {
        super(context);
        init(context);
    }

    @BindView(R.id.friend_recycler)
    protected RecyclerView mFriendsRecycler;

    private void init(Activity context) {
        mActivityCtx = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_friends);
        ButterKnife.bind(this);
        // The size and transparent background are applied after setContentView. The window then
        // fills the screen and only the layout's own drawing is visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The layout is horizontal and not reversed, so friends scroll sideways in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mFriendsRecycler.setLayoutManager(layoutManager);

        loadFriendsList();
    }

    public interface InteractionListener {
        void onFriendClicked(Friend clickedFriend);
    }

    @OnClick(R.id.dialog_close_button)
    public void onCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.friend_invite)
    public void onInviteClicked() {
    }

    private void loadFriendsList() {
        FacebookHelper.getFacebookFriends(new BBEGenericCallbackWithResult<ArrayList<Friend>>() {
            @Override
            public void onResult(ArrayList<Friend> friends) {
                // Shows the number of friends returned as a toast, then installs the list.
                MessageHelpers.showToastMessage(String.valueOf(friends.size()));
                setFriends(friends);
            }

            @Override
            public void onError() {
                // A failed request only logs. The recycler keeps whatever adapter it had, which is
                // none on the first load.
                Log.e("FRIENDSDIALOG", "FB Helper Error");
            }
        });
    }

    /**
     * Each call builds a fresh adapter over the given list instead of updating the previous one.
     */
    public void setFriends(ArrayList<Friend> friends) {
        FriendListAdapter friendListAdapter = new FriendListAdapter(friends, new InteractionListener() {

            @Override
            public void onFriendClicked(Friend clickedFriend) {
                // empty
            }
        });

        mFriendsRecycler.setAdapter(friendListAdapter);
    }

    //Friends List Adapter
    private class FriendListAdapter extends RecyclerView.Adapter {
        /**
         * The list is held by reference, so item count and binding read its contents at layout
         * time.
         */
        private ArrayList<Friend> mFriends;
        private InteractionListener mInteractionListener;

        public FriendListAdapter(ArrayList<Friend> friends, InteractionListener listener) {
            mFriends = friends;
            mInteractionListener = listener;
        }

        public void setInteractionListener(InteractionListener listener) {
            mInteractionListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view;
            view = layoutInflater.inflate(R.layout.view_friend, parent, false);

            return new FriendCard(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Friend friend = mFriends.get(position);

            // The cast holds because onCreateViewHolder only ever creates FriendCard holders, and
            // getItemViewType reports a single type.
            bindGameCard((FriendCard) holder, friend);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mFriends.size();
        }

        private void bindGameCard(FriendCard friendCard, Friend friend) {
            friendCard.name.setText(friend.name);
            // Picasso loads the photo asynchronously. Binding a recycled card to another friend
            // replaces the load pending for that image view.
            Picasso.with(mActivityCtx).load(friend.photoUrl).into(friendCard.image);
        }
    }

    public static class FriendCard extends RecyclerView.ViewHolder {
        public View clickView;
        public ImageView image;
        public TextView name;

        /**
         * Looks up the card's child views once per holder, so binding does not search the view
         * tree again.
         */
        public FriendCard(View itemView) {
            super(itemView);
            clickView = itemView.findViewById(R.id.friend_click_layout);
            image = (ImageView)itemView.findViewById(R.id.friend_photo);
            name = (TextView)itemView.findViewById(R.id.friend_name);
        }
    }
}
