package com.hd.fly.flashlight3.alerts;

import android.net.Uri;

import com.hd.fly.flashlight3.TestSupport;

import org.robolectric.Shadows;
import org.robolectric.fakes.BaseCursor;

/** The SMS inbox of the phone: only its row count, which the app reads. */
public class SmsInbox extends BaseCursor {
    public static final Uri INBOX = Uri.parse("content://sms/inbox");
    private int count;

    public SmsInbox(int count) {
        this.count = count;
        Shadows.shadowOf(TestSupport.app().getContentResolver()).setCursor(INBOX, this);
    }

    /** A new message arrives: one more row, and the observers of content://sms/ are told. */
    public void receive() {
        count++;
        TestSupport.app().getContentResolver().notifyChange(Uri.parse("content://sms/inbox/" + count), null);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void close() {
    }
}
