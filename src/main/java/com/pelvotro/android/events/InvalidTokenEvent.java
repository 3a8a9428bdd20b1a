/*
 * Payload-free bus event that DefaultCallback posts when an error reply reports a token error.
 */
package com.pelvotro.android.events;

public class InvalidTokenEvent {
    public InvalidTokenEvent() {
    }
}
