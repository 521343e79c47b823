/*
 * Declares access to q-mark names and their int types, set as whole arrays or by index, plus their
 * counts.
 */
package org.cydalor.mobile;

public interface QMark {
	// q marks
		public String[] getQmarkNames();
		public int[] getQmarkTypes();
		public void	setQmarkNames(String names[]);
		public String getQmarkName(int index);
		public void	setQmarkType(int index, int qtype);
		public void	setQmarkTypes(int qtypes[]);
		public int getQmarkTypeCount();
		public int getQmarkType(int index);
		public int getQCount();
	// end of q marks
}
