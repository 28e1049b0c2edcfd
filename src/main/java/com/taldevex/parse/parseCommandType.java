/*
 * Holds two integer codes whose hash packs them as term1*1000 + term2, so terms 3 and 7 give 3007;
 * equality compares those hashes.
 */
package com.taldevex.parse;

public class parseCommandType{
	private int m_Term1 = 0;
	private int m_Term2 = 0;
	public parseCommandType(int term1, int term2){
		m_Term1 = term1;
		m_Term2 = term2;
	}
	public boolean equals(Object o){
		return (this.hashCode() == ((parseCommandType)o).hashCode()) ? true:false;
	}
	public int hashCode(){
		return (m_Term1 * 1000) + m_Term2;
	}
}
