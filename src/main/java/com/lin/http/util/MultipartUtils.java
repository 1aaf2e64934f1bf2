/*
 * Builds the pieces of a multipart/form-data upload. It produces request headers that name the
 * boundary and a body stream made of the form fields, one file part and the closing boundary,
 * joined with ConcatInputStream. The text parts are StringBodyStream instances, so their UTF-8
 * bytes are produced only when first read, but the file is opened at once. readFile separately
 * loads a whole file into a byte array.
 */
package com.lin.http.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class MultipartUtils {
	
    /**
     * Reads the file in 1 KB chunks into memory. A missing or unreadable file prints the stack
     * trace and returns null instead of throwing.
     */
    public static byte[] readFile(String filePath) {
        File file = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            file = new File(filePath);
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static HashMap<String, String> createHeaders(String boundary) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "keep-alive");
        headers.put("Charsert", "UTF-8");
        headers.put("Content-Type", "multipart/form-data" + "; boundary=" + boundary);
        return headers;
    }

    public static InputStream buildMultipartStream(Map<String, String> postParams, String fileName, String fileContentKey, String boundary) throws FileNotFoundException {
    	
        StringBuilder bodyBuilder = new StringBuilder();
        
        //填充Form参数
        for(Map.Entry<String, String> entry : postParams.entrySet()) {
            // Each field becomes its own part. For boundary b and field a=1 this appends --b CRLF,
            // the Content-Disposition line with name "a", a blank line, then 1 and CRLF. Fields
            // follow the map's iteration order, and names and values are inserted without
            // escaping.
            bodyBuilder.append("--").append(boundary).append("\r\n");
            bodyBuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
            bodyBuilder.append("\r\n").append("\r\n");
            bodyBuilder.append(entry.getValue());
            bodyBuilder.append("\r\n");
        }   
        
        StringBodyStream paramsStream = new StringBodyStream(bodyBuilder.toString());
        
        //File头部信息
        bodyBuilder = new StringBuilder();
        bodyBuilder.append("--").append(boundary).append("\r\n");
        // A null key becomes an empty name, and the same key is used as both the part name and the
        // filename.
        fileContentKey = fileContentKey == null ? "" : fileContentKey;
        bodyBuilder.append("Content-Disposition: form-data; name=\"" + fileContentKey + "\"; filename=\"" + fileContentKey + "\"");
        bodyBuilder.append("\r\nContent-Type: application/octet-stream; charset=");
        bodyBuilder.append("UTF-8"); 
        bodyBuilder.append("\r\n").append("\r\n");
        StringBodyStream fileHeaderStream = new StringBodyStream(bodyBuilder.toString());

        
        // 换行
        StringBodyStream crlfStream = new StringBodyStream("\r\n");
               
        //End
        bodyBuilder = new StringBuilder();
        bodyBuilder.append("--").append(boundary).append("--").append("\r\n");
        StringBodyStream footerStream = new StringBodyStream(bodyBuilder.toString());
        
        InputStream result;
        
        // Opening the file here raises FileNotFoundException when the body is built. With no file
        // name, the part header is still written and is followed straight by the CRLF and the
        // closing boundary, which gives an empty file part.
        if(fileName != null){
        	FileInputStream attachmentStream = new FileInputStream(new File(fileName));
        	result = new ConcatInputStream(paramsStream, fileHeaderStream, attachmentStream, crlfStream, footerStream);
        }else{
        	result = new ConcatInputStream(paramsStream, fileHeaderStream, crlfStream, footerStream);
        }
        
        return result;
    }

	
}
