/*
 * Delivers a request's outcome: a parsed, possibly empty, list, or a failure with no detail.
 */
package com.obtavex.australianheadlines.network;

import java.util.List;

public interface ListCallback {
    void onSuccess(List result);

    void onFailure();
}
