/*
 * Small main program: "a" is non-empty and starts with "a", so it prints "a start".
 */
package com.jallaria.uservlet.server;

public class Test {
    public static void main(String[] args){
        String s= "a";
        if (!s.equals("")) {
            if (s.startsWith("a")) {
                System.out.println("a start");
            }else{
                System.out.println("else");    
            }
        
        }
    }
}
