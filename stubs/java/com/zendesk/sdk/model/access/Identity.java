// Stand-in for the Zendesk Support SDK's Identity (com.zendesk.sdk.model.access), which no registry here serves.
package com.zendesk.sdk.model.access;

public interface Identity {
}
