/*
 * Shows one message category in a RecyclerView. onCreateView reads the category id from the
 * arguments, copies each Inbox from the data manager into an InboxItem and builds an InboxAdapter
 * over that list. When there is nothing to list, it shows the empty-inbox view instead. Row clicks
 * go to the host activity, which must implement OnShowMsgDetailsListener, together with the
 * category and the adapter's collect callback. While attached, the fragment listens on EventBus
 * for the mark-all-read event.
 */
package com.lorlatia.gtp.messageinbox.inbox;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Inbox;
import com.lorlatia.gtp.common.util.GenericEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InboxFragment extends Fragment {

    /**
     * Adds verticalSpaceHeight pixels below every row; with 10 passed in, each row gets a 10 px
     * gap beneath it.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
        }
    }

    /**
     * Implemented by the host activity. onAttach casts the context to this type, so a host without
     * it fails with ClassCastException.
     */
    public interface OnShowMsgDetailsListener {
        void showMessageDetails(int position, int selectedCategory,
                                InboxAdapter.OnMsgDetailCollectClicked onMsgDetailCollectClickedListener);
    }

    // Main Components
    private Context mCtx;
    /**
     * Stays null when there are no arguments or no messages; onMessage checks for that.
     */
    private InboxAdapter mInboxAdapter;
    private OnShowMsgDetailsListener mOnShowMsgDetailsListener;

    // Layout Views
    private RecyclerView inboxRecyclerView;
    private ConstraintLayout emptyInboxText;

    // Recycler view items;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared by reference with the adapter and kept in the same order as messages.
     */
    private ArrayList<InboxItem> messageItems;
    private ArrayList<Inbox> messages;

    public InboxFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onCreateView and the layout listener, which both run after onCreate.
        mCtx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inbox, container, false);
        emptyInboxText = root.findViewById(R.id.empty_inbox_texts);
        inboxRecyclerView = root.findViewById(R.id.inbox_recycler_view);

        final ConstraintLayout fragmentBackground = root.findViewById(R.id.inbox_fragment);
        ViewTreeObserver vto = fragmentBackground.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fragmentBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_inbox_background));
            }
        });

        // Without arguments, the view is returned with no adapter and no empty-inbox view.
        Bundle arguments = getArguments();
        if(arguments != null){
            // Bundle.getInt returns 0 when the key is absent.
            final int selectedCategory = arguments.getInt("selectedCategory");
            messages = App.getInstance().bbeClient.getAppDataManager().getMessagesByCategory(selectedCategory);
            boolean canOpenMessages = App.getInstance().bbeClient.getAppDataManager().getMessageCategory(selectedCategory).getCanOpenMessages();
            // An empty category returns early and leaves mInboxAdapter and messageItems null.
            if(messages == null || messages.isEmpty()){
                emptyInboxText.setVisibility(View.VISIBLE);
                return root;
            }else{
                messageItems = new ArrayList<>();
                addMessageItems();
            }
            linearLayoutManager = new LinearLayoutManager(mCtx);
            inboxRecyclerView.setLayoutManager(linearLayoutManager);

            // The click listener drops the clicked view and forwards the position, category and
            // collect callback to the host.
            mInboxAdapter = new InboxAdapter(
                    mCtx,
                    selectedCategory,
                    canOpenMessages,
                    messageItems,
                    new InboxAdapter.OnInboxMessageClicked() {
                @Override
                public void inboxMessageClicked(
                        View clickedView, int position, InboxAdapter.OnMsgDetailCollectClicked
                                onMsgDetailCollectClickedListener) {
                    mOnShowMsgDetailsListener.showMessageDetails(
                            position,
                            selectedCategory,
                            onMsgDetailCollectClickedListener);
                }
            });

            inboxRecyclerView.setAdapter(mInboxAdapter);
            inboxRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(10));
        }
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOnShowMsgDetailsListener = (OnShowMsgDetailsListener) context;
        // Registered here and unregistered in onDetach, so events arrive only while the fragment
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    // Marks every listed message as read when a mark-all event arrives
    @Subscribe
    public void onMessage(GenericEvent event){
        switch (event.getEventType()) {
            case MARK_ALL_MESSAGES_AS_READ:
                // No list is shown for an empty inbox
                if (messageItems == null || mInboxAdapter == null) {
                    break;
                }
                // Only the InboxItem flags change; notifyDataSetChanged then rebinds every row
                // with read styling.
                markAllMessagesAsRead();
                mInboxAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Creates one item per message in the same order, so adapter positions also index the category
     * list.
     */
    private void addMessageItems() {

        for(Inbox msg : messages){
            messageItems.add(new InboxItem(
                    msg.title,
                    msg.subject,
                    msg.preview,
                    msg.getIsUrgent(),
                    msg.rewards,
                    msg.getWasRead(),
                    msg.getRedemeed()));
        }
    }

    private void markAllMessagesAsRead(){
        for(InboxItem item : messageItems){
            if(!item.getWasRead()){
                item.setWasRead(true);
            }
        }
    }
}
