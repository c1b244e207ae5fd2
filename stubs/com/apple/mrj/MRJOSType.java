package com.apple.mrj;

/**
 * STAND-IN for Apple's MRJ toolkit class of the same name: a four-character type code.
 */
public class MRJOSType {
    private final String code;

    public MRJOSType(String code) {
        this.code = code;
    }

    public String toString() {
        return code;
    }
}
