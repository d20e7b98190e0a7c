/*
 * Reads a JSON document from a URL or from the bundled assets on RxJava's IO scheduler. It reports
 * the text to the MainView on the Android main thread. Success goes to queryJsonSuccess with the
 * original url. Any exception, including a non-200 status, goes to hideLoading.
 */
package com.ixrotra.camera45.ui.mime.main;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Fetches JSON over HTTP (or from the app's assets, for a file:///android_asset/ address) on the IO
 * scheduler and hands it to the view on the main thread.
 */
public class MainPresenterImpl implements MainPresenter {
    private static final int TIMEOUT_MS = 15000;
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final MainView view;

    public MainPresenterImpl(MainView view) {
        this.view = view;
    }

    @Override
    public void queryJson(String url) {
        Observable.fromCallable(() -> download(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> view.queryJsonSuccess(url, json), error -> view.hideLoading());
    }

    private static String download(String url) throws IOException {
        if (url.startsWith(ASSET_PREFIX)) {
            // a document shipped with the app, under src/main/assets
            try (InputStream in = Utils.getApp().getAssets().open(url.substring(ASSET_PREFIX.length()))) {
                return read(in);
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Only 200 counts; any other status is thrown as an IOException, so the error branch
            // hides the loading state.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return read(in);
            }
        } finally {
            // Runs after the body is read and also after a throw, so the connection is released on
            // both paths.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream. The bytes are decoded as UTF-8 only once all
        // are collected, so a multi-byte character split across two reads stays whole.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
