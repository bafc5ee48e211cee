// Stand-in for Firebase Cloud Messaging (a Google service): one push message with its
// notification text, or with no notification part (a data-only message) when that text is null.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String body) {
        notification = body == null ? null : new Notification(body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
