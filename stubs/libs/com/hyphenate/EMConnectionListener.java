/*
 * Stand-in for the Hyphenate chat client's connection listener.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
