/*
 * Counts the mentions of a Twitter account through twitter4j after an OAuth PIN login. The calls
 * must come in order: openAuthorizationURL fetches the request token, setAuthPIN stores the PIN
 * the user read off that page, and the first getMentionCount trades both for an access token.
 * Every counting overload ends in getMentionCount(long), which compares creation times in epoch
 * milliseconds.
 */
package com.jallaria.twitter;

import java.awt.Desktop;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

import org.bellera.twitterchecker.TwitterChecker;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.http.RequestToken;

/**
 * Counts the mentions of the user's Twitter account. The user opens the authorization page, and gives its PIN.
 */
public class TwitterCheckerAgent implements TwitterChecker {

    private Twitter twitter = new Twitter();
    private RequestToken requestToken = null;
    private String pin = null;
    /**
     * Set only after the access-token exchange returns, so a failed exchange is tried again on the
     * next count.
     */
    private boolean authorized = false;

    public void openAuthorizationURL() throws Exception {
        requestToken = twitter.getOAuthRequestToken();
        String url = requestToken.getAuthorizationURL();
        System.out.println("Twitter authorization URL: " + url);
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(new URI(url));
        }
    }

    public void setAuthPIN(String pin) {
        this.pin = pin;
    }

    public int getMentionCount() throws Exception {
        return getMentionCount(0L);
    }

    public int getMentionCount(Date date) throws Exception {
        return getMentionCount(date.getTime());
    }

    /**
     * Synchronized so that concurrent first calls exchange the request token only once.
     */
    public synchronized int getMentionCount(long timeFrom) throws Exception {
        if (!authorized) {
            twitter.getOAuthAccessToken(requestToken, pin);
            authorized = true;
        }
        int count = 0;
        for (Status status : twitter.getMentions()) {
            if (status.getCreatedAt().getTime() >= timeFrom) {
                count++;
            }
        }
        return count;
    }

    public int getMentionCountToday() throws Exception {
        // Moves the default-zone clock back to midnight, so 15:42:10.123 becomes 00:00:00.000 of
        // the same day.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return getMentionCount(today.getTime());
    }
}
