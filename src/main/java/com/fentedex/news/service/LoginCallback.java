/*
 * Reports the outcome of a login as the account together with a success flag.
 */
package com.fentedex.news.service;

import android.accounts.Account;

public interface LoginCallback {
    void onLoginResult(Account account, boolean success);
}
