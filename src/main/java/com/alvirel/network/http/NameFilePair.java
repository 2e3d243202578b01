package com.alvirel.network.http;

import java.io.File;

/**
 * One file part of a NetConnection upload.
 */
public class NameFilePair {
    public String key;
    public File value;

    public NameFilePair(String key, File value) {
        this.key = key;
        this.value = value;
    }
}
