// Stand-in for the Facebook SDK's GameRequestContent: an invite message and its recipients.
package com.facebook.share.model;

import java.util.List;

/**
 * Unlike the SDK class, this stub keeps the message and recipients but has no getters to read them
 * back.
 */
public final class GameRequestContent {
    private final String message;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        recipients = builder.recipients;
    }

    public static class Builder {
        private String message;
        private List<String> recipients;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
