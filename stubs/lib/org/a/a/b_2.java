// Stand-in for JNCryptor's org.cryptonode.jncryptor.AES256JNCryptor under its obfuscated name org.a.a.b_2: hands each call on to a real AES256JNCryptor.
package org.a.a;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

public class b_2 implements h {
    private final AES256JNCryptor cryptor = new AES256JNCryptor();

    @Override
    public byte[] a(byte[] ciphertext, char[] password) throws e_2 {
        try {
            return cryptor.decryptData(ciphertext, password);
        } catch (CryptorException e) {
            throw new e_2(e);
        }
    }
}
