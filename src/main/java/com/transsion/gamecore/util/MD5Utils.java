/*
 * Computes MD5 digests of strings, byte arrays and files, returning the raw 16 bytes or 32
 * lowercase hex characters. Strings are encoded as UTF-8 before hashing. Files are streamed in
 * chunks, and any failure is reported as null rather than thrown.
 */
package com.transsion.gamecore.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 创建描述：md5算法
 */
public class MD5Utils {

    public static String md5(String content) {
        final byte[] md5Bytes = MD5Utils.md5ToBytes(content);

        StringBuilder md5StrBuff = new StringBuilder(md5Bytes.length * 2);
        for (byte b : md5Bytes) {
            int value = b & 0xFF;
            // Integer.toHexString drops leading zeros, so values below 0x10 get a padding zero:
            // 0x0a becomes "0a", keeping two characters per byte.
            if (value < 0x10) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(value));
        }
        return md5StrBuff.toString();
    }

    public static byte[] md5ToBytes(String content) {
        // Null content is not checked and fails on getBytes.
        return md5ToBytes(content.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] md5ToBytes(byte[] srcBytes) {
        byte[] md5Bytes;
        try {
            // A missing MD5 provider is rethrown unchecked, so callers need no checked-exception
            // handling.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5Bytes = md5.digest(srcBytes);
        } catch (NoSuchAlgorithmException e) {
            // should never be here
            throw new RuntimeException("oh, MD5 not be supported?", e);
        }

        return md5Bytes;
    }

    public static String getFileMd5(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file=new File(path);

        return getFileMD5(file);
    }

    public static String getFileMD5(File file) {
        // isFile is false for directories and for paths that do not exist, so both give null.
        if (!file.isFile()) {
            return null;
        }

        if (!file.exists()){
            return null;
        }

        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Only the bytes actually read go into the digest, so a file is hashed without loading
            // it whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, including the early null return, and a failing
            // close is ignored.
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // digest is definitely set here because the catch path has already returned.
        return bytesToHexString(digest.digest());
    }

    private static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives null. The digest from getFileMD5 is 16 bytes, so it yields 32
        // hex characters.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
