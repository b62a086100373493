package com.soldavex.mypoint.app;

import java.security.SecureRandom;

/**
 * Makes the verification code that FirstFrame sends by SMS.
 */
public class UserCodeGenerator {
    private static final SecureRandom random = new SecureRandom();

    /**
     * A fresh six-digit code on each call.
     */
    public String getCode() {
        return String.format("%06d", random.nextInt(1000000));
    }
}
