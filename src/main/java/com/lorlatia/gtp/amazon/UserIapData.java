package com.lorlatia.gtp.amazon;

/**
 * The Amazon user and marketplace that the in-app purchases are made for.
 */
public class UserIapData {
  private final String amazonUserId;
  private final String amazonMarketplace;

  public UserIapData(String amazonUserId, String amazonMarketplace) {
    this.amazonUserId = amazonUserId;
    this.amazonMarketplace = amazonMarketplace;
  }

  public String getAmazonUserId() {
    return amazonUserId;
  }
}
