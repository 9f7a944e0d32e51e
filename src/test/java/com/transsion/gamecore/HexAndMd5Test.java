/*
 * Checks HexUtil's conversions between bytes, hex text, Base64 and longs, and checks that
 * MD5Utils' digests of a string and of a file match MessageDigest. Also covers the null results
 * for empty, invalid or unreadable input.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.transsion.gamecore.util.HexUtil;
import com.transsion.gamecore.util.MD5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** Hex and MD5 helpers. */
@RunWith(RobolectricTestRunner.class)
public class HexAndMd5Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hexBothWays() {
        // Each byte becomes two lowercase digits, so -1 gives "ff" and 127 gives "7f". An empty
        // array gives null, not "".
        assertEquals("00ff7f", HexUtil.byteArrayToHex16(new byte[] {0, -1, 127}));
        assertNull(HexUtil.byteArrayToHex16(new byte[0]));
        // An odd length reads as if a 0 led it: "ABC" becomes 0x0A, 0xBC. Upper-case digits are
        // accepted.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xbc}, HexUtil.hex16ToByteArray("ABC"));
        assertNull(HexUtil.hex16ToByteArray("0g"));
        assertNull(HexUtil.hex16ToByteArray(""));
        // "00ff" is the bytes 0 and 255, whose padded Base64 is "AP8=". Invalid hex gives null
        // here too.
        assertEquals("AP8=", HexUtil.hex16ToBase64("00ff"));
        assertNull(HexUtil.hex16ToBase64("zz"));
        // Always eight big-endian bytes: 0x0102 ends in 1, 2, and -1 is eight 0xff bytes.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 1, 2}, HexUtil.longToBytes(0x0102));
        assertArrayEquals(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1}, HexUtil.longToBytes(-1));
    }

    @Test
    public void md5OfStringAndFileAgreeWithMessageDigest() throws Exception {
        byte[] text = "hello".getBytes(StandardCharsets.UTF_8);
        // %032x puts back the leading zeros that BigInteger drops, giving the 32 lowercase digits
        // that the helpers are expected to return.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text)));
        assertEquals(expected, MD5Utils.md5("hello"));

        File file = folder.newFile();
        Files.write(file.toPath(), text);
        assertEquals(expected, MD5Utils.getFileMd5(file.getPath()));
        // A missing file, a directory and an empty path all give null rather than an exception.
        assertNull(MD5Utils.getFileMd5(new File(folder.getRoot(), "missing").getPath()));
        assertNull(MD5Utils.getFileMd5(folder.getRoot().getPath()));
        assertNull(MD5Utils.getFileMd5(""));
    }
}
