/*
 * STAND-IN for Twitter4J's twitter4j.Status (a tweet), made by the stand-in twitter4j.Twitter from its mentions file.
 * Only the members com.jallaria.twitter.TwitterCheckerAgent calls.
 */
package twitter4j;

import java.util.Date;

public class Status {

    private Date createdAt;

    Status(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
