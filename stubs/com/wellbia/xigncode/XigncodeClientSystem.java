// Stand-in for the XIGNCODE anti-cheat SDK's callback type, with the methods the game implements.
package com.wellbia.xigncode;

public class XigncodeClientSystem {

    public interface Callback {
        void OnHackDetected(int errCode, String errMsg);
        void OnLog(String logMsg);
        int SendPacket(byte[] packet);
    }
}
