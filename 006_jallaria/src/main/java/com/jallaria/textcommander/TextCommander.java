/*
 * Turns a short text command, mostly Korean phrases, into one Remocon call. doCommand strips
 * whitespace and lower-cases the text. It then tests the text against a chain of matcher methods
 * in a fixed order and sends the command of the first one that matches. Text that no matcher
 * accepts is only printed.
 */
package com.jallaria.textcommander;

import org.bellera.remocon.Remocon;

/**
 * Commands wrapper<br>
 * START: TV, Audio (robotcleaner, fan, heater, )
 */
public class TextCommander {
    
    private Remocon remocon = null;
    
    public TextCommander(Remocon remocon) {
        this.remocon = remocon;
    }
    
    /**
     * Example: " TV 켜\n" becomes "TV켜" and then "tv켜"; isTvOn matches and the TV toggle is sent. A
     * null command throws NullPointerException in trim, and exceptions from Remocon or the sleep
     * propagate to the caller.
     */
    public void doCommand(String c) throws Exception {
        String s = trim(c);
        // Lower-casing lets Latin parts such as "TV" or "Audio" match the lower-case prefixes
        // below, and it leaves Hangul unchanged.
        s = s.toLowerCase();
        // Branches are tested top to bottom, so when two matchers accept the same text the earlier
        // branch wins. On and off share one toggle here, so the TV changes state whichever phrase
        // is used.
        if (isTvOn(s) || isTvOff(s)) {
            remocon.sendTVLGToggle();
        } else if (isAudioOn(s)) {
            remocon.sendAudioSamsungOn();
        } else if (isAudioOff(s)) {
            remocon.sendAudioSamsungOff();
        } else if (isAirconOn(s)) {
            remocon.sendAirconLGOn();            
        } else if (isAirconOff(s)) {
            remocon.sendAirconLGOff();
        } else if (isCleanerOn(s)) {
            remocon.sendRobotcleanerRobokingStart();
        } else if (isCleanerOff(s)) {
            remocon.sendRobotcleanerRobokingStop();
        } else if (isCleanerCharge(s)) {
            remocon.sendRobotcleanerRobokingCharge();
        } else if (isFanOn(s)) {
            remocon.sendFanShinilOn();
        } else if (isFanOff(s)) {
            remocon.sendFanShinilOff();
        } else if (isHotFanOn(s)) {
            // This is the same toggle as the off branch below, so sending it while the unit is
            // already on turns it off.
            remocon.sendTempia_Power_Toggle();
        } else if (isHotFanOff(s)) {
            remocon.sendTempia_Power_Toggle();
        } else if (isWinterMateStart(s)) { 
            // Sends the same step command twice with a 500 ms pause, so one start means two step
            // presses, and the pause blocks the calling thread.
            remocon.sendWinterMate_Hot_Step();
            Thread.sleep(500);
            remocon.sendWinterMate_Hot_Step();
        } else if (isWinterMateStop(s)) {
            remocon.sendWinterMate_Off();
        } else if (isWinterMateSwing(s)) {
            remocon.sendWinterMate_Swing_Toggle();
        } else if (isMorningSensePowerToggle(s)) {
            remocon.sendMorningSense_Power_Toggle();
        } else if (isMorningSenseSwing(s)) {
            remocon.sendMorningSense_Swing_Toggle();
        } else {
            // Prints the original, untrimmed text and sends nothing.
            System.out.println("unknown command : " + c);
        }
    }
    
