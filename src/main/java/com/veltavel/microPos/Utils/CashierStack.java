package com.veltavel.microPos.Utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Process-wide singleton. exitCashier finishes every registered activity and then empties the
 * list.
 */
public class CashierStack {

	public ArrayList<Activity> cashierActivity = new ArrayList<Activity>();

	public static CashierStack stack = new CashierStack();

	public static CashierStack getInstanse() {

		return stack;
	}

	public void addCashierActivity(Activity ac) {

		this.cashierActivity.add(ac);

	}

	public void exitCashier() {

		for (Activity ac : cashierActivity) {

			ac.finish();

		}

		cashierActivity.clear();

	}

}
