/*
 * Serializable account record exchanged with the server: it holds the login id and password plus
 * contact, registration and last-login details, all kept as strings except seq. Helper methods
 * compare a candidate password or phone number with the stored value. Other helpers write the
 * registration time and client address into both the registration and last-login fields at once.
 * toString joins every field except seq with commas.
 */
package com.jallaria.javahome.protocol;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfo implements Serializable {

    /**
     * seq stays -1 until setSeq assigns a value.
     */
    private int seq=-1;
    private String id;
    private String password;
    private String name;
    private String IdCardNumber;
    private String handPhone;
    private String email1;
    private String email2;
    private String lastClientIp;
    private String RegisterClientIp;
    private String lastLoginDatetime;
    private String registerDatetime;
    private String lastLoginMs;
    private String mode;
    private String productSerial;

    @Override
    public String toString() {
        String s = id+", "+password+", "+name+", "+IdCardNumber+", "+handPhone+", "+email1+", "+email2+", "+lastClientIp+", "+RegisterClientIp+", "+lastLoginDatetime+", "+registerDatetime+", "+lastLoginMs+", "+mode+", "+productSerial;
        return s;
    }

    public UserInfo() {
    }

    public UserInfo(String id) {
        this.id = id;
    }

    public UserInfo(String id, String password) {
        this.id = id;
        this.password = password;
    }

    /**
     * Returns false when no phone is stored; otherwise this is an exact equals check, so the
     * argument must be hyphen-free to match a number stored through setHandPhone.
     */
    public boolean isSameHandPhoneNumber(String testPhoneNumber) {
        if(handPhone==null)
            return false;
        if(handPhone.equals(testPhoneNumber)) {
            return true;
        }
        return false;
    }

    public String getLastLoginMs() {
        return lastLoginMs;
    }

    public void setLastLoginMs(String lastLoginMs) {
        this.lastLoginMs = lastLoginMs;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Both datetime fields get the same local time, formatted as year/month/day-hour:minute:second
     * on a 24-hour clock.
     */
    public void initDatetimeForInsertUserInfo() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
        String s = format.format(date);
        setRegisterDatetime(s);
        setLastLoginDatetime(s);
    }

    /**
     * The same address fills both the registration and last-client fields, just as
     * initDatetimeForInsertUserInfo does for the two timestamps.
     */
    public void initClientIpForInsertUserInfo(String clientIp) {
        setRegisterClientIp(clientIp);
        setLastClientIp(clientIp);
    }

    public String getRegisterClientIp() {
        return RegisterClientIp;
    }

    public void setRegisterClientIp(String RegisterClientIp) {
        this.RegisterClientIp = RegisterClientIp;
    }

    public String getLastClientIp() {
        return lastClientIp;
    }

    public void setLastClientIp(String lastClientIp) {
        this.lastClientIp = lastClientIp;
    }

    public String getLastLoginDatetime() {
        return lastLoginDatetime;
    }

    public void setLastLoginDatetime(String lastLoginDatetime) {
        this.lastLoginDatetime = lastLoginDatetime;
    }

    public String getRegisterDatetime() {
        return registerDatetime;
    }

    public void setRegisterDatetime(String registerDatetime) {
        this.registerDatetime = registerDatetime;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail2() {
        return email2;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    /**
     * equals is called on the stored password, so password must be set before this is used; a null
     * argument just returns false.
     */
    public boolean isSamePassword(String testPassword) {
        if(password.equals(testPassword))
            return true;
        return false;
    }

    public String getHandPhone() {
        return handPhone;
    }

    public void setHandPhone(String phone) {
        // Every hyphen is removed before storing, e.g. "12-34" becomes "1234"; replaceAll is
        // called on the argument, so phone must not be null.
        phone = phone.replaceAll("-", "");
        this.handPhone = phone;
    }

    public String getIdCardNumber() {
        return IdCardNumber;
    }

    public void setIdCardNumber(String IdCardNumber) {
        this.IdCardNumber = IdCardNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getProductSerial() {
        return productSerial;
    }

    public void setProductSerial(String productSerial) {
        this.productSerial = productSerial;
    }
}
