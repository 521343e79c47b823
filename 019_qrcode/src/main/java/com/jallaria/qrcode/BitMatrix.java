/*
 * Builds and holds the module grid of one QR symbol as a width-by-height int array indexed [x][y].
 * A cell counts as dark when its value has a bit in 0xf0 set and is not WHITE. The constructor
 * draws the function patterns first: finders, separators, alignment patterns, placeholder format
 * and version cells, then timing. writeMessageWords places data bits only on cells that are still
 * WHITE, so the data flows around those patterns. Data must be written before writeMask, because
 * maskMap flips only cells holding 0x10, 0x00 or WHITE. writeMask scores the eight masks with
 * calcMask, writes the real format and version bits, and replaces the grid with the chosen masked
 * copy.
 */
package com.jallaria.qrcode;

import java.math.BigInteger;

class BitMatrix {

	/**
	 * WHITE equals -1, so every bit is set; isBlack must test for it explicitly because -1 & 0xf0
	 * is non-zero.
	 */
	private static int WHITE = 0xffffffff;
	private int[][] _bitMap = null;
	
	/**
	 * The row index equals the version. setupAlignmentDetectPattern combines each row's entries
	 * from index 2 on as centre coordinates in every x,y pair, and never reads the first two
	 * entries. Rows 0 and 1 have fewer than three entries, so versions below 2 get no alignment
	 * pattern.
	 */
	int[][] alignmentPatterns = 
	{ { 0 },
	  { 1, 0 }, 
	  { 2, 1, 6, 18 },
	  { 3, 1, 6, 22 },
	  { 4, 1, 6, 26 },
	  { 5, 1, 6, 30 },
	  { 6, 1, 6, 34 },
	  { 7, 6, 6, 22, 38 },
	  { 8, 6, 6, 24, 42 },
	  { 9, 6, 6, 26, 46 },
	  { 10, 6, 6, 28, 50 },
	  { 11, 6, 6, 30, 54 },
	  { 12, 6, 6, 32, 58 },
	  { 13, 6, 6, 34, 62 },
	  { 14, 13, 6, 26, 46, 66 },
	  { 15, 13, 6, 26, 48, 70 },
	  { 16, 13, 6, 26, 50, 74 },
	  { 17, 13, 6, 30, 54, 78 },
	  { 18, 13, 6, 30, 56, 82 },
	  { 19, 13, 6, 30, 58, 86 },
	  { 20, 13, 6, 34, 62, 90 },
	  { 21, 22, 6, 28, 50, 72, 94 },
	  { 22, 22, 6, 26, 50, 74, 98 },
	  { 23, 22, 6, 30, 54, 78, 102 },
	  { 24, 22, 6, 28, 54, 80, 106 },
	  { 25, 22, 6, 32, 58, 84, 110 },
	  { 26, 22, 6, 30, 58, 86, 114 },
	  { 27, 22, 6, 34, 62, 90, 118 },
	  { 28, 33, 6, 26, 50, 74, 98, 122 },
	  { 29, 33, 6, 30, 54, 78, 102, 126 },
	  { 30, 33, 6, 26, 52, 78, 104, 130 },
	  { 31, 33, 6, 30, 56, 82, 108, 134 },
	  { 32, 33, 6, 34, 60, 86, 112, 138 },
	  { 33, 33, 6, 30, 58, 86, 114, 142 },
	  { 34, 33, 6, 34, 62, 90, 118, 146 },
	  { 35, 46, 6, 30, 54, 78, 102, 126, 150 },
	  { 36, 46, 6, 24, 50, 76, 102, 128, 154 },
	  { 37, 46, 6, 28, 54, 80, 106, 132, 158 },
	  { 38, 46, 6, 32, 58, 84, 110, 136, 162 },
	  { 39, 46, 6, 26, 54, 82, 110, 138, 166 },
	  { 40, 46, 6, 30, 58, 86, 114, 142, 170 } };
	
