/*
 * Wraps two javax.crypto ciphers, one set up to encrypt and one to decrypt. Each call transforms
 * exactly one block at the given offsets, and checked cipher errors are rethrown unchecked as
 * IllegalStateException.
 */
package com.taldevex.crypto;

import javax.crypto.Cipher;

/** A javax.crypto block cipher in ECB mode without padding, used one block at a time. */
public class cryptoBlockCipher
{
	private final Cipher m_Encrypt, m_Decrypt;

	cryptoBlockCipher(Cipher encrypt, Cipher decrypt)
	{
		m_Encrypt = encrypt;
		m_Decrypt = decrypt;
	}

	public int blockSize()
	{
		return m_Encrypt.getBlockSize();
	}

	public void encrypt(byte[] in, int inOffset, byte[] out, int outOffset)
	{
		run(m_Encrypt, in, inOffset, out, outOffset);
	}

	public void decrypt(byte[] in, int inOffset, byte[] out, int outOffset)
	{
		run(m_Decrypt, in, inOffset, out, outOffset);
	}

	private void run(Cipher c, byte[] in, int inOffset, byte[] out, int outOffset)
	{
		try
		{
			// Exactly getBlockSize bytes are read from inOffset and written at outOffset, so both
			// arrays must hold a whole block past their offsets.
			c.doFinal(in, inOffset, c.getBlockSize(), out, outOffset);
		}
		catch (java.security.GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
