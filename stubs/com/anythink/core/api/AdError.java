// Stand-in for the TopOn (AnyThink) ad SDK: a plain replacement that lets the project's code run.
package com.anythink.core.api;

public class AdError {
    public String code;
    public String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String printStackTrace() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}
