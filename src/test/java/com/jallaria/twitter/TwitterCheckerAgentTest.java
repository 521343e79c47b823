/*
 * Resets ./twitter and writes one mention dated two days back. It then checks that
 * TwitterCheckerAgent counts nothing under a wrong PIN, and counts correctly once given the PIN
 * taken from the authorization page the agent wrote. mention appends timestamped lines, so the
 * counts grow as lines are added.
 */
package com.jallaria.twitter;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Mentions counted from the Twitter stand-in (./twitter/mentions.txt), after authorizing with the page's PIN. */
public class TwitterCheckerAgentTest {

    static void mention(Date at, String text) throws Exception {
        FileWriter w = new FileWriter("twitter/mentions.txt", true);
        w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at) + " " + text + "\n");
        w.close();
    }

    @Test(timeout = 20000)
    public void newMentionIsCountedOnlyWithTheRightPin() throws Exception {
        new File("twitter").mkdirs();
        // Clearing the folder removes earlier runs' authorization pages, so the page found below
        // is from this run.
        for (File f : new File("twitter").listFiles())
            f.delete();
        mention(new Date(System.currentTimeMillis() - 2 * 86400000L), "@jhome old");
        // as JavaHomeFrame.getTwitterChecker does: open the authorization page, give its PIN
        TwitterCheckerAgent checker = new TwitterCheckerAgent();
        checker.openAuthorizationURL();
        checker.setAuthPIN("0000000x");
        try {
            checker.getMentionCount();
            fail("wrong PIN accepted");
        } catch (Exception e) {
        }
        File page = new File("twitter").listFiles((d, n) -> n.startsWith("authorize-"))[0];
        // The PIN is the run of digits inside <b>...</b>; the (?s) flag lets the pattern span line
        // breaks.
        String pin = new String(Files.readAllBytes(page.toPath())).replaceAll("(?s).*<b>(\\d+)</b>.*", "$1");
        checker.setAuthPIN(pin);
        assertEquals(1, checker.getMentionCount());
        assertEquals(0, checker.getMentionCountToday());
        // The stamp is cut to the second, so a mention written now is still later than a time one
        // second back.
        long before = System.currentTimeMillis() - 1000;
        mention(new Date(), "@jhome 불 켜줘");
        assertEquals(1, checker.getMentionCountToday());
        assertEquals(1, checker.getMentionCount(before));
        assertEquals(2, checker.getMentionCount());
    }
}
