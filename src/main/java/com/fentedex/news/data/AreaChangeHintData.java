package com.fentedex.news.data;

/**
 * "Your area changed" hint row at the top of the local channel.
 */
public class AreaChangeHintData extends BaseData {
    @Override
    public int getType() {
        return -15;
    }
}
