/*
 * Keeps the JavaHome user records (UserInfo) in a database through Hibernate. Every public method
 * reads or writes users through two private helpers, find and write. Each call to a helper opens
 * its own short session and closes it. All sessions come from one static SessionFactory, which is
 * built the first time a helper needs it. Changes re-read the user by id, set fields, then save
 * the whole object again.
 */
package com.jallaria.javahome.service;

import com.jallaria.javahome.protocol.UserInfo;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bellera.loginservice.LoginException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/** the JavaHome users (UserInfo) through Hibernate: ./hibernate.cfg.xml, one SessionFactory for all */
public class HiberCenter {
    private static Configuration config;
    private static SessionFactory factory;
    private static final SecureRandom random = new SecureRandom();

    /**
     * Built lazily on first use from hibernate.cfg.xml, resolved against the working directory.
     * The method is synchronized, so callers racing on the first call still build only one
     * factory.
     */
    private static synchronized SessionFactory getSessionFactory(){
        if(factory == null){
            config = new Configuration().configure(new File("hibernate.cfg.xml"));
            factory = config.buildSessionFactory();
        }
        return factory;
    }

    /** saves, updates or deletes the user in one transaction */
    private void write(UserInfo u, boolean delete){
        // Closing the session in finally releases it even when delete, saveOrUpdate or commit
        // throws.
        Session s = getSessionFactory().openSession();
        try{
            Transaction tx = s.beginTransaction();
            if(delete) s.delete(u); else s.saveOrUpdate(u);
            tx.commit();
        }finally{
            s.close();
        }
    }

    /**
     * setMaxResults(1) makes uniqueResult return the first match, or null when none, instead of
     * throwing when several rows match. The value is bound as a parameter, but property is spliced
     * into the HQL text, so callers pass a mapped property name such as "id".
     */
    private UserInfo find(String property, String value){
        Session s = getSessionFactory().openSession();
        try{
            return (UserInfo)s.createQuery("from UserInfo where "+property+" = :v").setParameter("v", value).setMaxResults(1).uniqueResult();
        }finally{
            s.close();
        }
    }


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
        write(userInfo, false);
    }

    public boolean hasUser(String id){
        return getUserInfo(id) != null;
    }

    public boolean hasUser(UserInfo u){
        String id = u.getId();
        return hasUser(id);
    }

    /**
     * This runs two separate transactions, and each one re-reads the user.
     */
    public void updateLastLogin(String id, String ip){
        updateLastClientIp(id, ip);
        updateLastLoginDatetime(id);
    }

    public void updateLastClientIp(String id, String ip){
        UserInfo u = getUserInfo(id);
        u.setLastClientIp(ip);
        write(u, false);
    }

    private String getDatetimeString(long ms){
        Date date = new Date(ms);
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
        String s = format.format(date);
        return s;
    }

    private String getDatetimeString(){
        long now = System.currentTimeMillis();
        return getDatetimeString(now);
    }

    public void updateLastLoginDatetime(String id){
        UserInfo u = getUserInfo(id);
        long now = System.currentTimeMillis();
        u.setLastLoginDatetime(getDatetimeString(now));
        u.setLastLoginMs(String.valueOf(random.nextLong() & Long.MAX_VALUE));
        write(u, false);
    }

    public void deleteUser(String id){
        UserInfo u = getUserInfo(id);
        // An id with no stored user is ignored.
        if(u != null) write(u, true);
    }

    public void changePassword(String id, String password){
        UserInfo u = getUserInfo(id);
        u.setPassword(password);
        write(u, false);
    }

    /**
     *
     * @param pn hand phone number
     * @return null if the phone number is not registered
     */
    public UserInfo getUserInfoByHandPhoneNumber(String pn){
        return find("handPhone", pn);
    }

    public UserInfo getUserInfo(String id){
        return find("id", id);
    }

    public void updateMode(UserInfo info, String mode) throws LoginException {
        // The password in info is checked against the stored record, not trusted. An unknown id
        // and a wrong password both raise the same LoginException.
        UserInfo u = getUserInfo(info.getId());
        if(u == null || !u.isSamePassword(info.getPassword())){
            throw new LoginException("login failed: id="+info.getId());
        }
        u.setMode(mode);
        write(u, false);
    }

}
