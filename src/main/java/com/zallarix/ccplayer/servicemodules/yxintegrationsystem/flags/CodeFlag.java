/*
 * Pairs an int code with a boolean flag; create sets both, no method changes them afterwards, and
 * a plain new CodeFlag() holds 0 and false.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.flags;

public class CodeFlag {
    private int code;
    private boolean flag;

    public static CodeFlag create(int code,boolean flag){
        CodeFlag codeFlag = new CodeFlag();
        codeFlag.code = code;
        codeFlag.flag =flag;
        return codeFlag;
    }
    public int getCode() {
        return code;
    }

    public boolean isFlag() {
        return flag;
    }
}
