/*
 * Lets presenters show short messages on whatever screen implements it.
 */
package com.fentedex.common.mvpbase;

public interface BaseView {
    void showToast(String text);
}
