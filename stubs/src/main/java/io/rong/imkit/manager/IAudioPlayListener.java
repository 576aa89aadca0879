// Stands in for the RongCloud IM SDK (not served by any registry here): hears a voice message player's state.
package io.rong.imkit.manager;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
