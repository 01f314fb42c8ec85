// Stand-in for the outside account sign-in service that auth.AccountManager talks to. Sign-in
// services are not rebuilt: this one always answers "logged out" and never signs anyone in.
package com.fentedex.standin;

import android.accounts.Account;
import android.app.Activity;

public final class SignInService {
    public interface Callback {
        void onResult(Account account);
    }

    /** The signed-in account: always none. */
    public static Account getSignedInAccount() {
        return null;
    }

    /** Sign-in is not available: answers with no account. */
    public static void signIn(Activity activity, Callback callback) {
        callback.onResult(null);
    }

    public static void signOut() {
    }
}
