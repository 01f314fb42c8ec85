package com.fentedex.news.fragment;

import com.fentedex.news.data.BaseResponse;

import io.reactivex.functions.Consumer;

final class ResponseCheckConsumer<T> implements Consumer {
    public static final ResponseCheckConsumer INSTANCE = new ResponseCheckConsumer();

    @Override
    public final void accept(Object value) {
        BaseResponse listBaseResponse = (BaseResponse) value;
        boolean error;
        // Any bizCode other than 10000 throws, so the subscriber receives an error instead of
        // data.
        if (listBaseResponse.bizCode != 10000) {
            error = true;
        } else {
            error = false;
        }

        if (error) {
            throw new RuntimeException("bizCode err");
        }
    }
}
