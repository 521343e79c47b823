/*
 * Serves one image request by taking the last path segment as a key and fetching the matching
 * image from the shared auto-link manager with getAndRemove. The image is encoded as JPEG sized
 * for the requesting phone's screen. When cache mode is on and the entry exists, the bytes come
 * from the shared reformed-image cache; otherwise they are built anew and, in cache mode, stored
 * for later requests. The response is marked uncacheable and the stream is closed at the end.
 */
package com.jallaria.uservletgate.server;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cydalor.mobile.MobileImage;
import org.cydalor.mobile.Parameters;
import org.cydalor.mobile.ScreenSize;

public class AutoLinkedMobileImageJsp {

    public static boolean debug = false;
    Parameters request = null;
    String host = null;
    String ua = null;
    OutputStream old_out = null;
	ServerConfig serverConfig=null;

	/**
	 * Both managers are static, so every request shares the same auto-link store and image cache.
	 */
	private static MobileImageAutoLinkManager mobileImageAutoLinkManager =com.jallaria.mobile.mas.MasPage.getMobileImageAutoLinkManager(); 
	static ReformedMobileImageCacheManager reformedMobileImageCacheManager = new ReformedMobileImageCacheManager();
	
    public AutoLinkedMobileImageJsp(ServerConfig serverConfig,Parameters request,
                                    String host, String ua, OutputStream
                                    out) {
    	if (debug) {
    		if (request==null) {
    			System.out.println("AutoLinkedMobileImageJsp(): rquest is null");
    		}
    		
    		if (out==null) {
    			System.out.println("AutoLinkedMobileImageJsp(): out is null");
    		}
    	}
    	
        this.serverConfig=serverConfig;
        this.request = request;
        this.host = host;
        this.ua = ua;
        this.old_out = out;
    }

    public void process() throws IOException { 
    	if (debug) {
    		System.out.println("AutoLinkedMobileImageJsp: process");
    	}
    	
    	ResponseUtil response = new ResponseUtil(old_out);

        OutputStream out = response.getOutputStream();
        
        long current=System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
        
		String time_string=format.format(new Date(current));
	
		String addr=request.getRemoteAddr();
	
		String http_host=request.getHost();
	

		String ua=request.getUserAgent();

        // If phone info cannot be built, the method returns before any header or body is written.
        JallariaPhoneInfo pi=null;
        try {
         	   pi=new JallariaPhoneInfo(request);
        }catch(Exception e) {
         	   System.out.println("AutoLinkedMobileImageJsp : PhoneInfo const:"+e);
         	   e.printStackTrace();
         	   return;
        }
        
        String phone_number=pi.getPhoneNumber();
       
        String path=request.getServletPath();
        // A path of /img/abc yields key abc; with no slash, lastIndexOf gives -1 and the whole
        // path becomes the key.
        int i=path.lastIndexOf("/");
        String mobileImageKey=path.substring(i+1);
        
        response.setContentType("image/jpeg");

		response.setHeader("Cache-Control", "no-cache, must-revalidate, no-store");
		response.setHeader("Pragma","no-cache");

        MobileImage autoLinkedMobileImage=getAutoLinkedMobileImage(mobileImageKey);
        // Without a matching image, nothing is written before the stream is closed.
        if (autoLinkedMobileImage!=null) {
	        try {
	        	 ScreenSize screenSize=pi.getScreenSize();
	             int w=128;
	             int h=120;
	             
				 // Either branch overwrites the 128x120 start values: a known screen supplies its
				 // size, an unknown one gives 0x0.
				 if (screenSize!=null) {
					 w=screenSize.getWidth();
					 h=screenSize.getHeight();
				 }
            	 else {
            		 w=0;
            		 h=0;
            		 if (debug) {
            			 System.out.println("AutoLinkedMobileImageJsp: screenSize is null");
            		 }
            	 }

				byte data[]=null;
				
				// The key combines source URL, screen size and format, the same three values used
				// to read and store the entry, so one image yields one cache entry per screen
				// size.
				String key=ReformedMobileImageCacheManager.getKey(autoLinkedMobileImage.getLocationUrlString(),screenSize,"jpeg");
				
				if (debug) {
					System.out.println("AutoLinkedMobileImageJsp: im key="+key);
				}
				
				if (serverConfig.isReformedMobileImageCacheMode()
					&& reformedMobileImageCacheManager.containsKey(key)) {
					if (debug) {
						System.out.println("AutoLinkedMobileImageJsp: cache using image data file="+autoLinkedMobileImage.getImageFile());
					}
					data=reformedMobileImageCacheManager.getImageBytes(autoLinkedMobileImage.getLocationUrlString(),screenSize,"jpeg");
				}
				else {
					if (debug) {
						System.out.println("AutoLinkedMobileImageJsp: no cache new image data file="+autoLinkedMobileImage.getImageFile());					
					}
					
					MobileImageCache cache=null;
					
					// Auto-resize images go to web clients at original size and to phones at w by
					// h; other images are encoded at original size for every client.
					if (autoLinkedMobileImage.isAutoResize()) {
						if (pi.isWeb()) {
 					 	   cache=new MobileImageCache(autoLinkedMobileImage,"jpeg");
 				 	   }
 				 	   else {
 					 	   cache=new MobileImageCache(autoLinkedMobileImage,w,h,"jpeg");
 				 	   }
					
						data=cache.getBytes();
					}
					else {
             		   cache = new MobileImageCache(autoLinkedMobileImage,"jpeg");
 					   data = cache.getBytes();
					}
					
					
					if (serverConfig.isReformedMobileImageCacheMode()) {
						reformedMobileImageCacheManager.putMobileImageCache(autoLinkedMobileImage.getLocationUrlString(),screenSize,"jpeg",cache);
					}
					
				}

				if (debug) {
					if (data!=null) {
						System.out.println("AutoLinkedMobileImageJsp: size="+data.length);
					}
					else {
						System.out.println("AutoLinkedMobileImageJsp: data is null");
					}
				}
				
            	out.write(data);
            	
            } catch(Exception e) {
            	e.printStackTrace();
            }
            
            out.flush();	
	    }
	    else {
	    	if (debug) {
	    		 System.out.println("AutoLinkedMobileImageJsp: autoLinkedMobileImage is null for key="+mobileImageKey);
	    	}
	    }
	    
        out.close();
    }

    /**
     * Static so callers can fetch an image by key without an instance.
     */
    public static MobileImage getAutoLinkedMobileImage(String key) {
    	return mobileImageAutoLinkManager.getAndRemove(key);
    }
}
