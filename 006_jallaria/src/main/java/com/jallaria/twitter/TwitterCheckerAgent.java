package com.jallaria.twitter;

import java.util.Date;

import org.bellera.twitterchecker.TwitterChecker;

public class TwitterCheckerAgent implements TwitterChecker {

    public void openAuthorizationURL() throws Exception {
        throw new UnsupportedOperationException("issue 14");
    }

    public void setAuthPIN(String pin) {
    }

    public int getMentionCount() throws Exception {
        return getMentionCount(0L);
    }

    public int getMentionCount(Date date) throws Exception {
        return getMentionCount(date.getTime());
    }

    public int getMentionCount(long timeFrom) throws Exception {
        throw new UnsupportedOperationException("issue 14");
    }

    public int getMentionCountToday() throws Exception {
        throw new UnsupportedOperationException("issue 14");
    }
}