	/**
	 * Indexed by the 5-bit value built in writeMask, which is the error-correction bits shifted
	 * left 3 and ORed with the mask number. writeFormatInformation parses each string in base 2
	 * and writes it as 15 bits, least significant first.
	 */
	String[] formatPatterns = { 
	"101010000010010",
	"101000100100101",
	"101111001111100",
	"101101101001011",
	"100010111111001",
	"100000011001110",
	"100111110010111",
	"100101010100000",
	"111011111000100",
	"111001011110011",
	"111110110101010",
	"111100010011101",
	"110011000101111",
	"110001100011000",
	"110110001000001",
	"110100101110110",
	"001011010001001",
	"001001110111110",
	"001110011100111",
	"001100111010000",
	"000011101100010",
	"000001001010101",
	"000110100001100",
	"000100000111011",
	"011010101011111",
	"011000001101000",
	"011111100110001",
	"011101000000110",
	"010010010110100",
	"010000110000011",
	"010111011011010",
	"010101111101101" };

	/**
	 * Indexed by version minus 7; its 34 entries cover versions 7 to 40, and
	 * writeVersionInformation writes each one as 18 bits.
	 */
	int [] versionPatterns = { 31892,
	  34236, 39577, 42195, 48118, 51042, 55367, 58893, 63784, 68472, 70749,
	  76311, 79154, 84390, 87683, 92361, 96236, 102084, 102881, 110507,
	  110734, 117786, 119615, 126325, 127568, 133589, 136944, 141498,
	  145311, 150283, 152622, 158308, 161089, 167017 };

	private int version = 0;

	private int height = 0;

	private int width = 0;

	/**
	 * The row index equals the version, and the second entry is the side length, 17 + 4 * version
	 * (version 3 gives 29).
	 */
	private int[][] version_size = { 
	{ 0, 0 }, 
	{ 1, 21 },
	{ 2, 25 },
	{ 3, 29 },
	{ 4, 33 },
	{ 5, 37 },
	{ 6, 41 },
	{ 7, 45 },
	{ 8, 49 },
	{ 9, 53 },
	{ 10, 57 },
	{ 11, 61 },
	{ 12, 65 },
	{ 13, 69 },
	{ 14, 73 },
	{ 15, 77 },
	{ 16, 81 },
	{ 17, 85 },
	{ 18, 89 },
	{ 19, 93 },
	{ 20, 97 },
	{ 21, 101 },
	{ 22, 105 },
	{ 23, 109 },
	{ 24, 113 },
	{ 25, 117 },
	{ 26, 121 },
	{ 27, 125 },
	{ 28, 129 },
	{ 29, 133 },
	{ 30, 137 },
	{ 31, 141 },
	{ 32, 145 },
	{ 33, 149 },
	{ 34, 153 },
	{ 35, 157 },
	{ 36, 161 },
	{ 37, 165 },
	{ 38, 169 },
	{ 39, 173 },
	{ 40, 177 } };

