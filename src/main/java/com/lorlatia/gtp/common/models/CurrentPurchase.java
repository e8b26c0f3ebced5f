/*
 * Mutable record of the purchase in progress: the price, product SKU, currency, and the coin and
 * loyalty amounts it grants. The constructor sets all five values, and each one can be replaced
 * later through its setter. No value is checked.
 */
package com.lorlatia.gtp.common.models;

public class CurrentPurchase
{
    /************************************************************************
     ** Members
     ***********************************************************************/

    private float mPrice;
    private String mSKU;
    private String mCurrency;
    private long mCoinAmount;
    private long mLoyaltyAmount;

    /************************************************************************
     ** Constructors
     ***********************************************************************/

    public CurrentPurchase(long price, String SKU, String currency, long coins, long loyalty)
    {
        // The price arrives as a long and is widened to float when it is assigned, so the
        // constructor stores only whole values. setPrice also accepts fractional values such as
        // 4.99.
        mPrice = price;
        mSKU = SKU;
        mCurrency = currency;
        mCoinAmount = coins;
        mLoyaltyAmount = loyalty;
    }

    /************************************************************************
     ** Getters & Setters
     ***********************************************************************/

    public float getPrice()
    {
        return mPrice;
    }
    public void setPrice(float price)
    {
        mPrice = price;
    }


    public String getSKU()
    {
        return mSKU;
    }
    public void setSKU(String SKU)
    {
        mSKU = SKU;
    }

    public String getCurrency()
    {
        return mCurrency;
    }
    public void setCurrency(String currency)
    {
        mCurrency = currency;
    }

    public long getAmountOfCoins()
    {
        return mCoinAmount;
    }
    public void setAmountOfCoins(long coins)
    {
        mCoinAmount = coins;
    }

    public long getAmountOfLoyalty()
    {
        return mLoyaltyAmount;
    }
    public void setAmountOfLoyalty(long loyalty)
    {
        mLoyaltyAmount = loyalty;
    }
}
