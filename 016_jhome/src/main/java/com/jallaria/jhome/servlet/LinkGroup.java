/*
 * Builds the fixed menu of device-control links shown on JHomeIndexServlet's default page. Each
 * link is a SimpleLink with a Korean label and a target of the form cmd=<command>&pw=<password>.
 * Clicking a link sends a request back to the servlet, which hands each such cmd to WebCommander.
 */
package com.jallaria.jhome.servlet;

import com.jallaria.web.Html;

import org.cydalor.mobile.SimpleLink;

public class LinkGroup {
    /**
     * The password the caller supplied, copied into every link so that following one passes the
     * servlet's password check again.
     */
    private String pw = null;
    public LinkGroup(String pw) {
        this.pw = pw;
    }
    /**
     * Adds the links in a fixed order, mostly on/off pairs per device plus single power, toggle or
     * swing commands. For example, with pw abc the fan-on link's target is ?cmd=fan_on&pw=abc.
     */
    public void addSimpleLinks(Html m) {
        // A target starting with ? keeps the current page's path and replaces only the query
        // string.
        m.addSimpleLink(new SimpleLink("캐리어 에어컨 전원 ON", "?cmd=carrier_aircon_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("캐리어 에어컨 전원 OFF", "?cmd=carrier_aircon_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("캐리어 에어컨 전원 온오프 40KMBG", "?cmd=carrier_aircon_toggle_40KMBG&pw="+pw));
        m.addSimpleLink(new SimpleLink("신일 에어컨 전원", "?cmd=shinil_aircon_power&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG온풍기켜기.. (에어컨겸용모델)", "?cmd=lg_coolerheateraircon_hot_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG온풍기끄기 (에어컨겸용모델)", "?cmd=lg_coolerheateraircon_hot_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG에어컨켜기 (온풍기겸용모델)", "?cmd=lg_coolerheateraircon_cool_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG에어컨끄기 (온풍기겸용모델)", "?cmd=lg_coolerheateraircon_cool_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG 에어컨 켜기", "?cmd=lg_aircon_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG 에어컨 끄기", "?cmd=lg_aircon_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("삼성 에어컨 켜기", "?cmd=ss_aircon_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("삼성 에어컨 끄기", "?cmd=ss_aircon_off&pw="+pw));
        // A target starting with index.jsp? replaces the last path segment instead. Under a path
        // ending in /index.jsp, both forms resolve to the same URL.
        m.addSimpleLink(new SimpleLink("삼성 블루윈드 에어컨 켜기", "index.jsp?cmd=bluewind_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("삼성 블루윈드 에어컨 끄기", "index.jsp?cmd=bluewind_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("귀뚜라미 보일러 전원", "?cmd=boiler&pw="+pw));
        m.addSimpleLink(new SimpleLink("귀뚜라미 보일러 목욕", "?cmd=hotwater&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG TV 전원", "?cmd=lgtv&pw="+pw));
        m.addSimpleLink(new SimpleLink("삼성 TV 전원", "?cmd=sstv&pw="+pw));
        m.addSimpleLink(new SimpleLink("신동아 전등 전원", "?cmd=light&pw="+pw));
        m.addSimpleLink(new SimpleLink("신일 선풍기 켜기", "?cmd=fan_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("신일 선풍기 끄기", "?cmd=fan_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG 로봇 청소기 켜기", "index.jsp?cmd=sweeper_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG 로봇 청소기 충전", "index.jsp?cmd=sweeper_charge&pw="+pw));
        m.addSimpleLink(new SimpleLink("LG 로봇 청소기 끄기", "index.jsp?cmd=sweeper_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("DSLR 캐논 사진 찍기", "index.jsp?cmd=dslr&pw="+pw));
        m.addSimpleLink(new SimpleLink("삼성 오디오 켜기", "index.jsp?cmd=samsung_audio_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("삼성 오디오 끄기", "index.jsp?cmd=samsung_audio_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("DSLR사진 찍고 보기", "index.jsp?cmd=dslr_image&pw="+pw));
        m.addSimpleLink(new SimpleLink("템피아 공조기 전원", "index.jsp?cmd=tempia&pw="+pw));
        m.addSimpleLink(new SimpleLink("린나이 보일러 켜기", "index.jsp?cmd=rinnai_power_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("린나이 보일러 끄기", "index.jsp?cmd=rinnai_power_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("린나이 보일러 급탕 켜기", "index.jsp?cmd=rinnai_hot_on&pw="+pw));
        m.addSimpleLink(new SimpleLink("린나이 보일러 급탕 끄기", "index.jsp?cmd=rinnai_hot_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("윈터메이트 전기히터 켜기", "index.jsp?cmd=wintermate_on&pw="+pw));
        // Swing commands are sent exactly like power commands; only the cmd value differs.
        m.addSimpleLink(new SimpleLink("윈터메이트 전기히터 회전", "index.jsp?cmd=wintermate_swing&pw="+pw));
        m.addSimpleLink(new SimpleLink("윈터메이트 전기히터 끄기", "index.jsp?cmd=wintermate_off&pw="+pw));
        m.addSimpleLink(new SimpleLink("모닝센스 전기히터 전원", "index.jsp?cmd=morningsense_power&pw="+pw));
        m.addSimpleLink(new SimpleLink("모닝센스 전기히터 회전", "index.jsp?cmd=morningsense_swing&pw="+pw));
    }
}
