/*
 * A ConstraintLayout card that inflates a title and image layout into itself, choosing the tablet
 * layout on tablets. Callers then set the title text and load an image from a URL, which falls
 * back to a default challenges icon if loading fails.
 */
package com.lorlatia.gtp.challenges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ChallengeInfoCard extends ConstraintLayout {

    private Context mCtx;
    private TextView cardTitle;
    private ImageView cardImage;

    public ChallengeInfoCard(Context context) {
        super(context);
        init(context);
    }

    public ChallengeInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChallengeInfoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this. Because inflate attaches to this view, it returns the card
     * itself, and findViewById then searches the inflated children.
     */
    private void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;

        // Use tablet layout if tablet device
        if (App.isTablet(mCtx)) {
            v = inflater.inflate(R.layout.view_challenge_info_card_tablet, this, true);
        }else{
            v = inflater.inflate(R.layout.view_challenge_info_card, this, true);
        }

        ButterKnife.bind(this, v);

        cardTitle = (TextView)v.findViewById(R.id.challenge_card_title);
        cardImage = (ImageView)v.findViewById(R.id.challenge_card_image);

    }

    public void setTitleText(String text) {
        cardTitle.setText(text);
    }

    /**
     * fit() scales the image to the ImageView's measured bounds. On any load error the default
     * challenges icon is shown instead, and success needs no extra step.
     */
    public void setCardImage(String cardUrl) {
        Picasso.with(mCtx).load(cardUrl)
                .fit()
                .into(cardImage, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                cardImage.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_challenges_default_icon));
            }
        });
    }

}
