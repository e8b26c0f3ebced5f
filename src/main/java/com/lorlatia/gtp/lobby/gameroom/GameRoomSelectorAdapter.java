/*
 * Shows each GameRoom as one inflated row with its name, and reports taps through
 * InteractionListener with the row's position. The list passed in is stored as is. Its contents
 * show up only when the owner tells the adapter about changes. Every row uses the same view type
 * and holder class.
 */
package com.lorlatia.gtp.lobby.gameroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlatia.foxwoods.common.models.GameRoom;
import com.lorlatia.gtp.R;

import java.util.ArrayList;

public class GameRoomSelectorAdapter extends RecyclerView.Adapter {

    /**
     * The backing list; getItemCount and onBindViewHolder index straight into it.
     */
    private ArrayList<GameRoom> mRooms;
    /**
     * May be null, and taps are then ignored.
     */
    private InteractionListener mInteractionListener;


    public GameRoomSelectorAdapter(ArrayList<GameRoom> rooms, InteractionListener interactionListener) {
        mRooms = rooms;
        mInteractionListener = interactionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_single_room, parent, false);
        RecyclerView.ViewHolder vh = new RoomWithAView(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        GameRoom room = mRooms.get(pos);
        // The cast holds because onCreateViewHolder only ever creates RoomWithAView.
        bindRoomWithAView((RoomWithAView) holder, room, pos);
    }

    private void bindRoomWithAView(RoomWithAView view, GameRoom room, final int pos) {
        view.title.setText(room.roomName);
        view.title.setText(room.roomName);
        // Each bind replaces the previous listener, and pos is fixed at bind time, so a recycled
        // row reports the index from its latest bind.
        view.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInteractionListener != null) {
                    mInteractionListener.onRoomSelected(pos);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share type 0, so any recycled holder can be reused at any position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mRooms.size();
    }

    /**
     * Looks up the row's two subviews once at creation, so binding does not search the layout
     * again.
     */
    public static class RoomWithAView extends RecyclerView.ViewHolder {
        public TextView title;
        public View clickView;

        public RoomWithAView(View view) {
            super(view);

            // The tap target is this separate view, not the title text.
            clickView = view.findViewById(R.id.multi_room_click_view);
            title = (TextView) view.findViewById(R.id.multi_room_room_name);
        }
    }

    public interface InteractionListener {
        void onRoomSelected(int pos);
    }

}
