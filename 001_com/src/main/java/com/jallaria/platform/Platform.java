/*
 * Reports which operating system the JVM runs on and how many CPUs it has. The os.name property is
 * read once in the constructor, and every isX test matches a lowercase substring of it.
 * getCpuCount tries the tests in a fixed order and uses the first match. Windows is answered by
 * the native WinPlatform call. Linux, Solaris/SunOS, HP-UX and AIX each run a shell pipeline
 * through the first shell found and parse the line count it prints. Mac and unmatched systems
 * return 0.
 */
package com.jallaria.platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Platform {
/**
 * Set only by the constructor; all isX methods read it.
 */
String osName = null;

	//constructor
	public Platform(){
		osName = System.getProperty("os.name");
	}

	/**
	 * Case-insensitive substring match, so "Windows 10" gives "windows 10", which contains "win".
	 */
	public boolean isWindows(){
		if ( osName.toLowerCase().indexOf("win") != -1){
			return true;
		}
		return false;
	}

	public boolean isLinux(){
		if ( osName.toLowerCase().indexOf("linux") != -1){
			return true;
		}
		return false;
	}

	public boolean isSunOS(){
		if ( osName.toLowerCase().indexOf("sunos") != -1){
			return true;
		}
		return false;
	}

	public boolean isSolaris(){
		if ( osName.toLowerCase().indexOf("solaris") != -1){
			return true;
		}
		return false;
	}

	public boolean isMacOS(){
		if ( osName.toLowerCase().indexOf("mac") != -1){
			return true;
		}
		return false;
	}

	public boolean isAIX(){
		if ( osName.toLowerCase().indexOf("aix") != -1){
			return true;
		}
		return false;
	}

	public boolean isHPUX(){
		if ( osName.toLowerCase().indexOf("hp") != -1){
			return true;
		}
		return false;
	}

	public int getCpuCount() throws IOException{

		// Stays 0 when the branch for Mac or unknown systems is taken.
		int count = 0;

		// The first true test wins, so branch order matters. For example, "Linux" fails "win" and
		// then matches "linux".
		if ( isWindows() ){
			count = getCpuCountForWindows();

		}else if ( isLinux() ){
			count = getCpuCountForLinux();

		}else if (isSolaris() || isSunOS()){
			count = getCpuCountForSolaris();

		}else if (isHPUX()){
			count = getCpuCountForHPUX();

		}else if (isAIX()){
			count = getCpuCountForAIX();

		}else if (isMacOS()){
			//add on when needed

		}else{
			//add on when needed

		}

		return count;
	}

	int getCpuCountForWindows(){
		WinPlatform win = new WinPlatform();	
		return win.getCpuCount();
	}

	int getCpuCountForLinux() throws IOException{
		int count = 0;

		Runtime rt = Runtime.getRuntime();
		String[] cmd = new String[3];
		cmd[0] = getExistingShell();
		cmd[1] = "-c";
		// Counts the lines of /proc/cpuinfo that contain "processor"; wc -l prints that count as a
		// single number.
		cmd[2]= "cat /proc/cpuinfo|grep processor|wc -l";
		Process p = rt.exec(cmd);
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// Only the first output line is read, which is the number from wc. trim() strips the
		// padding some wc versions add.
		String s = in.readLine();
		in.close();
		// No output gives 0. Non-numeric output throws NumberFormatException, which is not an
		// IOException.
		if (s != null){
			s = s.trim();
			count = Integer.parseInt(s);
		}
		return count;
	}

	int getCpuCountForSolaris() throws IOException{
		int count = 0;

		Runtime rt = Runtime.getRuntime();

		String[] cmd = new String[3];
		cmd[0] = getExistingShell();
		cmd[1] = "-c";
		cmd[2]= "psrinfo -v|grep \"Status of processor\"|wc -l";

		Process p = rt.exec(cmd);
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String s = in.readLine();
		in.close();
		if (s != null){
			s = s.trim();
			count = Integer.parseInt(s);
		}
		return count;
	}

	int getCpuCountForHPUX() throws IOException{
		int count = 0;

		Runtime rt = Runtime.getRuntime();

		String[] cmd = new String[3];
		cmd[0] = getExistingShell();
		cmd[1] = "-c";
		cmd[2] = "ioscan -C processor | grep processor | wc -l";

		Process p = rt.exec(cmd);
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String s = in.readLine();
		in.close();
		if(s != null){
			s = s.trim();
			count = Integer.parseInt(s);
		}
		return count;
	}

	int getCpuCountForAIX() throws IOException{
		int count = 0;

		Runtime rt = Runtime.getRuntime();

		String[] cmd = new String[3];
		cmd[0] = getExistingShell();
		cmd[1] = "-c";
		cmd[2] = "lsdev -C|grep Process|wc -l";

		Process p = rt.exec(cmd);
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String s = in.readLine();
		in.close();
		if (s != null){
			s = s.trim();
			count = Integer.parseInt(s);
		}
		return count;
	}

	/**
	 * Returns the first path in the list that exists, so /bin/sh takes precedence over bash, csh
	 * and ksh. Throws IOException when none exists, and each Unix CPU counter passes it on.
	 */
	String getExistingShell() throws IOException{
		String myShell = null;
		String[] list = {"/bin/sh", "/bin/bash", "/bin/csh", "/bin/ksh"};

		for (int i=0; i<list.length; i++){
			String s = list[i];
			File f = new File(s);
			if (f.exists()){
				myShell = s;
				break;
			}
		}

		if (myShell == null){
			throw new IOException("Platform: default shell not found.");
		}

		return myShell;
	}
	
	
	/**
	 * Prints the CPU count for the current machine.
	 */
	public static void main(String[] args) throws Exception{
	
		Platform p = new Platform();
		int i = p.getCpuCount();
		System.out.println("CPU count is "+i);
	}
}
