package org.cydalor.mobile.vote;

/**
 * Vote 사용시 이미 정해진 인자에 대하여
 * 2회 이상 Vote하였을 경우 발생하는 Exception 
 *  
 * 
 */
public class AlreadyVoteException extends Exception{

}
