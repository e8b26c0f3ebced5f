/*
 * Maps store SKUs to purchase types and keeps a reverse index from each type to its SKUs, which
 * setSkus rebuilds.
 */
package com.lorlatia.gtp.common.models;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseSkus
{
	public static final String TYPE_CURRENCY = "currency";
	public static final String TYPE_QUEST = "quest";
	public static final String TYPE_TASK = "task";
	public static final String TYPE_RESTORE = "restore";

	private HashMap<String, String> mSkus = new HashMap<String, String>();
	private HashMap<String, ArrayList<String>> mSkusByCategory;
	
	public PurchaseSkus(HashMap<String, String> skus)
	{
		setSkus(skus);
	}
	
	public void setSkus(HashMap<String, String> skus)
	{
		// Keeps the caller's map itself, not a copy, so later edits to it reach getSkuType but not
		// the type index until setSkus runs again.
		mSkus = skus;
		mSkusByCategory = new HashMap<String, ArrayList<String>>();
		String key, value;
		for (String sku : mSkus.keySet())
		{
			key = sku;
			value = mSkus.get(key);
			// For example, {a: currency, b: currency, c: quest} gives currency → [a, b] and quest
			// → [c], in HashMap iteration order.
			if (!mSkusByCategory.containsKey(value))
			{
				mSkusByCategory.put(value, new ArrayList<String>());
			}
			mSkusByCategory.get(value).add(key);
		}
	}
	
	public String getSkuType(String sku)
	{
		if (!mSkus.containsKey(sku))
		{
			// Any SKU not in the map counts as a restore.
			return TYPE_RESTORE;
		}

		return mSkus.get(sku);
	}

	public ArrayList<String> getAllSkus()
	{
		return new ArrayList<String>(mSkus.keySet());
	}

	public ArrayList<String> getSkusForType(String type)
	{
		if (mSkusByCategory.containsKey(type))
		{
			// Returns the index's own list, so a caller's edits change it. Unknown types get a
			// fresh empty list.
			return mSkusByCategory.get(type);
		}
		else
		{
			return new ArrayList<String>();
		}
	}

	public String getSkuForTpe(String type)
	{
		ArrayList<String> skus = getSkusForType(type);
		// Returns the first SKU in iteration order, or null when the type has none.
		return (skus.size() > 0) ? skus.get(0) : null;
	}

}
