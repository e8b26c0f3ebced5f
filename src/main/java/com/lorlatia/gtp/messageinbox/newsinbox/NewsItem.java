/*
 * Holds one card's text and image name, set once in the constructor and read by NewsAdapter when
 * binding.
 */
package com.lorlatia.gtp.messageinbox.newsinbox;

public class NewsItem {

    private String mCardText;
    private String mImageName;

    public NewsItem(String cardText, String imageName) {
        mCardText = cardText;
        mImageName = imageName;
    }

    public String getCardText() {
        return mCardText;
    }

    public String getImageName() {
        return mImageName;
    }
}
