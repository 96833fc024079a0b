// Stand-in for the Yoloo SDK's exception: a message.
package com.yoloogames.gaming.toolbox;

public class YolooException extends Exception {
    public YolooException(String message) {
        super(message);
    }
}
