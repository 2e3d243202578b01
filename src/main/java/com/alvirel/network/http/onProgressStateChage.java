/*
 * Callback interface with one method that takes the progress as an int.
 */
package com.alvirel.network.http;

/**
 * Upload progress of NetConnection, in percent.
 */
public interface onProgressStateChage {
    void onProgressChage(int progress);
}
