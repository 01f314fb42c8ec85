/*
 * Forwards a successful login to MainActivity so the drawer's account views are rebuilt. A logout
 * leaves the screen unchanged.
 */
package com.fentedex.news.activity;

import com.fentedex.news.auth.AccountManager;

final class AccountRefreshListener implements AccountManager.AccountListener {
    final MainActivity activity;

    AccountRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        activity.refreshAccountUi();
    }

    @Override
    public void onLogout() {

    }
}