    /**
     * Matches only at the start of the trimmed, lower-cased text.
     */
    boolean isMorningSensePowerToggle(String s) {
        if (s.startsWith("모닝센스전원")) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isMorningSenseSwing(String s) {
        if (s.startsWith("모닝센스회전") || s.startsWith("모닝센스대전")) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isWinterMateStart(String s) {
        // Mixes startsWith and indexOf. The indexOf forms match the phrase anywhere in the text,
        // so extra leading words are allowed for those spellings only. Dropping the first letter,
        // as in "intermate시작", also lets "wintermate시작" match.
        if (s.startsWith("윈터메이트시작")
                || s.startsWith("winternight시작")
                || s.indexOf("intermate시작") != -1
                || s.indexOf("intermake시작") != -1
                || s.indexOf("winter메이트시작") != -1
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isWinterMateStop(String s) {
        if (s.startsWith("윈터메이트그만")
                || s.indexOf("intermate그만") != -1
                || s.indexOf("intermake그만") != -1
                || s.indexOf("internight그만") != -1) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Accepts many spellings of the same swing command; a new spelling is added as one more clause
     * in this chain.
     */
    boolean isWinterMateSwing(String s) {
        if (s.startsWith("윈터메이트회전")
                ||s.startsWith("윈터나이츠회전")
                || s.indexOf("intermate회전") != -1
                || s.indexOf("intermake회전") != -1
                || s.startsWith("winternate회전")
                || s.indexOf("intermate회장") != -1
                || s.indexOf("internal도대전") != -1
                || s.indexOf("winterface회전") != -1
                || s.indexOf("wintermake회장") != -1
                || s.indexOf("winternight외전") != -1
                || s.indexOf("wintermake대전") != -1    
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isHotFanOn(String s) {
        if (s.startsWith("온풍기시작")) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isHotFanOff(String s) {
        if (s.startsWith("온풍기그만")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Each matcher returns true when any listed prefix begins the text, and anything after the
     * prefix is ignored, so "청소기켜줘" still matches.
     */
    boolean isCleanerOn(String s) {
        if (s.startsWith("청소기틀어")
                || s.startsWith("청소기켜")
                || s.startsWith("청소기시작")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isCleanerOff(String s) {
        if (s.startsWith("청소기꺼")
                || s.startsWith("청소기멈춰")
                || s.startsWith("청소기그만")
                || s.startsWith("청소기중지")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isCleanerCharge(String s) {
        if (s.startsWith("청소기충전")
                || s.startsWith("청소기밥")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isFanOn(String s) {
        if (s.startsWith("선풍기틀어")
                || s.startsWith("선풍기켜")
                || s.startsWith("선풍기트러")
                || s.startsWith("선풍기시작")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isFanOff(String s) {        
        if (s.startsWith("선풍기그만")
                || s.startsWith("선풍기꺼")
                || s.startsWith("선풍기스톱")
                || s.startsWith("선풍기스탑")
                || s.startsWith("선풍기중지")
                ) {
            return true;
        } else {
            return false;
        }        
    }
    
    boolean isAirconOn(String s) {
        if (s.startsWith("에어컨틀어")
                || s.startsWith("에어컨켜")
                || s.startsWith("에어콘틀어")
                || s.startsWith("에어콘켜")
                || s.startsWith("에어컨시작")
                || s.startsWith("에어콘시작")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isAirconOff(String s) {
        if (s.startsWith("에어컨꺼")
                || s.startsWith("에어컨그만")
                || s.startsWith("에어컨거")
                || s.startsWith("에어콘틀어")
                || s.startsWith("에어콘켜")
                || s.startsWith("에어컨중지")
                || s.startsWith("에어콘중지")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Prefixes can be Latin, such as "audioqueue", because the input is lower-cased first.
     */
    boolean isAudioOn(String s) {
        if (s.startsWith("오디오켜")
                || s.startsWith("audioqueue")
                || s.startsWith("오디오클럽")
                || s.startsWith("오디오시작")
                || s.startsWith("audio시작") 
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isAudioOff(String s) {
        if (s.startsWith("오디오꺼")
                || s.startsWith("audio꺼")
                || s.startsWith("오디오그만") 
                || s.startsWith("오디오중지")
                || s.startsWith("audio그만") 
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isTvOn(String s) {
        if (s.startsWith("tv켜") 
                || s.startsWith("tv시작")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean isTvOff(String s) {
        if (s.startsWith("tv꺼") 
                || s.startsWith("tv중지")
                || s.startsWith("tv그만")
                ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Removes every space, carriage return, line feed and tab anywhere in the string, not just at
     * the ends, so "tv 켜" and "tv켜" compare equal. Other whitespace, such as non-breaking spaces,
     * is kept.
     */
    private String trim(String s) {
        StringBuffer sb = new StringBuffer();
        int size = s.length();
        for (int i = 0; i < size; i++) {
            char c = s.charAt(i);
            if (c == ' '
                    || c == '\r'
                    || c == '\n'
                    || c == '\t'
                    ) {
                continue;
            }
            sb.append(c);
        }
        String s2 = sb.toString();
        return s2;
    }
}
