// Stand-in for com.mobapphome.mahencryptorlib.MAHEncryptor. It decodes nothing: decode ignores its input
// and returns System.getProperty("app.server.url", "http://127.0.0.1:8765/") -- the app server's address
// named by a setting on this machine (the server replacement listens there by default).
// The checked exceptions are declared only because the app's caller catches them.
package com.mobapphome.mahencryptorlib;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MAHEncryptor {
    private MAHEncryptor() {
    }

    public static MAHEncryptor newInstance(String key) throws UnsupportedEncodingException,
            NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, InvalidKeySpecException {
        return new MAHEncryptor();
    }

    public String decode(String text) throws UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
            InvalidKeySpecException {
        return System.getProperty("app.server.url", "http://127.0.0.1:8765/");
    }
}
