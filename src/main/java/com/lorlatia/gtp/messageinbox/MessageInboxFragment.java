package com.lorlatia.gtp.messageinbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Inbox;
import com.lorlatia.gtp.common.models.MessageInbox;
import com.lorlatia.gtp.common.models.MessageInboxCategory;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.messageinbox.inbox.InboxFragment;
import com.lorlatia.gtp.messageinbox.newsinbox.NewsInboxFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The message inbox: a row of tabs over the list of the selected tab. The messages are fetched
 * again each time the view is built. There is one tab per message category, in the categories'
 * order, then a news tab. The category the server highlights opens first, otherwise the first tab.
 * A category tab shows how many of its messages are unread.
 */
public class MessageInboxFragment extends Fragment {

    private Context mCtx;
    private LinearLayout mTabs;
    private FrameLayout mTabContent;
    private HashMap<Integer, Button> mCategoryTabs;

    public MessageInboxFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCtx = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mCtx);
        root.setOrientation(LinearLayout.VERTICAL);
        mTabs = new LinearLayout(mCtx);
        root.addView(mTabs);
        mTabContent = new FrameLayout(mCtx);
        mTabContent.setId(View.generateViewId());
        root.addView(mTabContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mCategoryTabs = new HashMap<>();

        // The data manager sorts the messages into their categories before this listener runs.
        App.getInstance().bbeClient.getInboxMessages(new Response.Listener<MessageInbox>() {
            @Override
            public void onResponse(MessageInbox messageInbox) {
                // The answer can arrive after the player has left the inbox.
                if (isAdded()) {
                    addTabs(messageInbox.categories);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MessageHelpers.showToastMessage("Failed to get inbox messages");
            }
        });

        return root;
    }

    // Recounts a category's unread messages when one of them is read or removed
    @Subscribe
    public void onMessage(GenericEvent event) {
        switch (event.getEventType()) {
            case UPDATE_MESSAGE_NOTIFICATION:
                updateCategoryTab(event.getIntPayload());
                break;
            default:
                break;
        }
    }

    private void addTabs(ArrayList<MessageInboxCategory> categories) {
        Button selectedTab = null;
        Fragment selectedContent = null;

        if (categories != null) {
            Collections.sort(categories, new Comparator<MessageInboxCategory>() {
                @Override
                public int compare(MessageInboxCategory c1, MessageInboxCategory c2) {
                    return c1.order - c2.order;
                }
            });
            for (MessageInboxCategory category : categories) {
                Button tab = addTab(category.id);
                mCategoryTabs.put(category.id, tab);
                updateCategoryTab(category.id);
                if (selectedTab == null || category.getIsDefaultSelected()) {
                    selectedTab = tab;
                    selectedContent = createTabContent(category.id);
                }
            }
        }

        Button newsTab = addTab(-1);
        newsTab.setText("NEWS");
        if (selectedTab == null) {
            selectedTab = newsTab;
            selectedContent = createTabContent(-1);
        }

        showTab(selectedTab, selectedContent);
    }

    /**
     * categoryId -1 is the news tab.
     */
    private Button addTab(final int categoryId) {
        final Button tab = new Button(mCtx);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().gameSound.playClick();
                showTab(tab, createTabContent(categoryId));
            }
        });
        mTabs.addView(tab);
        return tab;
    }

    private Fragment createTabContent(int categoryId) {
        if (categoryId == -1) {
            return new NewsInboxFragment();
        }
        InboxFragment inboxFragment = new InboxFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("selectedCategory", categoryId);
        inboxFragment.setArguments(arguments);
        return inboxFragment;
    }

    private void showTab(Button tab, Fragment content) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(mTabs.getChildAt(i) == tab);
        }
        getChildFragmentManager().beginTransaction().replace(mTabContent.getId(), content).commit();
    }

    private void updateCategoryTab(int categoryId) {
        int unread = 0;
        for (Inbox message : App.getInstance().bbeClient.getAppDataManager().getMessagesByCategory(categoryId)) {
            if (!message.getWasRead()) {
                unread++;
            }
        }
        String title = App.getInstance().bbeClient.getAppDataManager().getMessageCategory(categoryId).categoryTitle;
        mCategoryTabs.get(categoryId).setText(unread > 0 ? title + " (" + unread + ")" : title);
    }
}
