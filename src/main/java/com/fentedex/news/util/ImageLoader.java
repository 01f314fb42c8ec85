/*
 * Loads remote images into ImageViews through Glide, with or without placeholder and error images.
 * It also draws letter avatars straight onto a bitmap canvas, with no network involved.
 */
package com.fentedex.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images with Glide and draws letter avatars.
 */
public final class ImageLoader {
    /**
     * Side of the square avatar bitmap in pixels; the circle radius and text size are each half of
     * it.
     */
    private static final int AVATAR_SIZE = 96;

    /**
     * placeholder shows while loading and error when the load fails; both are drawable resource
     * ids.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** A round avatar showing the given letter(s). */
    public static Bitmap createLetterAvatar(Context context, String letter) {
        Bitmap bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x5C, 0x7C, 0xFA));
        // The circle touches all four edges, so the corners stay transparent in the ARGB_8888
        // bitmap.
        canvas.drawCircle(AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(AVATAR_SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs: ascent -40 and descent 10 give 48 + 15 = 63.
        float baseline = AVATAR_SIZE / 2f - (paint.descent() + paint.ascent()) / 2f;
        // A null letter draws nothing on the circle.
        canvas.drawText(letter == null ? "" : letter.toUpperCase(), AVATAR_SIZE / 2f, baseline, paint);
        return bitmap;
    }
}
