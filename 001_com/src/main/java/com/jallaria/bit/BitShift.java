/*
 * Rotates a byte's bits left, printing intermediate values in binary, and formats bytes as
 * eight-digit binary strings.
 */
package com.jallaria.bit;

public class BitShift
{
    	// byte shift test.
  public static byte leftCircular(byte b, int step) {
    if ( step==8 ) return b;
    
    byte bit_mask = -1; // 11111111 로 초기화 
    if ( step==0 ) 
      bit_mask = -1;  //        11111111
    else if ( step==1 ) 
      bit_mask = 1;                  //00000001
    else if ( step==2 ) 
      bit_mask = 3;                 //00000011
    else if ( step==3 ) 
      bit_mask = 7;                //00000111
    else if ( step==4 ) 
      bit_mask = 15;              //00001111
    else if ( step==5 ) 
      bit_mask = 31;             //00011111 
    else if ( step==6 ) 
      bit_mask = 63;            //00111111
    else if ( step==7 ) 
      bit_mask = 127;          //01111111 
    
    byte b1 = (byte)(b >> (8-step));//상위 비트 가져오기.  
    System.out.println("b1="+getBinString(b1));
    // The arithmetic shift above copies the sign bit into the high bits, so the mask keeps only
    // the low step bits that wrapped around; for b = 10110011 and step 4, b1 = 11111011, m1 =
    // 00001011, b2 = 00110000 and the result is 00111011.
    byte m1 = (byte)(b1 & bit_mask);//byte 크기만큼 마스킹하기.
    System.out.println("bm="+getBinString(bit_mask));
    System.out.println("m1="+getBinString(m1));
    byte b2 = (byte)(b << step); // 덜렁 Left shift만 하면 업되나? 될줄 알았는데 안되네....
    System.out.println("b2="+getBinString(b2));
    byte nb = (byte)(m1 | b2);
    
    return nb;
  }
  
  public static String getBinString(byte b){
    // Negative bytes widen to 32 digits and positive ones are shorter; padding then keeping the
    // last eight gives exactly eight, so 5 becomes 00000101.
    String s = Integer.toBinaryString(b);
    int size = s.length();
    int gap = 8-size;
    
    if ( gap>0 ) {
      for(int i=0;i<gap;i++){
        s="0"+s;
      }
    }
    s=s.substring(s.length()-8,s.length());
    return s;
  }
    
  public static void main(String[] args)
    {
      byte b = -77;
      System.out.println(getBinString(b));
      b = leftCircular(b, 4);
      System.out.println(getBinString(b));
    }
}
