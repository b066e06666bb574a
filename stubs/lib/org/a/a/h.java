// Stand-in for JNCryptor's org.cryptonode.jncryptor.JNCryptor under its obfuscated name org.a.a.h: a(byte[], char[]) is decryptData.
package org.a.a;

public interface h {
    /** decryptData(byte[], char[]) */
    byte[] a(byte[] ciphertext, char[] password) throws e_2;
}
