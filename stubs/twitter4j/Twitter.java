/*
 * STAND-IN for Twitter4J 2.0's twitter4j.Twitter, the client of Twitter's REST API (Twitter can't be reached from
 * here). Only the members com.jallaria.twitter.TwitterCheckerAgent calls. The account lives on this machine: its
 * mentions are the lines of the file -Dtwitter.mentions (default ./twitter/mentions.txt), each
 * "yyyy-MM-dd HH:mm:ss text"; adding a line is someone mentioning the account. The authorization page of a request
 * token is a local HTML file (next to the mentions file) showing the PIN that getOAuthAccessToken wants.
 */
package twitter4j;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import twitter4j.http.RequestToken;

public class Twitter {

    private File mentions = new File(System.getProperty("twitter.mentions", "twitter/mentions.txt")).getAbsoluteFile();
    private Hashtable<String, String> pins = new Hashtable<String, String>();
    private boolean authorized = false;

    public RequestToken getOAuthRequestToken() throws Exception {
        SecureRandom random = new SecureRandom();
        String token = Long.toHexString(random.nextLong());
        String pin = String.format("%07d", random.nextInt(10000000));
        File page = new File(mentions.getParentFile(), "authorize-" + token + ".html");
        page.getParentFile().mkdirs();
        FileWriter w = new FileWriter(page);
        w.write("<html><body>Twitter PIN: <b>" + pin + "</b></body></html>\n");
        w.close();
        pins.put(token, pin);
        return new RequestToken(token, page.toURI().toString());
    }

    public void getOAuthAccessToken(RequestToken requestToken, String pin) throws Exception {
        if (pin == null || !pin.equals(pins.get(requestToken.getToken()))) {
            throw new Exception("401 Unauthorized: wrong PIN");
        }
        authorized = true;
    }

    public List<Status> getMentions() throws Exception {
        if (!authorized) {
            throw new Exception("401 Unauthorized");
        }
        List<Status> list = new ArrayList<Status>();
        if (mentions.exists()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (String line : Files.readAllLines(mentions.toPath())) {
                if (line.length() >= 19) {
                    list.add(new Status(format.parse(line.substring(0, 19))));
                }
            }
        }
        return list;
    }
}
