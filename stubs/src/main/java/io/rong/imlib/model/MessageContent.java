// Stands in for the RongCloud IM SDK (not served by any registry here): the content of a message. A type carries
// a @MessageTag, encodes itself to bytes and has a constructor taking those bytes, which the server decodes with.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
