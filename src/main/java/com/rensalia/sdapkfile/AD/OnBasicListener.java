/*
 * Callback carrying a success flag and a message that callers show as a toast.
 */
package com.rensalia.sdapkfile.AD;

public interface OnBasicListener {
    void result(boolean isSuccess, String msg);
}
