package com.fentedex.news.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the account broadcast (com.transsnet.news.ACCOUNTINFO_BROADCAST) to a listener: with an
 * account now logged in it calls onLogin, otherwise onLogout.
 */
public class AccountReceiver extends BroadcastReceiver {
    public Context context;
    private final AccountManager.AccountListener listener;

    public AccountReceiver(Context context, AccountManager.AccountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AccountManager.getInstance().getAccount() != null) {
            listener.onLogin();
        } else {
            listener.onLogout();
        }
    }
}
