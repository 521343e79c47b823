/*
 * STAND-IN for Twitter4J 2.0's twitter4j.http.RequestToken, made by the stand-in twitter4j.Twitter.
 * Only the members com.jallaria.twitter.TwitterCheckerAgent and the stand-in Twitter call.
 */
package twitter4j.http;

public class RequestToken {

    private String token;
    private String authorizationURL;

    public RequestToken(String token, String authorizationURL) {
        this.token = token;
        this.authorizationURL = authorizationURL;
    }

    public String getToken() {
        return token;
    }

    public String getAuthorizationURL() {
        return authorizationURL;
    }
}
