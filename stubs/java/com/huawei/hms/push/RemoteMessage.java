// Stand-in for the Huawei push message (com.huawei.hms.push.RemoteMessage), which no registry serves. Huawei services are not available on this device.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;
    private final Notification notification;

    /** data: the message's data as a JSON object text. */
    public RemoteMessage(String data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
