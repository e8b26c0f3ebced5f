/*
 * A fragment for one carousel page. It reads four string arguments and shows provider and overlay
 * badges, looked up as drawables by name, at once. It defers the Picasso load of the main image
 * until the first layout pass. On a successful load, handlePicassoSuccess attaches the click
 * action and then picassoLoaded runs. On a failed load with a current activity, a default drawable
 * is shown and picassoLoaded runs too. picassoLoaded is the hook subclasses override; a click
 * hands the action string to the host LobbyActivity.
 */
package com.lorlatia.gtp.common.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * This fragment class requires Bundle data arguments (all strings):
 * 1. "IMAGE_RESOURCE"
 * 2. "ACTION_ITEM"
 * 3. "PROVIDER_IMAGE"
 * 4. "OVERLAY_IMAGE"
 */
public class ViewPagerCarouselFragmentBase extends Fragment {

    // Floating gui elements.
    protected ImageView ivCarouselImage;
    protected String imageURL;
    protected String actionItem;
    protected ImageView providerImage;
    protected String providerImageName;
    protected ImageView overlayImage;
    protected String overlayImageName;
    protected BitmapHelper bitmapHelper;

    // Argument messages sent by ViewPagerCarouselAdapter
    public static final String IMAGE_RESOURCE = "IMAGE_RESOURCE";
    public static final String ACTION_ITEM = "ACTION_ITEM";
    public static final String PROVIDER_IMAGE = "PROVIDER_IMAGE";
    public static final String OVERLAY_IMAGE = "OVERLAY_IMAGE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        bitmapHelper = new BitmapHelper();
        // Inflated without attaching, as a fragment must return its root for the container to add.
        final View rootView = inflater.inflate(R.layout.view_pager_carousel_fragment, container, false);

        // Read the arguments set by ViewPagerCarouselAdapter.
        imageURL = getArguments().getString(IMAGE_RESOURCE);
        // actionItem must be non-null, because handlePicassoSuccess calls isEmpty on it once an
        // activity is current.
        actionItem = getArguments().getString(ACTION_ITEM);

        providerImageName = getArguments().getString(PROVIDER_IMAGE);
        overlayImageName = getArguments().getString(OVERLAY_IMAGE);

        // The badge views are looked up now because handleOverlays runs before this method
        // returns; the carousel image is found only in the layout callback.
        overlayImage = (ImageView) rootView.findViewById(R.id.iv_overlay_image);
        providerImage = (ImageView) rootView.findViewById(R.id.iv_provider_logo);

        // Use this route as ImageViews do not have valid dimensions until layout is completed.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                         ViewTreeObserver.OnGlobalLayoutListener() {
                                                                             // Runs after a layout pass has given the image view
                                                                             // its size, which fit() below needs.
                                                                             @Override
                                                                             public void onGlobalLayout() {

                                                                                 // Assigned here, so createButtonWithAction, reached
                                                                                 // only from the load callback, finds it set.
                                                                                 ivCarouselImage = (ImageView) rootView.findViewById(R.id.iv_carousel_image);

                                                                                 // Since view tree observer is being used just for the size, after
                                                                                 // obtaining the ViewTreeObserver it can be removed.
                                                                                 rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                                                 // fit() scales the loaded image to the ImageView's
                                                                                 // bounds.
                                                                                 Picasso
                                                                                         .with(getActivity())
                                                                                         .load(imageURL)
                                                                                         .fit()
                                                                                         .into(ivCarouselImage, new Callback() {
                                                                                             @Override
                                                                                             public void onSuccess() {

                                                                                                 // The click action is attached before the subclass
                                                                                                 // hook, so the hook sees an image that is already
                                                                                                 // clickable.
                                                                                                 handlePicassoSuccess();

                                                                                                 // Child class overrides this method.
                                                                                                 picassoLoaded(ivCarouselImage);
                                                                                             }

                                                                                             @Override
                                                                                             public void onError() {

                                                                                                 // With no current activity, neither the fallback
                                                                                                 // image nor picassoLoaded runs.
                                                                                                 if (App.getInstance().getCurrentActivity() != null) {

                                                                                                     // The fallback drawable is looked up by its resource
                                                                                                     // name.
                                                                                                     ivCarouselImage.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("default_news_image"));
                                                                                                     picassoLoaded(ivCarouselImage);
                                                                                                 }
                                                                                             }
                                                                                         });
                                                                             }
                                                                         });

        // Runs straight away, unlike the main image, because badges come from local drawables.
        handleOverlays();

        return rootView;
    }

    /**
     * Attaches the click action only when an activity is current and the action string is
     * non-empty; an empty action leaves the image without a listener.
     */
    protected void handlePicassoSuccess() {

        if (App.getInstance().getCurrentActivity() != null) {

            if (!(actionItem.isEmpty())) {

                createButtonWithAction(actionItem);
            }
        }
    }

    /**
     * For each badge, the last extension is stripped from the name, the rest is lower-cased and a
     * prefix is added. For example, provider "a.b.PNG" becomes "game_provider_a.b" and overlay
     * "Promo.jpg" becomes "news_overlay_promo".
     */
    private void handleOverlays() {

        // Deal with provider image overlay.
        if (providerImage != null && providerImageName != null && !providerImageName.isEmpty()) {

            String providerImageResourceName = "game_provider_" + providerImageName.replaceFirst("[.][^.]+$", "").toLowerCase();
            providerImage.setImageDrawable(ContextCompat.getDrawable(getContext(), PropertySwitcherHelper.FindDefaultDrawableResourceID(providerImageResourceName)));
        }
        else {

            // A missing or empty name sets the badge to GONE, so it takes no layout space.
            providerImage.setVisibility(View.GONE);
        }

        // Deal with overlay image.
        if (overlayImage != null && overlayImageName != null && !overlayImageName.isEmpty()) {

            String overlayImageResourceName = "news_overlay_" + overlayImageName.replaceFirst("[.][^.]+$", "").toLowerCase();
            overlayImage.setImageDrawable(ContextCompat.getDrawable(getContext(), PropertySwitcherHelper.FindDefaultDrawableResourceID(overlayImageResourceName)));
        }
        else {

            overlayImage.setVisibility(View.GONE);
        }
    }

    // Called when the carousel image is done loading, implemented by child class.
    protected void picassoLoaded(ImageView carouselImage) {

    }

    /**
     * Needs ivCarouselImage to be set already, which holds because it is called only from the load
     * callback.
     */
    protected void createButtonWithAction(final String action) {

        // The action is passed in its original case; the host activity must be a LobbyActivity, or
        // the cast throws ClassCastException.
        ivCarouselImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Let Activity respond to click.
                String actionCommand = action.toLowerCase();

                if (actionCommand.contains("gotostore")) {

                }

                ((LobbyActivity) getActivity()).doNewsAction(action);
            }
        });
    }
}
