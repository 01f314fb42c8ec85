package com.fentedex.news.service;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image-loading facade looked up through ServiceLocator (App registers one on ImageLoader).
 */
public interface ImageService {
    void loadAvatar(Context context, String url, ImageView imageView, int placeholder, int error);

    void loadImage(Context context, String url, ImageView imageView, int placeholder, int error);
}
