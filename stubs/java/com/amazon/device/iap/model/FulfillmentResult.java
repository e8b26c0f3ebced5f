// Stand-in for Amazon In-App Purchasing's FulfillmentResult (com.amazon.device.iap.model).
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
