/*
 * Synthesizes a fixed notice into a wave file through Pttsnet's PTTSNET_FILE call to localhost
 * port 6789, then prints the result code.
 */
package com.jallaria.hcitts;

import hcilab.Pttsnet;

public class TtsTest {

    public static void main(String[] args) throws Exception {

        int lang = 0;
        int speakerId = 6;
        int sformat = 545;
        int pitch = 100;
        int speed = 100;
        int volume = 100;
        Pttsnet tts = new Pttsnet();

        // The last argument 1 matches the charset code the wrapper sends for encoding names
        // starting with utf.
        int ret = tts.PTTSNET_FILE("localhost", "6789", 20, 120, "관리사무소에서 민원이 자주 제기되는 사항에 대하여 주민여러분께 협조 안내 말씀드립니다.\n첫째, 늦은 밤에 쿵쾅거리는 소리 등의 생활소음을 발생시켜, 이웃의 휴식을 방해하지 않도록 조심합시다.\n둘째, 발코니나 화장실에서 흡연하면 이웃세대로 연기가 들어와, 이웃주민이 간접흡연피해를 입게 되니, 건물 내 흡연을 금지합시다.\n셋째, 애완견이 시끄럽게 짓지 않도록 조치하시고, 공용부분의 애완견 배설물은 주인께서 즉시 치워주십시오. \n넷째, 계단 및 복도에 쓰레기나 물건을 방치해 통행을 방해하거나 악취가 나게 하지 맙시다.\n다섯째, 음식물쓰레기 국물이 바닥에 흘러 악취가 나지 않도록 주의합시다.\n여섯째, 지하주차장에서 5분 이상 공회전하거나, 흡연하여 공기를 오염시키지 맙시다.\n끝으로, 주차는 지정주차공간에 바르게 하시고, 단지 내 도로 및 차와 사람의 통행로에는 주차하지 맙시다. \n나만 생각하는 이기심에 앞서, 이웃을 배려하는 아름다운 마음으로 기초생활질서를 잘 지켜, 편안하고 행복한 우리 마을을 만들어 갑시다.  \n이상은 관리사무소에서 안내말씀 드렸습니다.  감사합니다.   ", "/delme/apt.wav", 0, 0, sformat, pitch, speed, volume, 0, -1, 1);

        // Negative codes mean failure; unlike the wrapper, this only prints them and does not
        // throw, so the process ends normally.
        if (ret < 0) {
            System.out.println("ERROR_NO=" + ret);
        } else {
            System.out.println("RETURN=" + ret);
        }
    }
}
