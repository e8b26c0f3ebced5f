package com.lorlatia.gtp.messageinbox.newsinbox;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.News;

import java.util.ArrayList;

/**
 * Shows the news inbox by turning the app data manager's news into NewsItem cards and listing them
 * vertically through NewsAdapter, with a fixed gap under each card. The context used for the
 * layout manager and adapter is set in onAttach and set again in onCreate, and both run before
 * onCreateView. The card list is rebuilt on every onCreateView, so a recreated view reflects the
 * news held at that moment.
 */
public class NewsInboxFragment extends Fragment {

    private RecyclerView newsRecyclerView;
    private ArrayList<NewsItem> news;
    private LinearLayoutManager linearLayoutManager;
    private Context mCtx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_inbox, container, false);
        newsRecyclerView = rootView.findViewById(R.id.news_recycler_view);
        // A fresh list for each view creation, so addNews cannot append duplicates when the view
        // is recreated.
        news = new ArrayList<>();
        addNews();

        linearLayoutManager = new LinearLayoutManager(mCtx);
        newsRecyclerView.setLayoutManager(linearLayoutManager);

        NewsAdapter newsInboxAdapter = new NewsAdapter(mCtx, news);
        newsRecyclerView.setAdapter(newsInboxAdapter);
        // Rect offsets are in pixels, so each card gets 20 px of space below it.
        newsRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate, so mCtx is available early; onCreate then replaces it
        // with getActivity().
        mCtx = context;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Sets only the bottom offset, so every item gets the same gap below it, the last item
     * included, and none above.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
        }
    }

    /**
     * Builds one NewsItem per News, in the same order, using the News image as the image name and
     * one fixed string as the card text for every item. An empty news list yields no cards. Must
     * run after news has been assigned.
     */
    private void addNews() {
        ArrayList<News> currentNews = App.getInstance().bbeClient.getAppDataManager().getNews();
        String date = "Tuesday, September 4-5 @ 08:00 Eastern.";
        for (int i = 0; i < currentNews.size(); i++) {
            news.add(new NewsItem(date, currentNews.get(i).image));
        }
    }
}
