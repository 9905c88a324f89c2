/*
 * Stand-in for Google Play services' GoogleApiClient: with no Play services host to bind to,
 * connect() always succeeds. As with the real client, the connection result is delivered
 * asynchronously: onConnected(null) is posted to the main looper. The client keeps its Context
 * so that APIs such as LocationServices.FusedLocationApi can reach system services.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    /** Receives connection state changes. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Receives connection failures (never reported by this stand-in). */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Builds a {@link GoogleApiClient}. */
    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("Null context is not permitted.");
            }
            this.context = context;
        }

        public Builder addApi(Api api) {
            if (api == null) {
                throw new NullPointerException("Api must not be null");
            }
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            if (listener == null) {
                throw new NullPointerException("Listener must not be null");
            }
            connectionCallbacks.add(listener);
            return this;
        }

        /** Failures are never reported, so the listener is not kept. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean connecting;
    private boolean connected;
    // Bumped by every disconnect, so a connect posted before it is dropped.
    private int generation;

    GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
    }

    /**
     * Starts connecting. Does nothing while already connected or connecting; otherwise the client
     * becomes connected and onConnected(null) is called on every ConnectionCallbacks from the
     * main looper, unless disconnect() is called first.
     */
    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final int expected = generation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ConnectionCallbacks> toNotify;
                synchronized (GoogleApiClient.this) {
                    if (generation != expected || !connecting) {
                        return;
                    }
                    connecting = false;
                    connected = true;
                    toNotify = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
                }
                for (ConnectionCallbacks callbacks : toNotify) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    /** Closes the connection, or cancels a connection still in progress. */
    public synchronized void disconnect() {
        generation++;
        connecting = false;
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** The Context the client was built with; used by the stand-in APIs. */
    public Context getContext() {
        return context;
    }
}
