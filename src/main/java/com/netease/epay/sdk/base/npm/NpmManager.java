/*
 * Wires monitoring into OkHttp. attach creates the handler-thread worker and registers an
 * NpmEventListener holding it on the client builder, and start launches that worker.
 * notifyObservers, called from the worker thread, hands each NpmInfo to the observers whose focus
 * URLs it matches. attach must come before start, or start does nothing.
 */
package com.netease.epay.sdk.base.npm;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class NpmManager {

    private NpmWorker worker;

    private List<NpmObserver> observers;

    public void attach(OkHttpClient.Builder httpClientBuilder, NpmCallback callback) {
        worker = new NpmHandlerThread(this, callback);
        httpClientBuilder.eventListener(new NpmEventListener(worker));
    }

    public void start() {
        if (worker != null) {
            worker.startWorker();
        }
    }

    public boolean isRunning() {
        return worker != null && worker.isRunning();
    }

    public void addObserver(NpmObserver observer) {
        if (observer == null) {
            return;
        }
        // The lock is the class object, so all NpmManager instances share it for their observer
        // lists.
        synchronized (NpmManager.class) {
            if (observers == null) {
                observers = new ArrayList<>();
            }
            observers.add(observer);
        }
    }

    public void removeObserver(NpmObserver observer) {
        synchronized (NpmManager.class) {
            if (observers != null && observer != null) {
                observers.remove(observer);
            }
        }
    }

    public void notifyObservers(NpmInfo info) {
        if (info == null) {
            return;
        }
        synchronized (NpmManager.class) {
            if (observers != null) {
                for (NpmObserver observer : observers) {
                    if (matchesUrl(observer, info.url)) {
                        observer.onNpmInfo(info);
                    }
                }
            }
        }
    }

    private boolean matchesUrl(NpmObserver observer, String url) {
        List<String> focusUrls = observer.focusUrls();
        // Matching is by substring: a focus of "/pay.htm" matches a url "/api/pay.htm?id=1", while
        // a null url or focus list never matches.
        if (url == null || focusUrls == null) {
            return false;
        }
        for (String focus : focusUrls) {
            if (url.contains(focus)) {
                return true;
            }
        }
        return false;
    }
}
