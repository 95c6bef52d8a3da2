/*
 * Stand-in for the in-app billing inventory, part of the billing stand-in (see IabHelper): the
 * store is not reached, so it holds no purchase.
 */
package com.lanlenix.throne.screenlock.util;

public class Inventory {

	public boolean hasPurchase(String sku) {
		return false;
	}
}
