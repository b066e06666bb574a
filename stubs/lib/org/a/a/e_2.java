// Stand-in for JNCryptor's org.cryptonode.jncryptor.CryptorException under its obfuscated name org.a.a.e_2: carries the real exception as its cause.
package org.a.a;

import org.cryptonode.jncryptor.CryptorException;

public class e_2 extends CryptorException {
    public e_2(CryptorException cause) {
        super(cause.getMessage(), cause);
    }
}
