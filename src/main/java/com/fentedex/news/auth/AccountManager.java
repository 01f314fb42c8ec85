package com.fentedex.news.auth;

import android.accounts.Account;
import android.app.Activity;

import com.fentedex.news.data.AccountInfo;
import com.fentedex.news.service.LoginCallback;
import com.fentedex.standin.SignInService;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's account and session, as reported by the sign-in service (a stand-in that always
 * answers "logged out").
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private final List<AccountListener> listeners = new ArrayList<>();
    private Account account;
    /** Profile of the signed-in user, null when logged out. */
    public AccountInfo accountInfo;
    public final Session session = new Session();

    public interface AccountListener {
        void onLogin();

        void onLogout();
    }

    public final class Session {
        public boolean isLoggedIn() {
            return account != null;
        }
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in account, null when logged out. */
    public Account getAccount() {
        return account;
    }

    /** The signed-in account (its name is the account number), null when logged out. */
    public Account getUser() {
        return account;
    }

    public String getAccountNumber() {
        return account == null ? null : account.name;
    }

    public String getAvatar() {
        return accountInfo == null ? null : accountInfo.avatar;
    }

    /** Reads the account again from the sign-in service. */
    public void refresh() {
        setAccount(SignInService.getSignedInAccount());
    }

    public void refreshSession() {
        refresh();
    }

    public void login(Activity activity, final LoginCallback callback) {
        SignInService.signIn(activity, new SignInService.Callback() {
            @Override
            public void onResult(Account result) {
                setAccount(result);
                if (callback != null) {
                    callback.onLoginResult(result, result != null);
                }
            }
        });
    }

    public void logout() {
        SignInService.signOut();
        setAccount(null);
    }

    public void addListener(AccountListener listener) {
        listeners.add(listener);
    }

    private void setAccount(Account newAccount) {
        boolean wasLoggedIn = account != null;
        account = newAccount;
        if (newAccount == null) {
            accountInfo = null;
        }
        if (wasLoggedIn != (newAccount != null)) {
            for (AccountListener listener : new ArrayList<>(listeners)) {
                if (newAccount != null) {
                    listener.onLogin();
                } else {
                    listener.onLogout();
                }
            }
        }
    }
}
