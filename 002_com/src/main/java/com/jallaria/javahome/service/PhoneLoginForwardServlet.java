/*
 * Sends phone users to their JavaHome page. A request that carries an id is treated as a smart
 * phone and must pass an id and password check. A request with only a phone number is treated as a
 * feature phone and is looked up by that number. In both cases the stored UserInfo decides whether
 * the user is redirected to their home address or shown a memo page.
 */
package com.jallaria.javahome.service;

import com.jallaria.javahome.protocol.UserInfo;
import com.jallaria.mobile.mas.MasPage;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.MobilePageOutput;
import org.cydalor.mobile.MobileRequest;

public class PhoneLoginForwardServlet extends HttpServlet{
    private HiberCenter center = new HiberCenter();

    public PhoneLoginForwardServlet(){
    }


    /**
     * The result is false only when id is null or empty and a phone number is present. For
     * example, id "" with pn "0101" means a feature phone. Every other combination, including no
     * id and no number, goes the smart-phone way.
     */
    private boolean isSmartPhone(String id, String pw, String pn){
        boolean isSmartPhone = true;
        if(id==null || id.equals("")){
            if(pn!=null && !pn.equals("")){
                isSmartPhone = false;
            }
        }

        return isSmartPhone;
    }

    public void doGet(HttpServletRequest request, HttpServletResponse res) throws IOException{

        // The container must pass a MobileRequest. In the same way, each page written below
        // expects the response stream to be a MobilePageOutput.
        MobileRequest req = (MobileRequest) request;
        String id = req.getParameter("id");
        String pw = req.getParameter("pw");
        String pn = req.getPhoneNumber();

        System.out.println("pn="+pn);
        boolean isSmartPhone = isSmartPhone(id, pw, pn);

        if(isSmartPhone){
            System.out.println("smart phone = "+req.getHeader("User-Agent"));
            doSmartPhone(req, res);
        }else{
            System.out.println("feature phone = "+pn);
            doFeaturePhone(req, res);
        }
    }

    private void doFeaturePhone(MobileRequest req, HttpServletResponse res) throws IOException{
        String pn = req.getPhoneNumber();
        String pw = req.getParameter("pw");

        // The only check is that the phone number is registered. No password is compared on this
        // path.
        UserInfo info = center.getUserInfoByHandPhoneNumber(pn);
        if(info==null){
            MobilePage m = new MasPage();
            m.addMemo("homeportal.example");
            m.addMemo("사용자 등록이 되지 않은 휴대폰입니다.");
            MobilePageOutput out = (MobilePageOutput)res.getOutputStream();
            out.print(m);
            out.flush();
            out.close();
            return;
        }
        sendRedirect(res, info);
    }

    private void doSmartPhone(MobileRequest req, HttpServletResponse res) throws IOException{
        String id = req.getParameter("id");
        String pw = req.getParameter("pw");
        // The checks run in order: id present, password present, id registered, password correct.
        // Each failure writes a memo page that names the failed check and returns without a
        // redirect.
        if(id==null || id.equals("")){
            MobilePage m = new MasPage();
            m.addMemo("JavaHome");
            m.addMemo("id 값을 찾을 수 없습니다.");
            MobilePageOutput out = (MobilePageOutput)res.getOutputStream();
            out.print(m);
            out.flush();
            out.close();
            return;
        }
        if(pw==null || pw.equals("")){
            MobilePage m = new MasPage();
            m.addMemo("JavaHome");
            m.addMemo("pw 값을 찾을 수 없습니다.");
            MobilePageOutput out = (MobilePageOutput)res.getOutputStream();
            out.print(m);
            out.flush();
            out.close();
            return;
        }

        if(!center.hasUser(id)){
            MobilePage m = new MasPage();
            m.addMemo("JavaHome");
            m.addMemo("등록되지 않은 id 입니다.");
            MobilePageOutput out = (MobilePageOutput)res.getOutputStream();
            out.print(m);
            out.flush();
            out.close();
            return;
        }

        if(!center.isLoginOk(id, pw)){
            MobilePage m = new MasPage();
            m.addMemo("JavaHome");
            m.addMemo("id="+id+"의 암호가 올바르지 않습니다.");
            MobilePageOutput out = (MobilePageOutput)res.getOutputStream();
            out.print(m);
            out.flush();
            out.close();
            return;
        }

        UserInfo info = center.getUserInfo(id);
        System.out.println("PhoneForward: info="+info);
        sendRedirect(res, info);
    }

    /**
     * An empty or null mode redirects over plain HTTP to index.jsp on port 9091 of the user's last
     * client IP, with lastLoginMs as the ms parameter. The "bookmark" mode shows instructions
     * instead. Any other mode writes nothing.
     */
    private void sendRedirect(HttpServletResponse res, UserInfo info) throws IOException{
        String mode = info.getMode();
        if(mode == null || mode.equals("")){
            String ms = info.getLastLoginMs();
            String home_ip = info.getLastClientIp();
            String url = "http://"+home_ip+":9091/javahome/index.jsp?ms="+ms;
            res.sendRedirect(url);
        }else{
            if(mode.equals("bookmark")){

                MobilePage m = new MasPage();
                m.addMemo("JavaHome");
                m.addMemo("현재 이 페이지를 휴대폰에서 북마크하세요.");
                m.addMemo("이제 PC화면에서 북마크 모드를 해제하시고 휴대폰으로 다시 접속하시면 됩니다");
                MobilePageOutput out = (MobilePageOutput)res.getOutputStream();
                out.print(m);
                out.flush();
                out.close();
            }
        }
    }

}
