/*
 * Collects the url of each MicroblogVO into a new list, keeping the order; a null list throws
 * NullPointerException in the loop.
 */
package com.fentedex.news.microblog.util;

import com.fentedex.news.data.MicroblogVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo urls of a micro-blog post.
 */
public class ImageUrlUtils {
    public static List<String> toUrlList(List<MicroblogVO> photos) {
        List<String> urls = new ArrayList<>();
        for (MicroblogVO photo : photos) urls.add(photo.url);
        return urls;
    }
}
