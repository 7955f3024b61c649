/*
 * Reports an update check: version details, null when there is no data, or failure.
 */
package com.obtavex.australianheadlines.network;

import com.obtavex.australianheadlines.model.Contact;

public interface VersionCallback {
    void onSuccess(Contact contact);

    void onFailure();
}