	/**
	 * Construction
	 * @param ver
	 */
	public BitMatrix(int ver) {
		
		// ver must be 1 to 40. Larger or negative values throw on the table lookup, and 0 gives a
		// zero-sized grid that the first pattern write throws on.
		version = ver;
		width = version_size[version][1];
		height = version_size[version][1];

		_bitMap = new int[width][height];

		// Every cell starts as WHITE, the value writeMessageWords later looks for when choosing
		// free cells.
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				_bitMap[i][j] = WHITE;
			}
		}

		/* Position detect Pattern */
		writePositionDetectPattern(0, 0);
		// Each finder gets a light separator (0x03) just outside it. For the top-left finder these
		// are column x 7 and row y 7, each spanning 0 to 7; with width 21 the top-right finder
		// starts at x 14 and its separator column is x 13.
		writeLine(7, 0, 7, 7, 0x00000003);
		writeLine(0, 7, 7, 7, 0x00000003);
		writePositionDetectPattern(width - 7, 0);
		writeLine(width - 8, 0, width - 8, 7, 0x00000003);
		writeLine(width - 8, 7, width - 1, 7, 0x00000003);
		writePositionDetectPattern(0, height - 7);
		writeLine(7, height - 8, 7, height - 1, 0x00000003);
		writeLine(0, height - 8, 7, height - 8, 0x00000003);

		// Must run after the finders are drawn, since it skips centres whose cell already holds a
		// finder value.
		setupAlignmentDetectPattern();

		// Writes all-zero placeholders so these cells stop being WHITE and data placement skips
		// them; writeMask later overwrites them with the real bits.
		writeFormatInformation(-1);
		writeVersionInformation(true);
		// Timing runs last, so on row 6 and column 6 its values replace any alignment cells
		// written there.
		writeTiming();
	}

	/**
	 * adjacent length for x axis
	 * @param x
	 * @param y
	 * @param map
	 * @return
	 */
	private int calcAdjacentsX(int x, int y, int[][] map) {
		// Returns 0 when the cell continues a run that began further left, so each run of one
		// colour along the row is counted once, at its first cell. Otherwise it counts that cell
		// plus the matching cells to its right. Example: colours D D L L L L L L D from x 0 return
		// 6 at x 2 and 0 at x 3.
		if (x >= 1) {
			if (isBlack(map[x - 1][y]) == isBlack(map[x][y]))
				return 0;
		}
		int counter = 1;
		for (int i = x + 1; i < map.length; i++) {
			if (isBlack(map[i][y]) == isBlack(map[x][y]))
				counter++;
			else
				break;
		}
		return counter;
	}

	/**
	 * adjacent length for y axis
	 * @param x
	 * @param y
	 * @param map
	 * @return
	 */
	private int calcAdjacentsY(int x, int y, int[][] map) {
		// Same run counting as calcAdjacentsX, but down column x, so each vertical run is scored
		// once, at its top cell.
		if (y >= 1) {
			if (isBlack(map[x][y - 1]) == isBlack(map[x][y]))
				return 0;
		}
		int counter = 1;
		for (int i = y + 1; i < map[x].length; i++) {
			if (isBlack(map[x][i]) == isBlack(map[x][y]))
				counter++;
			else
				break;
		}
		return counter;
	}

	/**
	 * Calc. Mask
	 * @return
	 */
	private int calcMask() {
		// Scores each of the eight masks on a masked copy of the grid and returns the index with
		// the lowest total.
		int[] points = new int[8];
		int[] points1 = new int[8];
		int[] points2 = new int[8];
		int[] points3 = new int[8];
		int[] points4 = new int[8];

		for (int i = 0; i < 8; i++) {
			int[][] map = maskMap(i);
			points1[i] = 0;
			points2[i] = 0;
			points3[i] = 0;
			points4[i] = 0;

			int blacks = 0;

			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					if (isBlack(map[x][y]))
						blacks++;

					// A run longer than five adds 3 plus the excess, so a run of 7 adds 5; runs of
					// five or fewer add nothing.
					int adjacents = calcAdjacentsX(x, y, map);
					if (adjacents > 5)
						points1[i] += 3 + (adjacents - 5);

					adjacents = calcAdjacentsY(x, y, map);
					if (adjacents > 5)
						points1[i] += 3 + (adjacents - 5);

					// Each dark-light-dark-dark-dark-light-dark stretch with light or the edge on
					// both ends adds 40, checked along both axes.
					if (isPositionDetectPatternX(x, y, map))
						points3[i] += 40;

					if (isPositionDetectPatternY(x, y, map))
						points3[i] += 40;

					// Every 2x2 block of one colour adds 3, and overlapping blocks each count.
					if (isColorSquare(x, y, map) > 0)
						points2[i] += 3;
				}
			}

			int totalBits = map.length * map[0].length;

			int deviation = 0;
			// Integer percentage of dark cells; the distance from 50 becomes 10 points per full
			// 5-percent step.
			int proportion = (100 * blacks / totalBits);
			if (proportion >= 50)
				deviation = proportion - 50;
			else if (proportion < 50)
				deviation = 50 - proportion;

			// The decrement puts exact multiples of 5 into the lower band. 55% gives 5, then 4, so
			// 0 points; 60% gives 10, then 9, so 10 points; 61% gives 11, so 20 points.
			if (deviation % 5 == 0 && deviation > 0) {
				deviation--;
			}

			deviation = (int) Math.floor(deviation / 5);
			points4[i] += 10 * deviation;
		}

		int best = 0;
		for (int i = 0; i < 8; i++) {
			points[i] = points1[i] + points2[i] + points3[i] + points4[i];
		}
		// The comparison is strict, so on a tie the lower mask index wins.
		for (int i = 1; i < 8; i++) {
			if (points[best] > points[i])
				best = i;
		}
		return best;
	}

	/**
	 * Returns the raw stored value, not a colour; isBlack(x, y) gives the colour.
	 */
	public int getBit(int x, int y) {
		return _bitMap[x][y];
	}

	protected int getMaxX() {
		return width;
	}

	protected int getMaxY() {
		return height;
	}

	/**
	 * point holds x, y and a y direction of +1 or -1. It moves y one step; on leaving the top or
	 * bottom it clamps y, moves x left by 2 (or by 3 from x 7 or 8, stepping over column 6) and
	 * reverses direction. Example: a cursor at x 8 reaching y -1 lands at (5, 0) moving down.
	 */
	protected void getPosNextPixel(int[] point) {
		boolean done = false;

		while (!done) {
			int direction = point[2];
			point[1] = point[1] + direction;
			if (point[1] < 0) {
				point[1] = 0;
				if (point[0] == 7 || point[0] == 8) {
					point[0] = point[0] - 3;
				} else {
					point[0] = point[0] - 2;
				}
				point[2] = 1;

			}

			if (point[1] >= height) {
				point[1] = height - 1;
				if (point[0] == 7 || point[0] == 8) {
					point[0] = point[0] - 3;
				} else {
					point[0] = point[0] - 2;
				}
				point[2] = -1;
			}

			done = true;
		}
	}

	/**
	 * Values 0x10 to 0x60 written by this class are dark; 0x00 to 0x06 are light.
	 */
	private boolean isBlack(int v) {
		if (v == WHITE) {
			return false;
		}
		return (v & 0x000000f0) > 0;
	}

	protected boolean isBlack(int x, int y) {
		return isBlack(_bitMap[x][y]);
	}

	/**
	 * Returns 1 when the 2x2 block whose top-left is (x, y) is all dark or all light. Cells in the
	 * last column or row have no such block and return 0.
	 */
	private int isColorSquare(int x, int y, int[][] map) {
		if (x >= map.length - 1)
			return 0;

		if (y >= map[x].length - 1)
			return 0;

		if (!isBlack(map[x][y]) && !isBlack(map[x + 1][y])
				&& !isBlack(map[x][y + 1]) && !isBlack(map[x + 1][y + 1]))
			return 1;

		if (isBlack(map[x][y]) && isBlack(map[x + 1][y])
				&& isBlack(map[x][y + 1]) && isBlack(map[x + 1][y + 1]))
			return 1;

		return 0;
	}

	/**
	 * The first test keeps x + 6 inside the row. When x + 7 would pass the edge, the outer side
	 * counts as light, as it also does at x 0.
	 */
	private boolean isPositionDetectPatternX(int x, int y, int[][] map) {
		if (!(x < map.length - 6))
			return false;

		boolean startWhite = false;
		boolean endWhite = false;
		if (x == 0) {
			startWhite = true;
		} else
			startWhite = !isBlack(map[x - 1][y]);

		if (x >= map.length - 7) {
			endWhite = true;
		} else
			endWhite = !isBlack(map[x + 7][y]);

		return startWhite && isBlack(map[x][y])
				&& (!isBlack(map[x + 1][y])) && isBlack(map[x + 2][y])
				&& isBlack(map[x + 3][y]) && isBlack(map[x + 4][y])
				&& !isBlack(map[x + 5][y]) && isBlack(map[x + 6][y])
				&& endWhite;
	}

	/**
	 * Column form of isPositionDetectPatternX; y >= length - 6 is the same bound written the other
	 * way round.
	 */
	private boolean isPositionDetectPatternY(int x, int y, int[][] map) {

		if (y >= map[x].length - 6)
			return false;

		boolean startWhite = false;
		boolean endWhite = false;
		if (y == 0) {
			startWhite = true;
		} else {
			startWhite = !isBlack(map[x][y - 1]);
		}
		if (y >= map[x].length - 7) {
			endWhite = true;
		} else {
			endWhite = !isBlack(map[x][y + 7]);
		}
		return startWhite && isBlack(map[x][y])
				&& (!isBlack(map[x][y + 1])) && isBlack(map[x][y + 2])
				&& isBlack(map[x][y + 3]) && isBlack(map[x][y + 4])
				&& !isBlack(map[x][y + 5]) && isBlack(map[x][y + 6])
				&& endWhite;
	}

	private int[][] maskMap(int mask) {
		// Works on a fresh copy, so the grid changes only when writeMask assigns the result.
		int[][] map = new int[width][height];

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				map[i][j] = _bitMap[i][j];
			}
		}

		int bit = 0;

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if (mask == 0) {
					bit = (i + j) % 2;
				}
				if (mask == 1) {
					bit = i % 2;
				}
				if (mask == 2) {
					bit = j % 3;
				}
				if (mask == 3) {
					bit = (i + j) % 3;
				}
				if (mask == 4) {
					bit = (int) (Math.floor(i / 2) + Math.floor(j / 3)) % 2;
				}
				if (mask == 5) {
					bit = ((i * j % 2) + (i * j % 3));
				}
				if (mask == 6) {
					bit = (((i * j % 2) + (i * j % 3)) % 2);
				}
				if (mask == 7) {
					bit = (((i * j % 3) + ((i + j) % 2)) % 2);
				}

				// After this swap, bit 1 means flip. Example: mask 0 at i 2, j 4 gives (2+4)%2 =
				// 0, so bit 1 and the cell is flipped.
				if (bit == 0) {
					bit = 1;
				} else {
					bit = 0;
				}

				// Only cells holding data values or WHITE are masked, so patterns and format or
				// version cells keep their values; a still-WHITE cell becomes 0x00 or 0x10.
				boolean skip = true;

				if (_bitMap[j][i] == 0x00000010)
					skip =false;

				if (_bitMap[j][i] == 0x00000000)
					skip =false;
				
				if (_bitMap[j][i] == WHITE)
					skip =false;
				
				// With bit 1, a light cell becomes 0x10 and a dark one 0x00; with bit 0 the colour
				// is kept and rewritten as 0x00 or 0x10.
				if (!skip) {

					if (!isBlack(_bitMap[j][i])) {
						if (bit == 0)
							map[j][i] = 0;
						else
							map[j][i] = 0x00000010;
					} else if (isBlack(_bitMap[j][i])) {
						if (bit == 1)
							map[j][i] = 0x00000000;

						else
							map[j][i] = 0x00000010;
					}

				}
			}
		}
		return map;
	}

	private void setBit(int x, int y, int value) {
		_bitMap[x][y] = value;
	}

	/**
	 * set color for rectangular
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param color
	 */
	private void setColorRect(int x1, int y1, int x2, int y2, int color) {
		// Both corners are inclusive, so (x, y) to (x + 6, y + 6) covers 7x7.
		for (int i = x1; i <= x2; i++) {
			for (int j = y1; j <= y2; j++) {
				setBit(i, j, color);
			}
		}
	}

	/**
	 * set up alignment detect pattern
	 *
	 */
	private void setupAlignmentDetectPattern() {

		// For version 2, centres 6 and 18 give (6,6), (18,6) and (6,18), all inside finders and
		// skipped. That leaves one pattern centred at (18,18), whose top-left corner is two before
		// the centre, at (16,16).
		int[] alignPattern = alignmentPatterns[version];

		for (int j = 2; j < alignPattern.length; j++) {
			for (int i = 2; i < alignPattern.length; i++) {
				if((_bitMap[alignPattern[i]][alignPattern[j]]) != 0x00000004 && (_bitMap[alignPattern[i]][alignPattern[j]]) != 0x00000040 ) {
					// skip centres that fall inside a position detect pattern
					writeAlignmentDetectPattern(alignPattern[i] + 1 - 3,
					alignPattern[j] + 1 - 3);
				}
			}
		} 
	}

	/**
	 * string representative of  matrix code
	 */
	public String toString() {
		// One text row per y, each preceded by a newline, so the string begins with '\n'; X marks
		// dark and '.' light.
		StringBuffer sb = new StringBuffer(getMaxY() * getMaxX());
		for (int j = 0; j < getMaxY(); j++) {
			sb.append('\n');
			for (int i = 0; i < getMaxX(); i++) {
				if (isBlack(i, j))
					sb.append('X');
				else
					sb.append('.');
			}
		}
		return sb.toString();
	}

	/**
	 * Write alignment detect pattern to position x,y
	 * @param x
	 * @param y
	 */
	private void writeAlignmentDetectPattern(int x, int y) {
		// A dark 5x5 square, a light 3x3 inside it and a single dark centre module.
		setColorRect(x, y, x + 4, y + 4, 0x00000030);
		setColorRect(x + 1, y + 1, x + 3, y + 3, 0x00000003);
		setColorRect(x + 2, y + 2, x + 2, y + 2, 0x00000030);
	}

	protected void writeFormatInformation(int value) {
		// value is -1 for an all-zero placeholder, or an index 0 to 31 into formatPatterns. Bits
		// are taken least significant first; 0 is stored as light 0x05 and 1 as dark 0x50.
		BitString bs = new BitString();
		if (value == -1)
			bs.addBits(0, 15);
		else
			bs.addBits((new BigInteger(formatPatterns[value], 2)).intValue(),
					15);

		int i = 0;

		// write format information
		for (i = 0; i <= 7; i++) {
			int bit = bs.getAndRemoveBitsFromEnd(1);
			bit = (bit == 0) ? 0x00000005 : 0x00000050;
			if (i <= 5) {
				setBit(8, i, bit);
			} else {
				setBit(8, i + 1, bit);
			}
			setBit(width - 1 - i, 8, bit);
		}

		// The last 7 bits go down column 8 at y height-7 to height-1, and along row 8 at x 7 and
		// then 5 to 0, stepping over timing column 6.
		for (i = 0; i < 7; i++) {
			int bit = bs.getAndRemoveBitsFromEnd(1);
			bit = (bit == 0) ? 0x00000005 : 0x00000050;
			setBit(8, height - 7 + i, bit);

			if (i == 0) {
				setBit(7 - i, 8, bit);
			} else {
				setBit(6 - i, 8, bit);
			}
		}

		// This cell beside the bottom-left finder is always written dark, even for the
		// placeholder.
		setBit(8, height - 8, 0x00000050);
	}

	/**
	 * write a line from (x1,y1) to (x2,Y2) with color.
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param color
	 */
	private void writeLine(int x1, int y1, int x2, int y2, int color) {

		// Horizontal when y1 equals y2, otherwise vertical along x1. The ends are inclusive, and
		// coordinates must run low to high or nothing is written.
		if (y1 == y2) { 
			for (int i = x1; i <= x2; i++) {
				setBit(i, y1, color);
			}
		} else {
			for (int i = y1; i <= y2; i++) {
				setBit(x1, i, color);
			}
		}
	}
	
	/**
	 * Write mask symbols for the specify correction level
	 * @param ecLevel
	 */
	protected void writeMask(int ecLevel) {
		
		// Error-correction bits are L 1, M 0, Q 3 and H 2, and an unmatched level keeps 0.
		// Example: Q with mask 5 gives 3 << 3 | 5 = 29, the index into formatPatterns.
		int value =0;
		if(ecLevel == QRCode.CORRECTION_LEVEL_L)
		{
			value = 1; 
		}
		if(ecLevel == QRCode.CORRECTION_LEVEL_M)
		{
			value = 0;
		}
		if(ecLevel == QRCode.CORRECTION_LEVEL_Q)
		{
			value = 3; 
		}
		if(ecLevel == QRCode.CORRECTION_LEVEL_H)
		{
			value = 2;
		}
		value <<= 3;

		// calcMask scores the grid as it stands, with placeholder format cells. The real format
		// and version bits are written afterwards, and maskMap leaves their values untouched, so
		// they survive in the masked copy.
		int mask = calcMask();
		value |=  mask;

		writeFormatInformation(value);
		writeVersionInformation(false);

		_bitMap = maskMap(mask);
	}

	/**
	 * write the message words to the matrix code
	 * @param cws
	 */
	protected void writeMessageWords(int[] cws) {

		// Two cursors walk a two-column strip upward from the bottom-right corner: the right one
		// at x width-1, the left at width-2. Each starts at y = height, so its first step lands on
		// height-1. For width 21 they pair as (20,19) down to (8,7), then (5,4), (3,2) and (1,0).
		int[] point = null; 
		int[] pointLeft = new int[3];
		int[] pointRight = new int[3];


		pointRight[0] = width - 1;
		pointRight[1] = height;
		pointRight[2] = -1;

		pointLeft[0] = width - 2;
		pointLeft[1] = height;
		pointLeft[2] = -1;

		int mask = 0;

		boolean right = true;

		boolean havePoint = false;
		
		
		int tmpCounter = 0;
		
		// Each codeword gives 8 bits, most significant first: mask starts at 0x100 and is shifted
		// before use, so the first bit tested is 0x80.
		for (int i = 0; i < cws.length && tmpCounter >=0 ; i++) {
			mask = 0x00000100; 
			for (int j = 0; j <= 7; j++) { 
				tmpCounter++;

				mask = mask >> 1;

				havePoint = false;
				// The cursors alternate on every attempt, successful or not, and only a WHITE cell
				// is accepted, so pattern, placeholder and earlier data cells are passed over. If
				// the codewords outrun the free cells, x falls below 0 and the array access
				// throws.
				while (!havePoint) 
				{
					if (right)
					{
						getPosNextPixel(pointRight);
						point = pointRight;
					} else
					{
						getPosNextPixel(pointLeft);
						point = pointLeft;
					}
					
					if ((_bitMap[point[0]][point[1]] == WHITE))
						havePoint = true;
					
					right = !right;
				}

				// 0x10 is dark and 0x00 light, both values that maskMap later flips.
				if ((cws[i] & mask) != 0) {
					setBit(point[0], point[1], 0x00000010);
				} else {
					setBit(point[0], point[1], 0x00000000);
				}

			}
		}
	}

	/**
	 * write position detect pattern on (x,y) 
	 * @param x
	 * @param y
	 */
	private void writePositionDetectPattern(int x, int y) {
		// Nested squares: a dark 7x7, a light 5x5 and a dark 3x3; setupAlignmentDetectPattern
		// recognises these 0x40 and 0x04 values.
		setColorRect(x, y, x + 6, y + 6, 0x00000040);
		setColorRect(x + 1, y + 1, x + 5, y + 5, 0x00000004);
		setColorRect(x + 2, y + 2, x + 4, y + 4, 0x00000040);
	}

	
	/* Write timing information */
	private void writeTiming() {

		// Covers row 6 and column 6 from 8 to size-9. Even positions are dark (0x20) and odd ones
		// light (0x01), so position 8 is dark.
		for (int i = 8; i < width - 8; i++) {
			if (i % 2 == 0) {
				setBit(i, 6, 0x00000020);
			} else {
				setBit(i, 6, 0x00000001);
			}

		}

		for (int i = 8; i < height - 8; i++) {
			if (i % 2 == 0) {
				setBit(6, i, 0x00000020);
			} else {
				setBit(6, i, 0x00000001);
			}
		}
	} 

	
	/**
	 * Write Version Information 
	 * @param reset
	 */
	protected void writeVersionInformation(boolean reset)
	{
		// Only versions 7 and up carry version information; reset writes 18 zero bits as
		// placeholders.
		if(version >= 7)
		{
			BitString bs = new BitString();

			if(reset)
				bs.addBits(0, 18);
			else
				bs.addBits(versionPatterns[version - 7], 18);

			for(int i=0;i<= 17;i++)
			{
				int bit = bs.getAndRemoveBitsFromEnd(1);  
				if(bit == 1)
					bit = 0x00000060;
				else
					bit = 0x00000006;

				// Bit i, least significant first, goes to column i / 3 and row height-11 + i % 3
				// near the bottom-left, and to the transposed cell near the top-right. Example: i
				// 4 gives (1, height-10) and (width-10, 1). Dark is 0x60 and light 0x06.
				int a = i %3;
				int b = (int)Math.floor(i / 3);  

				setBit(b, height - 11 + a, bit);
				setBit(width - 11 + a, b , bit);
			}
		}
	}
}
