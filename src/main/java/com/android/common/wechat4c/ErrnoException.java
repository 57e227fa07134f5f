package com.android.common.wechat4c;

/**
 * Error of the WeChat cleaner, with its code (401: path not found, 402: not a file) in the message.
 */
public class ErrnoException extends Exception {

    public ErrnoException(int errno, String message) {
        super(errno + ": " + message);
    }
}
