package com.taldevex.crypto;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class cryptoUtils
{
	/** A page image enciphered with the page cipher of the settings (as it is when there is none). */
	public static byte[] encipher(byte[] page) throws dbexcpException
	{
		String algo = com.taldevex.dbga.dbgaProperties.getPropertiesDatabaseCryptoAlgorithm();
		if (algo.equalsIgnoreCase("<none>"))
			return page;
		cryptoBlockCipher c = getCipherFromName(algo, com.taldevex.dbga.dbgaProperties.getPropertiesKeyDatabaseEncryption());
		byte[] out = new byte[page.length];
		for (int i = 0; i + c.blockSize() <= page.length; i += c.blockSize())
			c.encrypt(page, i, out, i);
		return out;
	}

	/**
	 * The named javax.crypto block cipher with a key made from the SHA-256 digest of the key
	 * setting, cut to the first length (16, 24, 32 or 8 bytes) the cipher takes.
	 */
	public static cryptoBlockCipher getCipherFromName(String algorithm, String key) throws dbexcpException
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			Cipher enc = Cipher.getInstance(algorithm + "/ECB/NoPadding");
			Cipher dec = Cipher.getInstance(algorithm + "/ECB/NoPadding");
			for (int len : new int[] { 16, 24, 32, 8 })
				try
				{
					SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(digest, len), algorithm);
					enc.init(Cipher.ENCRYPT_MODE, k);
					dec.init(Cipher.DECRYPT_MODE, k);
					return new cryptoBlockCipher(enc, dec);
				}
				catch (java.security.InvalidKeyException e)
				{
				}
		}
		catch (Exception e)
		{
		}
		throw new dbexcpException(dbexcpConstants.dbexcpInternalError, "cipher " + algorithm);
	}
}
