package com.jallaria.javahome.service;

import com.jallaria.javahome.protocol.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.security.auth.login.Configuration;

import org.bellera.loginservice.LoginException;

public class HiberCenter {
    private Configuration config;


    public static void main(String[] args){
        HiberCenter h = new HiberCenter();
        h.isLoginOk("test", "test2");
    }

    public boolean isLoginOk(String id, String password){
        UserInfo u = getUserInfo(id);
        return u.isSamePassword(password);
    }

    public void isnertUser(String id, String password){
        UserInfo u = new UserInfo(id, password);
        insertUser(u);
    }

    public void insertUser(UserInfo userInfo){
        
    }

    public boolean hasUser(String id){
        return true;
    }

    public boolean hasUser(UserInfo u){
        String id = u.getId();
        return hasUser(id);
    }

    public void updateLastLogin(String id, String ip){
        updateLastClientIp(id, ip);
        updateLastLoginDatetime(id);
    }

    public void updateLastClientIp(String id, String ip){
        
    }

    private String getDatetimeString(long ms){
        Date date = new Date(ms);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
        String s = format.format(date);
        return s;
    }

    private String getDatetimeString(){
        long now = System.currentTimeMillis();
        return getDatetimeString(now);
    }

    public void updateLastLoginDatetime(String id){
        
    }

    public void deleteUser(String id){
        
    }

    public void changePassword(String id, String password){
        
    }

    /**
     *
     * @param pn hand phone number
     * @return null if the phone number is not registered
     */
    public UserInfo getUserInfoByHandPhoneNumber(String pn){
        return null;
    }

    public UserInfo getUserInfo(String id){
        return null;
    }

    public void updateMode(UserInfo info, String mode) throws LoginException {

    }

}
