/*
 * Binds a list of NewsItem values to news cards in a RecyclerView, where each card shows the
 * item's text and an image that Picasso loads from the item's image name. The list given to the
 * constructor is kept as the same object, not copied, so the item count and the bound contents
 * follow whatever that list holds when RecyclerView asks.
 */
package com.lorlatia.gtp.messageinbox.newsinbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.News;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    /**
     * The caller's list; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<NewsItem> mNewsItems;
    private ArrayList<News> news;
    private Context mCtx;

    public NewsAdapter(Context context, ArrayList<NewsItem> msgItems) {
        mNewsItems = msgItems;
        mCtx = context;
        news = App.getInstance().bbeClient.getAppDataManager().getNews();
    }

    /**
     * Looks up the card's text and image views once, so later binds of a recycled card skip
     * findViewById.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView cardText;
        public ImageView cardImage;

        public NewsViewHolder(View msgInboxCardView) {
            super(msgInboxCardView);
            cardText = msgInboxCardView.findViewById(R.id.news_card_text);
            cardImage = msgInboxCardView.findViewById(R.id.news_card_image);
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // The view is not attached to the parent here because RecyclerView adds the returned view
        // itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_msg_inbox_news_card, parent, false);
        NewsViewHolder vh = new NewsViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        NewsItem currentItem = mNewsItems.get(position);
        holder.cardText.setText(mNewsItems.get(position).getCardText());
        // The image name is passed straight to Picasso as the load path, so it must be a location
        // Picasso can resolve, such as an http URL.
        String tempUrl = currentItem.getImageName();

        // Load image into a temporary image view, then use it as the holder image view's background
        ImageView tempImage = new ImageView(mCtx);
        // Picasso loads asynchronously into an off-screen view; only on success does its drawable
        // become the card's background, so the image is drawn as background rather than as the
        // ImageView's content, and on error the card is left unchanged.
        Picasso.with(mCtx).load(tempUrl).into(tempImage, new Callback() {
            @Override
            public void onSuccess() {
                holder.cardImage.setBackground(tempImage.getDrawable());
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewsItems.size();
    }
}
