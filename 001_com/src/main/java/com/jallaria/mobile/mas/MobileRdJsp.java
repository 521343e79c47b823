/*
 * Answers a request from the mobile page tree registered as "rd" in the servlet context. The
 * "link" parameter selects a page by title through PageManager; without it the root page is used.
 * If there is no tree or no matching page, a MasPage with a "null for" memo is used instead. A
 * page that holds a Command is cleared and given a memo with the result of sending that command to
 * the "rd" MpetClient, along with the caller's phone number and telecom, or an error notice. The
 * chosen page is then written to the response stream.
 */
package com.jallaria.mobile.mas;

import com.jallaria.servlet.JallariaServletContext;
import com.jallaria.uservletgate.server.JallariaHttpServletRequest;
import com.jallaria.uservletgate.server.JallariaHttpServletResponse;
import com.jallaria.uservletgate.server.MobileGateServer;
import com.jallaria.uservletgate.server.MpetClient;
import com.jallaria.uservletgate.server.PageManager;
import com.jallaria.uservletgate.server.ResponseUtilOutputStream;
import com.jallaria.uservletgate.server.ServerConfig;

import java.io.IOException;
import java.util.Properties;

import org.cydalor.mobile.Command;
import org.cydalor.mobile.MobilePage;

public class MobileRdJsp {

  public static boolean debug = false;

  JallariaHttpServletRequest request = null;
  JallariaHttpServletResponse response = null;
  ServerConfig serverConfig = null;

  public MobileRdJsp(ServerConfig serverConfig, JallariaHttpServletRequest request,
                     JallariaHttpServletResponse response) {
    this.serverConfig = serverConfig;
    this.request = request;
    this.response = response;
  }

  public void process() throws IOException {

    MobilePage mp = null;

    JallariaServletContext ctx = serverConfig.getJallariaServletContext();
    String title = request.getParameter("link");

    if (ctx.hasMobileTreeModel("rd")) {
      MobilePage rootPage = ctx.getMobileTreeModel("rd");
      if (title == null) {
        mp = rootPage;
      }
      else {
        mp = new PageManager(rootPage).getMobilePage(title);
      }
    }

    // This fallback means a page is always written; for example, link=abc with no match gives a
    // page whose memo reads "null for abc".
    if (mp == null) {
      mp = new MasPage();
      mp.addMemo("null for " + title);
    }

    // add part for command
    if (mp.hasCommand()){
      if (debug) System.out.println("MobileRdJsp: process: command를 가지는 MobilePage");
      mp.clear();
      Command command = mp.getCommand();
      if (MobileGateServer.hasMpetClient("rd")){
        MpetClient agent = MobileGateServer.getMpetClient("rd");
        if (debug)System.out.println("MobileRdJsp: process: rd의 MpetClient agent="+agent);
        try{
          Properties p = command.getProperties(request);
          if (debug) System.out.println("MobileRdJsp: process: command의 p="+p);
          // A null agent is reported in a memo rather than causing an exception.
          if (agent == null){
            System.out.println("MobileRdJsp: process: agent is null");
            mp.addMemo("모바일 에이전트를 찾지 못했습니다.");
          }
          else{
            String pn = request.getPhoneNumber();
            // The command's name and the properties taken from the request are passed together
            // with the caller's phone number and telecom; the returned string is shown as a memo.
            String result = agent.command(pn, request.getTelecom(), command.getName(), p);
            mp.addMemo(result);
          }
        }
        catch(Exception e){
          // Any failure while reading the command properties or calling the agent becomes a memo
          // holding the exception text, so the page is still written.
          e.printStackTrace();
          mp.addMemo(e.toString());
        }
      }
      else{
        // When no "rd" client is registered, the page gets a notice that an agent login is needed.
        mp.addMemo("모바일 에이전트 로그인 필요함");
      }
    }

    // The cast requires the response stream to be a ResponseUtilOutputStream, which can print a
    // MobilePage directly.
    ResponseUtilOutputStream out = (ResponseUtilOutputStream) response.
        getOutputStream();
    out.print(mp);
    out.flush();
  }
}
